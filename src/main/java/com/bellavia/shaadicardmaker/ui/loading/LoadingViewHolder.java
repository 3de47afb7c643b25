package com.bellavia.shaadicardmaker.ui.loading;

import android.view.View;

import com.bellavia.shaadicardmaker.ui.common.BaseViewHolder;

/**
 * Row shown at the end of a list while the next page loads; it binds no data.
 */
public class LoadingViewHolder extends BaseViewHolder {

    public LoadingViewHolder(View view) {
        super(view);
    }
}
