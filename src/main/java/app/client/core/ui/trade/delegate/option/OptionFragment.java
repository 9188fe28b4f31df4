/*
 * Shows the option trade actions as a plain list and opens the screen for each entry with a bundle
 * that always carries the entry's label under name_Mark. The position in ITEMS decides the screen,
 * so the array order and the switch in openItem must change together.
 */
package app.client.core.ui.trade.delegate.option;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsLockActivity;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsPosActivity;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsQuiryNew;

import app.trade.delegate.main.BaseTradeFragment;

/**
 * 个股期权 menu of the trade tab (entrust mode 2): buy and sell, cancel (12574), holdings, the
 * day's orders (12572) and deals (12576), the contract search, and the covered-stock lock.
 */
public class OptionFragment extends BaseTradeFragment {
    public static final String[] ITEMS = {"买入", "卖出", "撤单", "持仓", "当日委托", "当日成交", "合约查询", "证券锁定"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ITEMS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(position);
            }
        });
        return listView;
    }

    private void openItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("name_Mark", ITEMS[position]);
        // Buy (0) and sell (1) share one screen and are told apart by postype, which is the
        // position itself. Cancel, holdings, orders, deals and the contract search go to the query
        // screen, and position 7, the lock, falls to default.
        switch (position) {
            case 0:
            case 1:
                bundle.putInt("type", 0);
                bundle.putInt("postype", position);
                openActivity(StockOptionsPosActivity.class, bundle);
                break;
            case 2:
                openQuery(bundle, 12574, 4097);
                break;
            // Holdings and the contract search send the same category, 12580, and differ only in
            // mark type: 4100 against 4098.
            case 3:
                openQuery(bundle, 12580, 4100);
                break;
            case 4:
                openQuery(bundle, 12572, 4097);
                break;
            case 5:
                openQuery(bundle, 12576, 4097);
                break;
            case 6:
                openQuery(bundle, 12580, 4098);
                break;
            default:
                openActivity(StockOptionsLockActivity.class, bundle);
                break;
        }
    }

    /**
     * Adds the category under id_Mark and the mark type under mark_type to the bundle that already
     * holds the label, then opens the query screen.
     */
    private void openQuery(Bundle bundle, int category, int markType) {
        bundle.putInt("id_Mark", category);
        bundle.putInt("mark_type", markType);
        openActivity(StockOptionsQuiryNew.class, bundle);
    }
}
