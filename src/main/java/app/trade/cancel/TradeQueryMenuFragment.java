/*
 * Shows a list of trade-query menu entries chosen by queryType and opens a query screen when one
 * is tapped. readArguments reads queryType from the "type" argument, getMenuItems picks and caches
 * the matching string array, and onCreateView hands that array to a MenuAdapter on the list. A tap
 * is dispatched by comparing the row's text with label resources, then filling a Bundle whose keys
 * (name_Mark, id_Mark, mark_type, special_flag, category) depend on the label, queryType and
 * DeviceConfig modes before the target screen is opened.
 */
package app.trade.cancel;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.NewBondTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.ShareholderInfo;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQuery;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import com.torvetor.trade.entrust.query.HistoryActivity;
import com.torvetor.trade.entrust.query.SameDayActivity;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import app.trade.delegate.main.BaseTradeFragment;
import app.util.DeviceConfig;

/**
 * 交易查询菜单
 * 当查询类型为0时：普通交易的菜单
 * 当查询类型为1时：国债交易的菜单
 * 当查询类型为2或3时：高科技交易的菜单
 * 当查询类型为4时：新债交易的查询菜单
 */
public class TradeQueryMenuFragment extends BaseTradeFragment {

    public View rootView;
    public ListView menuList;
    public MenuAdapter menuAdapter;
    /** 0:查询入口  1:国债交易  2、3:高科技交易  4:新债查询 */
    public int queryType;
    /**
     * Cached labels; stays null until getMenuItems finds an array for the current queryType.
     */
    public String[] menuItems;

    /**
     * Loads the array on the first call and reuses it afterwards, so queryType must hold its final
     * value by then; changing queryType later does not change the menu. For a type outside 0 to 4
     * no array is chosen and null is returned, and because the field stays null the lookup is
     * repeated on every call.
     */
    public final String[] getMenuItems(){
        if(menuItems == null){
            if(queryType == 0){
                menuItems = getResources().getStringArray(R.array.TradeQueryMenu);
            }else if(queryType == 1){
                menuItems = getResources().getStringArray(R.array.TradeQueryMenu_NationalDebt);
            }else if(queryType == 2 || queryType == 3){
                menuItems = getResources().getStringArray(R.array.tradeTechnology_queryMenu);
            }else if (queryType == 4) {
                menuItems = getResources().getStringArray(R.array.NewBondMatchQueryMenu);
            }
        }
        return menuItems;
    }

    @Override
    public void readArguments() {
        // Without arguments queryType keeps its current value, which is 0 for a new instance; with
        // arguments that lack "type" it is reset to 0.
        Bundle bundle = getArguments();
        if(bundle != null){
            queryType = bundle.getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        menuList = (ListView) rootView.findViewById(R.id.lv);
        // The menu is fixed here from whatever queryType holds at view creation, because
        // getMenuItems caches its first result.
        menuAdapter = new MenuAdapter(getActivity(), getMenuItems());
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MenuItemClickListener());
        return rootView;
    }

    /**
     * Inner class so it can read queryType and call the fragment's resource and screen-opening
     * methods.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The branch is chosen from the row's displayed text, not its position, so each row
            // needs a child_tv TextView (without one, getText throws NullPointerException) and its
            // text must exactly equal one of the label resources below.
            TextView tv = (TextView) view.findViewById(R.id.child_tv);
            String menuTime = tv.getText().toString();
            Bundle bundle = new Bundle();
            Resources res = getResources();
            // Labels are reloaded on each tap and compared in the order of the if chain; the first
            // equal label wins, and text that matches none of them opens nothing.
            String DRCX = res.getString(R.string.TradeQueryMenu_DRCX);
            String LSCX = res.getString(R.string.TradeQueryMenu_LSCX);
            String DRCJ = res.getString(R.string.TradeQueryMenu_DRCJ);
            String DRWT = res.getString(R.string.TradeQueryMenu_DRWT);
            String LSCJ = res.getString(R.string.TradeQueryMenu_LSCJ);
            String LSWT = res.getString(R.string.TradeQueryMenu_LSWT);
            String PH = res.getString(R.string.TradeQueryMenu_PH);
            String QUERY_PH = res.getString(R.string.TradeQueryMenu_QUERY_PH);
            String ZQ = res.getString(R.string.TradeQueryMenu_ZQ);
            String QUERY_ZQ = res.getString(R.string.TradeQueryMenu_QUERY_ZQ);
            String ZJLS = res.getString(R.string.TradeQueryMenu_ZJLS);
            String JGD = res.getString(R.string.TradeQueryMenu_JGD);
            String WZDDDRQBD = res.getString(R.string.TradeQueryMenu_WDQHGCX);
            String id_DZQ = res.getString(R.string.TradeQueryMenu_DZD);
            String id_GDZL = res.getString(R.string.TradeQueryMenu_GDZL);

            // For DRCX and LSCX the title goes in name_Mark and the target screen depends on
            // queryType. Type 2 opens the technology screen only when DeviceConfig reports
            // technology query support; otherwise no branch matches and nothing opens.
            if (menuTime.equals(DRCX)) {//当日查询
                bundle.putString("name_Mark", menuTime);
                if (queryType == 0) {
                    openScreenWithExtras(TradeTabFragmentActivity.class, bundle);
                }else if(queryType == 1){
                    // National-debt queries open SameDayActivity under the new market style and
                    // the tab activity otherwise.
                    if (DeviceConfig.isMarketNewStyleSupported()) {
                        if (DeviceConfig.getRefreshShowMode() == 8639 || DeviceConfig.getRefreshShowMode() == 8677) {
                            // Only in refresh mode 8639 or 8677 is the extra "1026" set to "4"
                            // before opening.
                            bundle.putString("1026", "4");
                        }
                        openScreenWithExtras(SameDayActivity.class, bundle);
                    } else {
                        openScreenWithExtras(NationalDebtTabFragmentActivity.class, bundle);
                    }
                } else if ((queryType == 2 && DeviceConfig.isTechnologyQuerySupported())
                        || queryType == 3) {
                    // special_flag carries queryType so the opened screen can tell type 2 from
                    // type 3.
                    bundle.putInt("special_flag", queryType);
                    openScreenWithExtras(TechnologyTabFragmentActivity.class, bundle);
                } else if (queryType == 4) {
                    // The new-bond screen is started through its own static launch method with the
                    // host activity rather than through openScreenWithExtras.
                    NewBondTabFragmentActivity.launch(getActivity(), bundle);
                }
            } else if(menuTime.equals(LSCX)){//历史查询
                bundle.putString("name_Mark", menuTime);
                if(queryType == 0){
                    openScreenWithExtras(TradeTabFragmentActivity.class, bundle);
                }else if(queryType == 1){
                    if (DeviceConfig.isMarketNewStyleSupported()) {
                        if (DeviceConfig.getRefreshShowMode() == 8639 || DeviceConfig.getRefreshShowMode() == 8677) {
                            bundle.putString("1026", "4");
                        }
                        // Mirrors the same-day branch but opens HistoryActivity.
                        openScreenWithExtras(HistoryActivity.class, bundle);
                    } else {
                        openScreenWithExtras(NationalDebtTabFragmentActivity.class, bundle);
                    }
                } else if ((queryType == 2 && DeviceConfig.isTechnologyQuerySupported())
                        || queryType == 3) {
                    bundle.putInt("special_flag", queryType);
                    openScreenWithExtras(TechnologyTabFragmentActivity.class, bundle);
                } else if (queryType == 4) {
                    NewBondTabFragmentActivity.launch(getActivity(), bundle);
                }
            } else if(menuTime.equals(DRCJ)){
                // In list mode 0 the code goes into id_Mark with mark_type 1 and the title, and
                // technology types get their own code plus special_flag. In any other mode only
                // "category" is set, always with the ordinary code. Example: queryType 3 in mode 0
                // sends id_Mark 22066 and special_flag 3, while the same tap in another mode sends
                // category 11140 and no special_flag.
                if (DeviceConfig.getListShowMode() == 0) {
                    if ((queryType == 2 && DeviceConfig.isTechnologyQuerySupported())
                            || queryType == 3) {
                        bundle.putInt("id_Mark", 22066);
                        bundle.putInt("special_flag", queryType);
                    } else {
                        bundle.putInt("id_Mark", 11140);
                    }
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", menuTime);
                    openScreenWithExtras(TradeQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 11140);
                    openScreenWithExtras(TradeQuery.class, bundle);
                }
            } else if(menuTime.equals(DRWT)){
                // Same pattern as the deal branch, with 22064 for technology and 11134 otherwise.
                if (DeviceConfig.getListShowMode() == 0) {
                    if ((queryType == 2 && DeviceConfig.isTechnologyQuerySupported())
                            || queryType == 3) {
                        bundle.putInt("id_Mark", 22064);
                        bundle.putInt("special_flag", queryType);
                    } else {
                        bundle.putInt("id_Mark", 11134);
                    }
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", menuTime);
                    openScreenWithExtras(TradeQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 11134);
                    openScreenWithExtras(TradeQuery.class, bundle);
                }
            } else if(menuTime.equals(LSCJ)){
                // Same pattern, with 4 for technology and 11142 otherwise.
                if (DeviceConfig.getListShowMode() == 0) {
                    if ((queryType == 2 && DeviceConfig.isTechnologyQuerySupported())
                            || queryType == 3) {
                        bundle.putInt("id_Mark", 4);//直接用数字
                        bundle.putInt("special_flag", queryType);
                    } else {
                        bundle.putInt("id_Mark", 11142);
                    }
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", menuTime);
                    openScreenWithExtras(TradeQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 11142);
                    openScreenWithExtras(TradeQuery.class, bundle);
                }
            } else if(menuTime.equals(LSWT)){

                // Same pattern, with 3 for technology and 11136 otherwise.
                if (DeviceConfig.getListShowMode() == 0) {
                    if ((queryType == 2 && DeviceConfig.isTechnologyQuerySupported())
                            || queryType == 3) {
                        // The technology branch for history orders sets id_Mark and passes
                        // special_flag.
                        bundle.putInt("id_Mark", 3);
                        bundle.putInt("special_flag", queryType);
                    } else {
                        bundle.putInt("id_Mark", 11136);
                    }
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", menuTime);
                    openScreenWithExtras(TradeQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 11136);
                    openScreenWithExtras(TradeQuery.class, bundle);
                }
            } else if(menuTime.equals(PH) || menuTime.equals(QUERY_PH)){
                // Both the PH and QUERY_PH labels land here. With SUPPORT_NEW_NEWSTOCK true, the
                // title is always the PH resource string whichever label was tapped, and the
                // new-stock screen gets filter true and mark_type 0x1101 instead of an id_Mark.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bundle.putString("name_Mark",getString(R.string.TradeQueryMenu_PH));
                    bundle.putBoolean("filter", true);
                    bundle.putInt("mark_type", 0x1101);
                    openScreenWithExtras(NewStockFragmentActivity2.class, bundle);
                } else {
                    // Without the new-stock flag, code 11148 follows the same list-mode split as
                    // the order and deal branches.
                    if (DeviceConfig.getListShowMode() == 0) {
                        bundle.putInt("id_Mark", 11148);
                        bundle.putInt("mark_type", 1);
                        bundle.putString("name_Mark", menuTime);
                        openScreenWithExtras(TradeQueryActivity.class, bundle);
                    } else {
                        bundle.putInt("category", 11148);
                        openScreenWithExtras(TradeQuery.class, bundle);
                    }
                }
            } else if(menuTime.equals(ZQ) || menuTime.equals(QUERY_ZQ)){
                // Same as the PH branch, with mark_type 0x1102 and the ZQ title.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bundle.putString("name_Mark",getString(R.string.TradeQueryMenu_ZQ));
                    bundle.putBoolean("filter", true);
                    bundle.putInt("mark_type", 0x1102);
                    openScreenWithExtras(NewStockFragmentActivity2.class, bundle);
                } else {
                    if (DeviceConfig.getListShowMode() == 0) {
                        bundle.putInt("id_Mark", 12024);
                        bundle.putInt("mark_type", 1);
                        // Only in refresh mode 8661 is the title replaced by the NewStockMenu_ZQCX
                        // string; any other mode keeps the tapped text.
                        if (DeviceConfig.getRefreshShowMode() == 8661){
                            bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_ZQCX));
                        }else{
                            bundle.putString("name_Mark", menuTime);
                        }
                        openScreenWithExtras(TradeQueryActivity.class, bundle);
                    } else {
                        bundle.putInt("category", 12024);
                        openScreenWithExtras(TradeQuery.class, bundle);
                    }
                }
            } else if(menuTime.equals(ZJLS)){
                // ZJLS, JGD, the unexpired repurchase entry and DZD ignore queryType and list
                // mode, and open TradeQueryActivity with their own id_Mark, mark_type 1 and the
                // tapped text as title.
                bundle.putInt("id_Mark", 11150);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", menuTime);
                openScreenWithExtras(TradeQueryActivity.class, bundle);
            } else if(menuTime.equals(JGD)){
                bundle.putInt("id_Mark", 11152);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", menuTime);
                openScreenWithExtras(TradeQueryActivity.class, bundle);
            } else if(menuTime.equals(WZDDDRQBD)){//未到期回购
                bundle.putInt("id_Mark", 12410);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", menuTime);
                openScreenWithExtras(TradeQueryActivity.class, bundle);
            } else if(menuTime.equals(id_DZQ)){
                bundle.putInt("id_Mark", 11164);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", menuTime);
                openScreenWithExtras(TradeQueryActivity.class, bundle);
            } else if(menuTime.equals(id_GDZL)){ // 股东资料
                // Shareholder info opens without extras, so the bundle built for this tap is
                // discarded.
                openScreen(ShareholderInfo.class);
            } else if (menuTime.equals(getString(R.string.TradeStockMoreMenu_RestrictedShareholderReductionLimit))) {
                // 限售股减持额度
                bundle.putInt("id_Mark", 22266);
                // This label is fetched only after every earlier label fails to match, and it then
                // follows the fixed TradeQueryActivity pattern with id_Mark 22266.
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", menuTime);
                openScreenWithExtras(TradeQueryActivity.class, bundle);
            }
        }

    }

}
