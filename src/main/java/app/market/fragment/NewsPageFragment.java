/*
 * Builds a bare FrameLayout carrying the container id, then in onViewCreated adds one child page
 * from DialogBuilder.newInstance for the first title whose navigation type is the JSON news type.
 * The child fragment manager is the only shared state: the existing-child check keeps a recreated
 * view from stacking a second page, and refresh passes on to each BaseFragment child it holds.
 */
package app.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.NewsTitleVo;
import com.torvetor.news.NewsConstant;

import app.news.DialogBuilder;
import app.ui.base.BaseFragment;

/**
 * The news page of the market home: hosts the news list page of the first json news title of the
 * news home.
 */
public class NewsPageFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The child transaction and the existing-child check both find the page through this id.
        layout.setId(R.id.container);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        // With no JSON news title the page is still added, with an empty link and name.
        NewsTitleVo.NewsTitleItem title = null;
        for (NewsTitleVo.NewsTitleItem item : NewsConstant.Companion.getNewsTitles()) {
            if (item.getNavigationtype() == NewsConstant.NewsType.TYPE_JSON_NEWS.getType()) {
                title = item;
                break;
            }
        }
        getChildFragmentManager().beginTransaction().add(R.id.container, DialogBuilder.newInstance(
                NewsConstant.NewsType.TYPE_JSON_NEWS.getType(), title != null ? title.getLinkurl() : "",
                title != null ? title.getNavigationname() : "", true, false)).commitAllowingStateLoss();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Children that are not BaseFragment are skipped.
        for (androidx.fragment.app.Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).refresh();
            }
        }
    }
}
