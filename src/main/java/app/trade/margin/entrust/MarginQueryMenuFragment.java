/*
 * Shows a list of margin-account query entries and opens the matching query screen when a row is
 * tapped. The row texts come from a string-array resource: the one whose id was passed to
 * newInstance, or else one of two built-in arrays chosen by menuType. onCreateView hands that
 * array to a MenuAdapter and installs a click listener. The listener reads the tapped row's text,
 * compares it with string resources in one long if-else chain, fills a Bundle and launches an
 * activity through the base fragment's open helpers. Many branches choose their target screen from
 * a FeatureConfig setting.
 */
package app.trade.margin.entrust;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.margin.CreditLimitQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.MarginBdzqQuery;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCaptialDebtQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.MarginDebtQueryMenu;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQuery;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.torvetor.trade.entrust.margin.AssetLiabilityQueryActivity;
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity;

import app.trade.delegate.main.BaseTradeFragment;
import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import app.util.FeatureConfig;

public class MarginQueryMenuFragment extends BaseTradeFragment {

    /**
     * Inflated in onCreateView and returned to the fragment framework; null until the view is
     * first created.
     */
    public View rootView;
    public ListView listView;
    public MenuAdapter adapter;
    /**
     * Picks the fallback array in getMenuItems when no "menu" id was supplied: 0 selects the
     * common query menu and 1 the refinancing menu. Any other value leaves menuItems null. Only
     * readTypeArgument changes it.
     */
    public int menuType = 0;
    /**
     * Cache for getMenuItems. Once non-null it is never reloaded, so later changes to the
     * arguments or to menuType have no effect on the list.
     */
    public String[] menuItems;


    /**
     * Stores a string-array resource id under "menu". getMenuItems loads exactly that array, and
     * menuType is then ignored. An id of -1 is treated as not supplied, because getMenuItems uses
     * -1 as its "absent" default.
     */
    public static MarginQueryMenuFragment newInstance(int menu) {
        Bundle bundle = new Bundle();
        bundle.putInt("menu", menu);
        MarginQueryMenuFragment fragment = new MarginQueryMenuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the "type" argument into menuType, defaulting to 0 when the key is absent or there
     * are no arguments. It only affects the menu if it runs before the first getMenuItems call,
     * because that result is cached.
     */
    public void readTypeArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            menuType = bundle.getInt("type", 0);
        }
    }

    /**
     * Resolves the menu strings lazily and caches them. An explicit "menu" id in the arguments
     * wins, and otherwise menuType 0 or 1 selects a built-in array. For example, with no arguments
     * and menuType 2, no branch matches and the method returns null.
     */
    public final String[] getMenuItems() {
        if (menuItems == null) {
            Bundle bundle = getArguments();
            // The -1 default separates a missing key from a real resource id, so a missing key and
            // an explicit -1 both fall through to the menuType arrays. The second getInt repeats
            // the lookup and returns the same id.
            if (bundle != null && bundle.getInt("menu", -1) != -1) {
                menuItems = getResources().getStringArray(bundle.getInt("menu"));
            } else if (menuType == 0) {
                menuItems = getResources().getStringArray(R.array.MarginCommonQueryMenu);
            } else if (menuType == 1) {
                menuItems = getResources().getStringArray(R.array.MarginRefinancingQueryMenu);
            }
        }
        return menuItems;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv);
        // getMenuItems first runs here, so the arguments and menuType must be settled before the
        // view is created.
        adapter = new MenuAdapter(getActivity(), getMenuItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemClickListener());
        return rootView;
    }

    /**
     * Matches on the row's visible text rather than its position, so the same listener works for
     * any array getMenuItems may load. A row whose text matches no branch does nothing on tap.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row view must contain a child_tv TextView. Its text is compared with equals, so
            // only an exact, case-sensitive match selects a branch.
            final TextView tv = (TextView) view.findViewById(R.id.child_tv);
            final String name = tv.getText().toString();

            // A new Bundle is built for every tap, so extras from an earlier tap never reach the
            // next screen. Every branch that passes extras includes the row text under
            // "name_Mark".
            final Bundle bundle = new Bundle();
            bundle.putString("name_Mark", name);


            // Branches are tested in order and the first match wins. If two resources held the
            // same text, only the earlier branch would run.
            if (name.equals(getString(R.string.MarginCommonQueryMenu_DRCX))) {
                bundle.putString("name_Mark", name);
                openActivityWithExtras(MarginTabFragmentActivity.class, bundle);
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_LSCX))) {
                bundle.putString("name_Mark", name);
                openActivityWithExtras(MarginTabFragmentActivity.class, bundle);
            }
            // 当日成交
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_DRCJ))) {
                // getListShowMode 0 sends the query id under "id_Mark", with "mark_type" 1, to
                // MarginQueryActivity. Any other mode sends the same id under "category" to
                // MarginQuery. The key has to match the target, for example 12142 as id_Mark in
                // mode 0 and as category otherwise.
                if (FeatureConfig.getListShowMode() == 0) {
                    bundle.putInt("id_Mark", 12142);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 12142);
                    openActivityWithExtras(MarginQuery.class, bundle);
                }
            }
            // 当日委托
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_DRWT))) {
                // Follows the same list-mode split as the branch above, using id 12138.
                if (FeatureConfig.getListShowMode() == 0) {
                    bundle.putInt("id_Mark", 12138);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 12138);
                    openActivityWithExtras(MarginQuery.class, bundle);
                }
            }
            //资产负债查询
            else if (name.equals(getString(R.string.MarginMenuMain_ZCFZCX))) {
                // The new-style flag chooses between two asset-liability screens. Neither receives
                // the bundle, because openActivity passes no extras.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    openActivity(AssetLiabilityQueryActivity.class);
                } else {
                    openActivity(MarginCaptialDebtQuiry.class);
                }
            }
            // 历史成交
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_LSCJ))) {
                // Follows the same list-mode split, using id 12146.
                if (FeatureConfig.getListShowMode() == 0) {
                    bundle.putInt("id_Mark", 12146);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 12146);
                    openActivityWithExtras(MarginQuery.class, bundle);
                }
            }
            // 历史委托
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_LSWT))) {
                // Follows the same list-mode split, using id 12144.
                if (FeatureConfig.getListShowMode() == 0) {
                    bundle.putInt("id_Mark", 12144);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 12144);
                    openActivityWithExtras(MarginQuery.class, bundle);
                }
            }
            // 新股配号
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_XGPH))) {
                // This choice comes from a boolean resource, not from FeatureConfig. When it is
                // true, NewStockFragmentActivity2 receives "filter" set to true and a mark_type of
                // 0x1101 instead of the 1 used for MarginQueryActivity. When it is false, the
                // usual list-mode split applies with id 12510.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bundle.putString("name_Mark", getString(R.string.MarginCommonQueryMenu_XGPH));
                    bundle.putBoolean("filter", true);
                    bundle.putInt("mark_type", 0x1101);
                    openActivityWithExtras(NewStockFragmentActivity2.class, bundle);
                } else {
                    if (FeatureConfig.getListShowMode() == 0) {
                        bundle.putInt("id_Mark", 12510);
                        bundle.putInt("mark_type", 1);
                        openActivityWithExtras(MarginQueryActivity.class, bundle);
                    } else {
                        bundle.putInt("category", 12510);
                        openActivityWithExtras(MarginQuery.class, bundle);
                    }
                }
            }
            // 新股中签查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_XGZQ))) {
                // Follows the same resource check as the branch above, with mark_type 0x1102. The
                // fallback uses id 12522.
                if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    bundle.putString("name_Mark", getString(R.string.MarginCommonQueryMenu_XGZQ));
                    bundle.putBoolean("filter", true);
                    bundle.putInt("mark_type", 0x1102);
                    openActivityWithExtras(NewStockFragmentActivity2.class, bundle);
                } else {
                    if (FeatureConfig.getListShowMode() == 0) {
                        bundle.putInt("id_Mark", 12522);
                        bundle.putInt("mark_type", 1);
                        bundle.putString("name_Mark", name);
                        openActivityWithExtras(MarginQueryActivity.class, bundle);
                    } else {
                        bundle.putInt("category", 12522);
                        openActivityWithExtras(MarginQuery.class, bundle);
                    }
                }
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_ZJLS))) {
                // Skips the list-mode check and always opens MarginQueryActivity, whatever
                // getListShowMode returns.
                bundle.putInt("id_Mark", 12148);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_JGD))) {
                // Follows the list-mode split with id 12412. The "name_Mark" put repeats the value
                // set when the bundle was created.
                if (FeatureConfig.getListShowMode() == 0) {
                    bundle.putInt("id_Mark", 12412);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", name);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 12412);
                    openActivityWithExtras(MarginQuery.class, bundle);
                }
            }
            //合约查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_HYCX))) {
                // Opens a separate submenu screen with no extras. The bundle built above is
                // discarded.
                openActivity(MarginDebtQueryMenu.class);
            }
            else if (name.equals(getString(R.string.MarginDebtQueryMenu_WLJRZFZ))) {
                // These four entries use MarginDebtQueryMenu strings but are also handled here, so
                // any array that contains them opens MarginQueryActivity directly with fixed ids.
                bundle.putInt("id_Mark", 12126);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            else if (name.equals(getString(R.string.MarginDebtQueryMenu_WLJRQFZ))) {
                bundle.putInt("id_Mark", 12028);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            else if (name.equals(getString(R.string.MarginDebtQueryMenu_YLJRZFZ))) {
                bundle.putInt("id_Mark", 12322);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            else if (name.equals(getString(R.string.MarginDebtQueryMenu_YLJRQFZ))) {
                bundle.putInt("id_Mark", 12324);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_DBPZQCX))) {
                // Like the debt entries above, these go straight to MarginQueryActivity with a
                // fixed id and mark_type 1, with no list-mode check.
                bundle.putInt("id_Mark", 12152);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            // 融券券源查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_RQQYCX))) {
                bundle.putInt("id_Mark", 12154);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            // 可融券标的
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_KRQBD))) {
                bundle.putInt("id_Mark", 12254);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_KRZBD))) {
                bundle.putInt("id_Mark", 12252);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            // 负债变动历史
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_FZBDLS))) {
                bundle.putInt("id_Mark", 12320);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            // 普通股份查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_PTGFCX))) {
                bundle.putInt("id_Mark", 12972);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            // 信用股份查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_XYGFCX))) {
                bundle.putInt("id_Mark", 12974);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            // 信用授信查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_XYSXCX))) {
                // Opens without extras, so the target screen does not receive the row text.
                openActivity(CreditLimitQuiry.class);
            }
            // 标的证券查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_BDZQCX))) {
                // MarginBdzqQuery receives only the row text, with no numeric id.
                bundle.putString("name_Mark", name);
                openActivityWithExtras(MarginBdzqQuery.class, bundle);
            }
            //资产负债查询
            else if (name.equals(getString(R.string.MarginMenuMain_ZCFZCX))) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    openActivity(AssetLiabilityQueryActivity.class);
                } else {
                    openActivity(MarginCaptialDebtQuiry.class);
                }
            }
            // 合同查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_HTCX))) {
                // Opens MarginQueryActivity directly with id 12242 and no list-mode check.
                bundle.putInt("id_Mark", 12242);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }
            // 未了结合约查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_WLJHYCX))) {
                // With the new style, TradeTableBaseActivity receives the row text under "Title"
                // and the id under "RequestID". Otherwise the same number goes to
                // MarginQueryActivity under "id_Mark" with mark_type 1. For example, 22054 appears
                // under both keys depending on the flag.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 22054);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 22054);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }
            // 已了结合约查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_YLJHYCX))) {
                // Follows the same new-style split, using 22106.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 22106);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 22106);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_DRJRWTCX))) {
                // Follows the same new-style split, using 22052.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 22052);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 22052);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_LSJRWTCX))) {
                // Follows the same new-style split, with the value 1 under either key.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 1);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 1);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_KYYJRBDCX))) {
                // Follows the same new-style split, using 22110.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 22110);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 22110);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }
            //实时成交查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_SSCJCX))) {
                // Always opens MarginQueryActivity, with no FeatureConfig check.
                bundle.putInt("id_Mark", 22250);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }

            //历史成交查询
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_LSCJCX))) {
                // Always opens MarginQueryActivity with id 3 and mark_type 1, regardless of
                // FeatureConfig.
                bundle.putInt("id_Mark", 3);
                bundle.putInt("mark_type", 1);
                openActivityWithExtras(MarginQueryActivity.class, bundle);
            }

            else if (name.equals(getString(R.string.MarginCommonQueryMenu_ZXZQTC))) {
                // Follows the same new-style split, using 22248.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 22248);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 22248);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }

            //合约变动明细
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_HYBDMX))) {
                // Follows the same new-style split, using 22244.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 22244);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 22244);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }
            //合同变动明细历史
            else if (name.equals(getString(R.string.MarginCommonQueryMenu_HTBDMXLS))) {
                // This is the last branch, using 22246. Rows that match nothing fall through
                // without opening any screen.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putString("Title", name);
                    bundle.putInt("RequestID", 22246);
                    openActivityWithExtras(TradeTableBaseActivity.class, bundle);
                } else {
                    bundle.putInt("id_Mark", 22246);
                    bundle.putInt("mark_type", 1);
                    openActivityWithExtras(MarginQueryActivity.class, bundle);
                }
            }
        }
    }
}
