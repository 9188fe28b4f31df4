/*
 * Lists the TradeStockMoreMenu string array, minus its security-setting entry, in a list fragment
 * and starts a screen for the entry tapped. The activity builds the same MenuFragment whatever
 * type it is asked for.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多 of the trade menus (stock, margin, options): the TradeStockMoreMenu entries that have a
 * screen here, i.e. changing the trade or fund password and the 限售股减持额度 query (22266).
 */
public class TradeChecklistMenu extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        // The base class sets the title first; 更多 is used only when that left it empty.
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            info.title = "更多";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        return new MenuFragment();
    }

    public static class MenuFragment extends ListFragment {
        /**
         * The filtered entries, kept so that a click position maps to the same text the adapter
         * shows.
         */
        private String[] items;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            List<String> list = new ArrayList<String>();
            for (String item : getResources().getStringArray(R.array.TradeStockMoreMenu)) {
                if (!item.equals(getString(R.string.TradeStockMoreMenu_SecuritySetting))) {
                    list.add(item);
                }
            }
            // The array is filtered before the adapter is built, so a list position indexes the
            // filtered entries: every entry after the dropped security entry moves up by one.
            items = list.toArray(new String[0]);
            setListAdapter(new MenuAdapter(getActivity(), items));
        }

        @Override
        public void onListItemClick(ListView listView, View view, int position, long id) {
            String name = items[position];
            Intent intent;
            if (name.equals(getString(R.string.TradeStockMoreMenu_ChangeTradePassword))
                    || name.equals(getString(R.string.TradeStockMoreMenu_ChangeFundPassword))) {
                // Both password entries open AccountPass; "type" is 1 for the fund password and 0
                // for the trade password.
                intent = new Intent(getActivity(), AccountPass.class);
                intent.putExtra("type", name.equals(getString(R.string.TradeStockMoreMenu_ChangeFundPassword)) ? 1 : 0);
            } else {
                // Every other entry opens TradeQueryActivity on request 22266 with mark_type 1,
                // and the entry's own text goes along as name_Mark.
                intent = new Intent(getActivity(), TradeQueryActivity.class);
                intent.putExtra("id_Mark", 22266);
                intent.putExtra("mark_type", 1);
                intent.putExtra("name_Mark", name);
            }
            startActivity(intent);
        }
    }
}
