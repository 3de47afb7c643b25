/*
 * Draws one pinned section header over a RecyclerView. On every onDrawOver pass it asks
 * HeaderAdapter for the header position of the first attached child. It then inflates and binds a
 * fresh header view, measures it and lays it out at the top-left. Next it looks for the child
 * whose span covers the header's bottom edge. When that child is itself a header row, the pinned
 * header is shifted up so its bottom meets that row's top; otherwise it is drawn at the top.
 * measureHeader must run before findChildUnderHeader, because it sets headerHeight.
 */
package com.bellavia.shaadicardmaker.decoration;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final HeaderAdapter adapter;
    /**
     * Measured height of the most recently laid-out header. measureHeader writes it and
     * findChildUnderHeader reads it.
     */
    private int headerHeight;

    public StickyHeaderDecoration(final HeaderAdapter adapter) {
        this.adapter = adapter;
    }

    private void drawHeader(final Canvas c, final View header) {
        c.save();
        c.translate(0.0f, 0);

        header.draw(c);

        c.restore();
    }

    private void measureHeader(final ViewGroup parent, final View header) {
        // Width is fixed to the RecyclerView's width, less padding through getChildMeasureSpec,
        // while height is left unspecified so the header takes its natural height.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        final int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams().width);

        final int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                header.getLayoutParams().height);

        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), headerHeight = header.getMeasuredHeight());
    }


    private View findChildUnderHeader(final RecyclerView parent, final int offset,
                                      final int headerPos) {
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // Other header rows count as tall as the sticky header, so the push starts on contact
            int margin = 0;

            if (headerPos != i
                    && adapter.isHeaderPosition(parent.getChildAdapterPosition(child))) {
                margin = headerHeight - child.getHeight();
            }

            // Example: headerHeight is 120 and a header row has top 10 and height 80, so its
            // bottom is 90, which is below the offset of 120, and the row would be missed. The
            // margin of 40 lifts its bottom to 130, so the row matches. Rows whose top is at or
            // above 0 use their real bottom.
            int top = child.getTop() > 0 ? child.getBottom() + margin : child.getBottom();

            if (top > offset && child.getTop() <= offset) {
                return child;
            }
        }

        // Null when no child spans the offset; onDrawOver then draws the header unpushed.
        return null;
    }

    private View createHeaderView(final int headerPos, final RecyclerView parent) {
        final int layoutId = adapter.getHeaderLayoutResId(headerPos);

        // Inflating against parent without attaching gives the view layout params, which
        // measureHeader reads.
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        adapter.bindHeader(header, headerPos);
        return header;
    }

    private void drawPushedHeader(Canvas c, View header, final View child) {
        c.save();
        // Puts the header's bottom on the child's top. A child at top 60 with a 120-pixel header
        // draws the header at y = -60, partly off screen.
        c.translate(0.0f, child.getTop() - header.getHeight());

        header.draw(c);

        c.restore();
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent,
                  final RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        final int topChildPosition = parent.getChildAdapterPosition(topChild);
        // -1 means the child has no adapter position, so nothing is drawn this frame.
        if (topChildPosition == -1) {
            return;
        }

        final int headerPos = adapter.getHeaderPositionForItem(topChildPosition);

        // A new view is inflated and bound on each draw pass; nothing is cached between frames.
        final View currentHeader = createHeaderView(headerPos, parent);

        measureHeader(parent, currentHeader);

        final View childInContact = findChildUnderHeader(parent, currentHeader.getBottom(), headerPos);

        if (childInContact != null && adapter.isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, currentHeader, childInContact);
            return;
        }

        drawHeader(c, currentHeader);
    }

    /**
     * isHeaderPosition can be called with -1 for a child that lacks an adapter position.
     */
    public interface HeaderAdapter {
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayoutResId(int headerPosition);

        void bindHeader(View header, int headerPosition);

        boolean isHeaderPosition(int position);
    }
}
