/*
 * Ties LoadMoreView to one fixed layout and its loading, load-fail and load-end child ids; every
 * getter returns a constant, so nothing here holds state.
 */
package app.adapter.loadmore;

import com.android.dazhihui.R;

public final class DefaultLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.nim_simple_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
