package app.trade.cancel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.core.base.ui.delegate.data.EntrustManager;
import app.trade.delegate.main.BaseTradeFragment;

/**
 * 现金交易 menu of the trade tab (entrust mode 0): each entry opens the common stock trade screen
 * on its tab ("type" = the tab's position there: 买入, 卖出, 撤单, 持仓, 查询); logged out, the login screen
 * first, as the elder home's cards (TradeHelper.openFunction) do.
 */
public class NormalFragment extends BaseTradeFragment {
    public static final String[] ITEMS = {"买入", "卖出", "撤单", "持仓", "查询"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ITEMS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", position);
                EntrustManager.openTradeWithExtra(0, bundle);
            }
        });
        return listView;
    }
}
