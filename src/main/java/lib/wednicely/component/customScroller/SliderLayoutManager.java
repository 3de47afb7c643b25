/*
 * Lays out a scrolling list, rescales every child after each layout and scroll, and on attach
 * hooks a LinearSnapHelper so scrolling settles with one child centered. onAttachedToWindow must
 * run before the list goes idle with a listener set, because the idle path uses the stored
 * RecyclerView to turn a child index into a layout position. The highlighted child view is kept
 * between the idle state and the next scroll, when its text color is reset.
 */
package lib.wednicely.component.customScroller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

import kotlin.jvm.internal.Intrinsics;

import lib.wednicely.component.R;

/**
 * LinearLayoutManager that shrinks and fades children by their distance from the center. When
 * onScrollStateChanged gets SCROLL_STATE_IDLE, it highlights and reports the largest child.
 */
public final class SliderLayoutManager extends LinearLayoutManager {
    /**
     * Set only in onAttachedToWindow.
     */
    private RecyclerView recyclerView;
    /**
     * Holds the last child given the highlight color, as a view reference rather than a position.
     */
    private View selectedView;
    private SliderLayoutManager.OnItemSelectedListener listener;
    /**
     * This is the amount taken off the scale at full distance, not a lower bound: a child at or
     * past maxDistance gets 1 - 0.66 = 0.34.
     */
    private float minScale = 0.66f;
    /**
     * Fraction of half the list length over which children shrink. Past that distance the scale
     * stays at its smallest.
     */
    private float distanceFactor = 0.9f;
    /**
     * When true, alpha equals scale, so a centered child is opaque and the farthest ones are at
     * 0.34.
     */
    private boolean fadeEnabled = true;
    private final Context context;

    public interface OnItemSelectedListener {
        void onItemSelected(int newPosition);
    }

    public final void setOnItemSelectedListener(SliderLayoutManager.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public SliderLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int changed = 0;
        // The offset is passed on and scales are refreshed only when getOrientation() returns
        // HORIZONTAL. Otherwise 0 is returned.
        if (this.getOrientation() == HORIZONTAL) {
            // super returns the distance actually moved, which may be less than dx at the ends.
            // Scales are refreshed after the move so they match the new positions.
            changed = super.scrollHorizontallyBy(dx, recycler, state);
            this.updateItemScales();
        }
        return changed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A vertical list refreshes its scales on each scroll the same way.
        int changed = super.scrollVerticallyBy(dy, recycler, state);
        this.updateItemScales();
        return changed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(state, "state");
        super.onLayoutChildren(recycler, state);
        // Rescaling after layout means the first frame is already scaled before any scroll.
        this.updateItemScales();
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        Intrinsics.checkNotNull(recyclerView);
        this.recyclerView = recyclerView;
        // The snap helper centers the nearest child when a fling or drag ends. That is what lets
        // the idle pass find one child at a scale near 1.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this.recyclerView);
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (this.listener != null) {
                // The child with the largest scale is the one closest to the center
                float currentMax = 0.0F;
                // All scales are above 0, so any laid-out child beats the starting max. The strict
                // comparison keeps the lower index on ties.
                int currentPosition = 0;
                int index = 0;

                for(int n = this.getChildCount(); index < n; ++index) {
                    View child = this.getChildAt(index);
                    if (child != null) {
                        float scale = child.getScaleX();
                        if (currentMax < scale) {
                            currentMax = scale;
                            currentPosition = index;
                        }
                    }
                }

                // currentPosition is a child index among the laid-out views, not an adapter
                // position.
                View newSelectedView = this.getChildAt(currentPosition);
                if (newSelectedView != null && context != null) {
                    TextView selectedTextView = newSelectedView.findViewById(R.id.itemTextView);
                    selectedTextView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.gradient_secondary_start));
                    this.selectedView = newSelectedView;
                }

                OnItemSelectedListener itemSelectedListener = this.listener;
                if (itemSelectedListener != null) {
                    RecyclerView attachedRecyclerView = this.recyclerView;
                    if (attachedRecyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");

                    }
                    if (attachedRecyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");

                    }

                    // getChildLayoutPosition maps that index to the item's position. For example,
                    // with items 10 to 14 laid out and child index 2 the largest, it reports 12.
                    itemSelectedListener.onItemSelected(attachedRecyclerView.getChildLayoutPosition(attachedRecyclerView.getChildAt(currentPosition)));
                }
            }
        } else {
            // Dragging or settling turns the last highlighted text back to black. selectedView is
            // kept, so each later non-idle state resets the same view again.
            if (this.selectedView != null && context != null) {
                Intrinsics.checkNotNull(this.selectedView);
                TextView selectedTextView = this.selectedView.findViewById(R.id.itemTextView);
                selectedTextView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black_regular));
            }

        }
    }

    // Scales (and optionally fades) each child by its distance from the center along the list's
    // orientation
    private final void updateItemScales(){
        // Example: if the list is 1000 long, the center is 500 and maxDistance is 450. A child
        // centered at 275 is 225 away, which gives scale 1 - 0.66 * 0.5 = 0.67.
        boolean vertical = this.getOrientation() == VERTICAL;
        float recyclerViewCenter = (vertical ? getHeight() : getWidth()) / 2.0F;
        float maxDistance = distanceFactor * recyclerViewCenter;
        int index = 0;

        for(int n = this.getChildCount(); index < n; ++index) {
            View child = this.getChildAt(index);
            if (child != null) {
                float childCenter = vertical ? (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0F : (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0F;
                // A child at the exact center gets 1.0. The distance is capped at maxDistance, so
                // the scale never drops below 1 - minScale.
                float scale = -1 * minScale * Math.min(maxDistance, Math.abs(recyclerViewCenter - childCenter)) / maxDistance + 1.0F;
                child.setScaleX(scale);
                child.setScaleY(scale);
                if (fadeEnabled) {
                    child.setAlpha(scale);
                }
            }
        }

    }

}
