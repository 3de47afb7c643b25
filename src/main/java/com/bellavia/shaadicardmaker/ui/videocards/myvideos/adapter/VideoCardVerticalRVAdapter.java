/*
 * Feeds VideoCardDetails into a RecyclerView using item_rv_ver_card_layout rows. Each row shows
 * the card image, a draft marker and a title ending in "'s Video". Tapping the image passes the
 * VideoCardDetails to an OnCardClickListener, and one Glide-backed ImageLoader serves every
 * holder.
 */
package com.bellavia.shaadicardmaker.ui.videocards.myvideos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.images.GlideImageLoader;
import com.bellavia.shaadicardmaker.images.ImageLoader;
import com.bellavia.shaadicardmaker.ui.home.mycards.model.VideoCardDetails;

import java.util.ArrayList;
import java.util.List;

public class VideoCardVerticalRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoCardDetails> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private VideoCardVerticalRVAdapter.OnCardClickListener listener;

    /**
     * With a null context nothing is set, so listener, inflater and imageLoader stay null; a
     * non-null context is needed before rows are created.
     */
    public VideoCardVerticalRVAdapter(Context context, VideoCardVerticalRVAdapter.OnCardClickListener listener) {
        if(context!=null) {
            this.listener = listener;
            inflater = LayoutInflater.from(context);
            imageLoader = new GlideImageLoader(context);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Keeps the caller's list itself rather than a copy, so getItemCount and binding read whatever
     * that list holds at the time.
     */
    public void setItems(List<VideoCardDetails> items) {
        this.items = items;
    }
    @Override
    public VideoCardVerticalRVAdapter.VideoCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        View view = inflater.inflate(R.layout.item_rv_ver_card_layout, parent, false);
        return new VideoCardVerticalRVAdapter.VideoCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoCardVerticalRVAdapter.VideoCardViewHolder)holder).bind(items.get(position),listener);
    }
    public interface OnCardClickListener{
        void onItemClick(Object item);
    }

    /**
     * Inner rather than static, so bind can use the adapter's imageLoader.
     */
    class VideoCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.template_image)
        ImageView templateImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.draft_layout)
        LinearLayout draftLayout;

        public VideoCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Object item, VideoCardVerticalRVAdapter.OnCardClickListener listener) {
            VideoCardDetails videoCardDetails = (VideoCardDetails) item;
            imageLoader.load(videoCardDetails.getImageUrl(), templateImage);
            // An exact match on "draft" shows the draft marker; any other status uses GONE, which
            // also frees its layout space.
            draftLayout.setVisibility(videoCardDetails.getStatus().equals("draft")? View.VISIBLE: View.GONE);
            // Only an exact, case-sensitive "bride" picks the bride; any other value uses the
            // groom. For a groom first name "N", the title is "N's Video".
            tvTitle.setText(videoCardDetails.getCardFor().equals("bride")? videoCardDetails.getBrideDetails().getFirstName()+"'s Video":
                    videoCardDetails.getGroomDetails().getFirstName()+"'s Video");

            // Only the image responds to taps, and the callback receives the VideoCardDetails
            // bound here.
            templateImage.setOnClickListener(v -> listener.onItemClick(videoCardDetails));
        }

    }

}
