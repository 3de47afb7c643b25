package com.bellavia.shaadicardmaker.ui.binding;

import android.view.View;

import com.bellavia.shaadicardmaker.ui.common.BaseViewHolder;

import butterknife.ButterKnife;

/**
 * View holder whose annotated views are bound with ButterKnife.
 */
public class ButterKnifeHolder extends BaseViewHolder {
    /**
     * Annotated view fields stay null until bind runs after super.
     */
    public ButterKnifeHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
