/*
 * Shows a paged list of FAQ entries, each as a numbered question whose answer opens and closes
 * through a MotionLayout transition. onCreateViewHolder inflates one row layout, and
 * onBindViewHolder hands the item, the adapter's context and the position to the holder. Each bind
 * puts the row back in its collapsed state, so a recycled row does not keep the open state of the
 * entry it showed before. The two click handlers run the same transition forward or back and swap
 * the row background between two colours.
 */
package lib.wednicely.matrimony.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagingDataAdapter;

import lib.wednicely.matrimony.R;
import lib.wednicely.matrimony.profile.model.GetFaqsResponse;
import lib.wednicely.utils.TextFormatter;

public final class FaqAdapter extends PagingDataAdapter<GetFaqsResponse, FaqAdapter.FaqViewHolder> {

    /**
     * Used for every colour lookup in bind and in the click handlers, instead of the row view's
     * own context.
     */
    private final Context context;

    public FaqAdapter(final Context context, final DiffUtil.ItemCallback<GetFaqsResponse> diffCallback) {
        super(diffCallback);

        this.context = context;
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        // getItem can return null for a position whose page has not loaded yet; such a row goes to
        // unbind instead of bind.
        GetFaqsResponse item = getItem(position);
        if (item == null) {
            holder.unbind();
        } else {
            // The position is used only to number the row, so the number changes only when the row
            // is bound again.
            holder.bind(item, context, position);
        }
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own layout params apply.
        final View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.rv_item_que_ans, parent, false);

        return new FaqViewHolder(itemView);
    }

    public static final class FaqViewHolder extends RecyclerView.ViewHolder {

        public FaqViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(GetFaqsResponse item, Context context, int position) {
            final int gradientStartColor = ContextCompat.getColor(
                    context,
                    R.color.gradient_secondary_end
            );
            final int gradientEndColor = ContextCompat.getColor(
                    context,
                    R.color.gradient_secondary_start
            );

            // Serial number shown with two digits, starting at 01
            String sno = String.format("%02d", position + 1);

            ((TextView) itemView.findViewById(R.id.sNoTextView)).setText(sno);
            // %02d sets a minimum width, not a maximum: position 8 gives "09", position 9 gives
            // "10" and position 99 gives "100".
            TextFormatter.INSTANCE.applyGradient(
                    (TextView) itemView.findViewById(R.id.sNoTextView),
                    gradientStartColor,
                    gradientEndColor
            );

            // A null title or content sets empty text instead of skipping the view, so a recycled
            // row does not show the previous entry's question or answer.
            if (item.getTitle() != null) {
                ((TextView) itemView.findViewById(R.id.questionTextView)).setText(item.getTitle());
            } else {
                ((TextView) itemView.findViewById(R.id.questionTextView)).setText("");
            }
            // The answer text goes through the formatter first, and the answer gets the gradient
            // only when content exists.
            if (item.getContent() != null) {
                ((TextView) itemView.findViewById(R.id.answerTextView)).setText(
                    TextFormatter.INSTANCE.format(item.getContent())
                );

                TextFormatter.INSTANCE.applyGradient(
                        (TextView) itemView.findViewById(R.id.answerTextView),
                        gradientStartColor,
                        gradientEndColor
                );
            } else {
                ((TextView) itemView.findViewById(R.id.answerTextView)).setText("");
            }

            ((MotionLayout) itemView.findViewById(R.id.queAnsParentContainer))
                    .setTransition(R.id.initialTransition);
            ((MotionLayout) itemView.findViewById(R.id.queAnsParentContainer)).setProgress(0f);

            ((MotionLayout) itemView.findViewById(R.id.queAnsParentContainer))
                    .setBackgroundColor(
                            ContextCompat.getColor(context, R.color.secondary_bg)
                    );

            // By now the MotionLayout is on initialTransition at progress 0 with the secondary_bg
            // background, so every bound row starts closed. These listeners replace the ones from
            // any earlier bind.
            itemView.findViewById(R.id.openImageView)
                    .setOnClickListener(v -> expandAnswer(this, context, v));
            itemView.findViewById(R.id.closeImageView)
                    .setOnClickListener(v -> collapseAnswer(this, context, v));
        }

        /**
         * Does nothing, so a placeholder row keeps whatever the holder last showed until its item
         * loads and bind runs.
         */
        public final void unbind() {
        }

        /**
         * Sets the transition again before running it, so the animation always uses
         * initialTransition, then switches the background to primary_bg for the open row.
         */
        private static void expandAnswer(FaqViewHolder holder, Context context, View v) {
            ((MotionLayout) holder.itemView.findViewById(R.id.queAnsParentContainer))
                    .setTransition(R.id.initialTransition);

            ((MotionLayout) holder.itemView.findViewById(R.id.queAnsParentContainer)).transitionToEnd();

            ((MotionLayout) holder.itemView.findViewById(R.id.queAnsParentContainer)).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.primary_bg)
            );

        }

        /**
         * Runs the same transition back to its start and restores secondary_bg, the colour that
         * bind uses for a closed row.
         */
        private static void collapseAnswer(FaqViewHolder holder, Context context, View v) {
            ((MotionLayout) holder.itemView.findViewById(R.id.queAnsParentContainer))
                    .setTransition(R.id.initialTransition);

            ((MotionLayout) holder.itemView.findViewById(R.id.queAnsParentContainer)).transitionToStart();

            ((MotionLayout) holder.itemView.findViewById(R.id.queAnsParentContainer)).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.secondary_bg)
            );

        }

    }

}
