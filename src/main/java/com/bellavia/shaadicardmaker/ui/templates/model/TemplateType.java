/*
 * Gson model of one template-type filter; id and name come from JSON, while selected starts from
 * is_selected and can then be flipped with setSelected.
 */
package com.bellavia.shaadicardmaker.ui.templates.model;

import com.google.gson.annotations.SerializedName;

/** One template type of the filter list (splash template_type_list). */
public class TemplateType {
    @SerializedName("id")
    private int id;

    @SerializedName("localized_name")
    private String localizedName;

    @SerializedName("is_selected")
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this object; nothing is sent to the server.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
