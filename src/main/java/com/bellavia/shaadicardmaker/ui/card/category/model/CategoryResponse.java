/*
 * Gson fills the fields by their serialized names, and the getters return them unchanged. A key
 * missing from the reply leaves its list null and success false.
 */
package com.bellavia.shaadicardmaker.ui.card.category.model;

import com.bellavia.shaadicardmaker.ui.templates.model.SortType;
import com.bellavia.shaadicardmaker.ui.templates.model.TemplateType;
import com.bellavia.shaadicardmaker.ui.templates.model.WeddingCardCategory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of card/wedding_card_category/. */
public class CategoryResponse {
    /**
     * The server's own flag, separate from the HTTP status: a 2xx reply can still carry false
     * here.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("wedding_card_category_list")
    private List<WeddingCardCategory> weddingCardCategories;

    @SerializedName("template_type_list")
    private List<TemplateType> templateTypes;

    @SerializedName("sort_type_list")
    private List<SortType> sortTypes;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<WeddingCardCategory> getWeddingCardCategories() {
        return weddingCardCategories;
    }

    public List<TemplateType> getTemplateTypes() {
        return templateTypes;
    }

    public List<SortType> getSortTypes() {
        return sortTypes;
    }
}
