/*
 * Scroll listener for a linear list that asks the subclass for the next page once the user nears
 * the end; subclasses report loading and last-page state so a page is not requested twice.
 */
package lib.wednicely.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;

    public abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        super();
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = this.layoutManager.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        if (!this.isLoading() && !this.isLastPage()) {
            // Load the next page when within 4 items of the end
            if (visibleItemCount + 4 + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                this.loadMoreItems();
            }

        }
    }
}
