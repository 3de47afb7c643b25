/*
 * Lists template types as checkboxes whose checked state is taken from the template-type ids saved
 * in PreferenceStore. setItems must run before the list is shown, since the count reads items
 * without a null check. On first use, setItems also seeds the saved ids from the items' own
 * selected flags. Ticking a box only updates that item's selected flag; the saved ids stay as they
 * are until other code writes them.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.templates.model.TemplateType;

import java.util.ArrayList;
import java.util.List;

public class FilterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<TemplateType> items;
    private PreferenceStore prefs;

    public FilterRecyclerViewAdapter(Context context) {
        this.prefs = new PreferenceStore(context);
        // Without a context the inflater stays null and onCreateViewHolder would throw.
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    public List<TemplateType> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItems(List<TemplateType> items) {
        List<TemplateType> list = items;
        this.items = items;
        Log.d(" qwertyuiop1", "" + prefs.getTemplateTypes());
        // Seed the saved filter with the preselected types when none is stored yet
        if (prefs.getTemplateTypes() == null || prefs.getTemplateTypes().size() < 1) {
            List<Integer> templateTypeList = new ArrayList();
            int i = 0;
            // For items with ids 3 selected, 5 unselected and 7 selected, the loop saves [3, 7];
            // if nothing is selected, an empty list is saved and the next call seeds again.
            while (i < this.items.size()) {
                if (list.get(i).isSelected()) {
                    templateTypeList.add(list.get(i).getId());
                }
                i++;
            }
            prefs.setTemplateTypes(templateTypeList);
        }
        Log.d(" qwertyuiop2", "" + prefs.getTemplateTypes());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateTypeViewHolder templateTypeViewHolder = (TemplateTypeViewHolder) holder;
        TemplateType templateType = this.items.get(position);
        templateTypeViewHolder.checkboxCardType.setText(templateType.getLocalizedName());
        // The previous listener is detached first, so resetting and restoring the state of a
        // recycled checkbox does not flip another item's selected flag.
        templateTypeViewHolder.checkboxCardType.setOnCheckedChangeListener(null);
        templateTypeViewHolder.checkboxCardType.setChecked(false);
        for (Integer intValue : prefs.getTemplateTypes()) {
            if (intValue.intValue() == templateType.getId()) {
                templateTypeViewHolder.checkboxCardType.setChecked(true);
                break;
            }

        }
        // The listener keeps the position from bind time and writes to the item at that position
        // in the current list.
        templateTypeViewHolder.checkboxCardType.setOnCheckedChangeListener((buttonView, isChecked) -> FilterRecyclerViewAdapter.this.items.get(position).setSelected(isChecked));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new TemplateTypeViewHolder(this.inflater.inflate(R.layout.item_filter_layout, parent, false));
    }

    class TemplateTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox_card_type)
        CheckBox checkboxCardType;

        public TemplateTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
