/*
 * Shows each FAQ item as a collapsible row where the question is always visible and the answer
 * appears only after the question row is tapped. onCreateViewHolder inflates the row layout and
 * the holder finds its views once. onBindViewHolder fills the texts, resets the row to collapsed
 * and attaches the toggle listener. The list is kept as passed in and its size is read on every
 * getItemCount, so the list must not be null.
 */
package com.bellavia.shaadicardmaker.ui.support.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.ui.support.faq.model.FaqItem;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
    private List<FaqItem> faqItems;
    private LayoutInflater inflater;

    public FaqAdapter(Context context, List<FaqItem> faqItems) {
        this.faqItems = faqItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return faqItems.size();
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {

        // The open flag lives in a one-element array so the click lambda can change it. It is
        // created fresh on every bind, so a rebound or recycled row always starts collapsed.
        final boolean[] open = {false};
        // One full turn from 0 to 360 degrees around a pivot given in absolute pixels, at a
        // constant speed, 700 ms per turn, repeating indefinitely.
        final RotateAnimation rotate = new RotateAnimation(0, 360, 15, 15);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(700);
        FaqItem faqItem = faqItems.get(position);
        holder.tvQuestion.setText(faqItem.getQuestion());
        holder.tvAnswer.setText(faqItem.getAnswer());
        // Resets the row to collapsed because a recycled holder may still show the previous item's
        // expanded state.
        holder.tvAnswer.setVisibility(View.GONE);
        holder.ivDownArrow.setVisibility(View.GONE);
        holder.ivRightArrow.setVisibility(View.VISIBLE);
        // Toggles the answer and swaps the arrow icons
        holder.questionLayout.setOnClickListener(view -> {
            open[0] = !open[0];
            // Opening hides the right arrow and shows the down arrow and the answer. Closing does
            // the reverse.
            if (open[0]){
                holder.ivRightArrow.startAnimation(rotate);
                holder.ivRightArrow.clearAnimation();
                holder.ivRightArrow.setVisibility(View.GONE);
                holder.ivDownArrow.setVisibility(View.VISIBLE);
                holder.tvAnswer.setVisibility(View.VISIBLE);
            } else {
                holder.ivDownArrow.startAnimation(rotate);
                holder.ivDownArrow.clearAnimation();
                holder.ivDownArrow.setVisibility(View.GONE);
                holder.ivRightArrow.setVisibility(View.VISIBLE);
                holder.tvAnswer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_faq, parent, false);
        return new FaqViewHolder(view);
    }

    /**
     * Looks up the question, answer, both arrows and the clickable question layout once, so later
     * binds do not search the view tree.
     */
    public class FaqViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion, tvAnswer;
        private ImageView ivDownArrow, ivRightArrow;
        private RelativeLayout questionLayout;

        public FaqViewHolder(View itemView) {
            super(itemView);
            this.tvQuestion = itemView.findViewById(R.id.question);
            this.tvAnswer = itemView.findViewById(R.id.answer);
            this.ivDownArrow = itemView.findViewById(R.id.downArrow);
            this.ivRightArrow = itemView.findViewById(R.id.rightArrow);
            this.questionLayout = itemView.findViewById(R.id.questionLayout);
        }
    }
}
