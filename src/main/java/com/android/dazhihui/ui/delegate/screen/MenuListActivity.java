/*
 * Subclasses supply the entries, the default title and the tap action. The hosted MenuFragment
 * reads getMenuItems() from the activity when its view is built and routes each tap back to
 * onMenuItem, so it only works inside a MenuListActivity. openQuery is the shared way for an entry
 * to open a query table.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * A trade menu screen: the entries of getMenuItems() in a list; a tap calls onMenuItem with the
 * entry's title. "title" (or "name_Mark") overrides the default title.
 */
public abstract class MenuListActivity extends TradeBaseFragmentActivity {

    protected abstract String[] getMenuItems();

    protected abstract void onMenuItem(String name);

    protected abstract int getDefaultTitle();

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        String title = getIntent().getStringExtra("title");
        // Title precedence: a non-empty "title" extra wins, else whatever title the base header
        // already set, else the getDefaultTitle() string resource.
        info.title = !TextUtils.isEmpty(title) ? title : TextUtils.isEmpty(info.title) ? getString(getDefaultTitle()) : info.title;
    }

    @Override
    public Fragment createFragment(int type) {
        // type is ignored: each call gives a new menu list page.
        return new MenuFragment();
    }

    /** A query page of the menu: TradeQueryActivity with the request category and the title. */
    protected void openQuery(int category, String name) {
        Bundle extras = new Bundle();
        // The category and the title travel as "id_Mark" and "name_Mark", with "mark_type" fixed
        // at 1.
        extras.putInt("id_Mark", category);
        extras.putInt("mark_type", 1);
        extras.putString("name_Mark", name);
        startActivity(com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity.class, extras);
    }

    public static class MenuFragment extends ListFragment {
        private String[] items;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The entries are read from the host each time the view is built, and the click
            // handler indexes this same array.
            items = ((MenuListActivity) getActivity()).getMenuItems();
            setListAdapter(new MenuAdapter(getActivity(), items));
        }

        @Override
        public void onListItemClick(ListView listView, View view, int position, long id) {
            ((MenuListActivity) getActivity()).onMenuItem(items[position]);
        }
    }
}
