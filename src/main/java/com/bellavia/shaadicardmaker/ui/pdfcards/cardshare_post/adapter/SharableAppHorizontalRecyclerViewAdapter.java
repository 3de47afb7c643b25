/*
 * Lists apps that can receive shared text in a grid or list RecyclerView. The caller passes
 * ResolveInfo entries to addApps, and each holder, when bound, loads that app's icon and label
 * from the PackageManager. A tap on a row passes the app's package name to the
 * AppSelectionListener given at construction.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.cardshare_post.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.common.BaseViewHolder;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SharableAppHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty and only grows through addApps.
     */
    private List<ResolveInfo> apps = new ArrayList<>();
    private AppSelectionListener listener;

    public SharableAppHorizontalRecyclerViewAdapter(Context context, AppSelectionListener listener) {
        this.context = context;
        this.listener = listener;
        // The inflater is set only when context is non-null, and onCreateViewHolder relies on it.
        if (context != null) {
            inflater = LayoutInflater.from(context);

            GlideImageLoader glideImageLoader = new GlideImageLoader(context);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Appends without clearing or de-duplicating, so adding the same list twice shows each app
     * twice; the whole list is then redrawn.
     */
    public void addApps(List<ResolveInfo> apps) {
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SharableAppViewHolder(inflater.inflate(R.layout.item_rv_hor_sharable_apps, parent, false));
    }

    public class SharableAppViewHolder extends BaseViewHolder {

        @BindView(R.id.ivAppIcon)
        ImageView ivAppIcon;

        @BindView(R.id.tvAppName)
        TextView tvAppName;


        public SharableAppViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @Override
        public void bind(int position) {
            super.bind(position);
            // Icon, label and package name are read again on every bind rather than cached.
            ResolveInfo info = apps.get(position);
            PackageManager packageManager = context.getPackageManager();
            Drawable appIcon = info.activityInfo.applicationInfo.loadIcon(packageManager);
            String appName = info.activityInfo.loadLabel(packageManager).toString();
            String packageName = info.activityInfo.applicationInfo.packageName;

            ivAppIcon.setImageDrawable(appIcon);
            tvAppName.setText(appName);
            // The click listener is replaced on each bind, so a recycled row reports the package
            // of the app it currently shows.
            itemView.setOnClickListener(v -> {
                listener.onAppSelected(packageName);
            });
        }
    }


    public interface AppSelectionListener {
        void onAppSelected(String packageName);
    }
}
