/*
 * Holds the load-more footer's status and sets each of its three child views through the holder's
 * setGone, while subclasses supply the layout and view ids. convert reads loadMoreStatus, which
 * setLoadMoreStatus changes, and passes a true or false flag for each child. A load-end id of 0
 * means the layout has no load-end view: its updates are skipped and isLoadEndGone reports true.
 */
package app.adapter.loadmore;

import app.adapter.base.BaseViewHolder2;

public abstract class LoadMoreView {

    public boolean loadEndGone = false;

    /**
     * Starts at 1, the status for which convert passes false for all three child views.
     */
    public int loadMoreStatus = 1;

    /**
     * load more layout.
     */
    public abstract int getLayoutId();

    /**
     * loading view
     */
    public abstract int getLoadingViewId();

    /**
     * load fail view
     */
    public abstract int getLoadFailViewId();

    /**
     * load end view, you can return 0
     */
    public abstract int getLoadEndViewId();

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final boolean isLoadEndGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        } else {
            return loadEndGone;
        }
    }

    public final void setLoadEndGone(boolean loadEndGone) {
        this.loadEndGone = loadEndGone;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    /**
     * For statuses 2, 3 and 4, exactly one child gets true (loading, load fail, load end, in that
     * order); any value outside 1 to 4 leaves the views as they were.
     */
    public void convert(BaseViewHolder2 holder) {
        switch (loadMoreStatus) {
            case 1:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case 2:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case 3:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case 4:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
            default:
                break;
        }
    }

    public final void visibleLoadEnd(BaseViewHolder2 holder, boolean visible) {
        int loadEndId = getLoadEndViewId();
        if (loadEndId != 0) {
            holder.setGone(loadEndId, visible);
        }
    }

    public final void visibleLoadFail(BaseViewHolder2 holder, boolean visible) {
        holder.setGone(getLoadFailViewId(), visible);
    }

    public final void visibleLoading(BaseViewHolder2 holder, boolean isLoading) {
        holder.setGone(getLoadingViewId(), isLoading);
    }
}
