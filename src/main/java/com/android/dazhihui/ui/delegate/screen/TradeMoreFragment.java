/*
 * Shows a fixed list of trading sub-menus in a ListView and opens the matching screen when a row
 * is tapped. onCreateView builds the label array, hands it to a MenuAdapter and attaches the inner
 * click listener. The listener reads the tapped row's text back and compares it with the same
 * literals, so the array in onCreateView and the chain in onItemClick must stay in step. Screens
 * are opened through the hosting activity, which has to be a BaseActivity or the casts fail.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.fund.IFundMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenu;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanMenu;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteShareholderMeeting;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.R;

public class TradeMoreFragment extends BaseFragment implements View.OnClickListener {
    public MenuAdapter adapter;
    public ListView listView;
    public String[] menuItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_more_layout, container, false);
        this.listView = (ListView) view.findViewById(R.id.lv);
        // The order here only sets the display order. Dispatch goes by text, so reordering rows
        // needs no change below, but renaming a label does.
        this.menuItems = new String[]{"基金", "券商理财", "集合计划", "沪港通", "场内基金", "适当性管理", "投票"};
        this.adapter = new MenuAdapter(getActivity(), this.menuItems);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new TradeMoreItemClickListener());
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    class TradeMoreItemClickListener implements AdapterView.OnItemClickListener {
        TradeMoreItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Matching uses the text in the row's child_tv view rather than the position, so it
            // relies on the adapter showing each label unchanged there. A label with no branch
            // below is ignored.
            String menuName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            if (menuName.equals("基金")) {
                ((BaseActivity) TradeMoreFragment.this.getActivity()).startScreen(FundActivity.class);
            } else if (menuName.equals("集合计划")) {
                ((BaseActivity) TradeMoreFragment.this.getActivity()).startScreen(SetPlanMenu.class);
            } else if (menuName.equals("沪港通")) {
                // Only this entry passes arguments: a fixed sh_sz_type of 0, and the tapped label
                // as the title for the opened screen.
                Bundle bundle = new Bundle();
                bundle.putInt("sh_sz_type", 0);
                bundle.putString("title", menuName);
                ((BaseActivity) TradeMoreFragment.this.getActivity()).startScreen(GgtTradeMenu.class, bundle);
            } else if (menuName.equals("券商理财")) {
                ((BaseActivity) TradeMoreFragment.this.getActivity()).startScreen(OtcMenu.class);
            } else if (menuName.equals("场内基金")) {
                ((BaseActivity) TradeMoreFragment.this.getActivity()).startScreen(IFundMenu.class);
            } else if (menuName.equals("适当性管理")) {
                ((BaseActivity) TradeMoreFragment.this.getActivity()).startScreen(AppropriatenessMenu.class);
            } else if (menuName.equals("投票")) {
                ((BaseActivity) TradeMoreFragment.this.getActivity()).startScreen(VoteShareholderMeeting.class);
            }
        }
    }
}
