/*
 * Shows a trading menu in two parts: a grid of trade-entry items built from mMenuNames and a
 * vertical list of query items built from mSearchMenuNames. init lays out the screen, then
 * initData reads the launch extras, sets bjsType and hasNewStock, picks the two name arrays and
 * may start a new-stock query. After that, initViews creates the header and builds both menus. A
 * tap on any item reads the item's visible label and compares it with string resources to choose
 * the target activity and its extras; both click listeners first stop with a warning dialog when
 * TradeHelper reports no holder ID. Results or failures of the new-stock query change hasNewStock
 * and rebuild the list, which is what shows or hides the tip on the XGSGXJ item.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.entrust.query.newthirdboard.NewThirdBoardHistoryActivity;
import com.torvetor.trade.entrust.query.newthirdboard.NewThirdBoardSameDayActivity;
import com.torvetor.trade.entrust.query.newthirdboard.NewThirdBoardTradeTableBaseActivity;

import app.ui.dialog.BaseDialog;
import app.trade.TradeHelper;
import app.trade.newstock.query.LauncherHelper;
import app.trade.risk.NewStockQuery;
import app.util.FeatureConfig;

import java.util.List;

/**
 * 三板交易菜单
 */
public class ThreeTradeMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    /**
     * Assigned twice: by the getTitle callback and by findViewById in initViews; changeLookFace
     * dereferences it, so it must be set before a look change arrives.
     */
    private DzhHeader mHeader;
    /** 菜单名称 */
    private String[] mMenuNames;
    /** 查询菜单名称 */
    private String[] mSearchMenuNames;
    /** 表格和列表公共变量 */
    private LayoutInflater mInflater = null;
    /** 表格模式table */
    private TableLayout tableMenu = null;
    /** 列表模式LinearLayout */
    private LinearLayout listMenu = null;
    /** 是否为北交所交易菜单 */
    private boolean bjsType = false;
    /** 新股申购标志 */
    private boolean hasNewStock = false;

    /**
     * Reads the clicked header view's tag as an Integer; tag 0 closes the activity and any other
     * value does nothing. The result is false either way.
     */
    @Override
    public boolean OnChildClick(View view) {
        Object tag = view.getTag();
        if (((Integer) tag).intValue() == 0) {
            finish();
        }
        return false;
    }

    /** 表格模式的点击事件 */
    private View.OnClickListener tableClickListener = new View.OnClickListener() {
        // Routes a grid tap by the trimmed label of the tapped item. A label that matches none of
        // the branches below falls through with no navigation, so any name added to the grid
        // arrays also needs a branch here.
        @Override
        public void onClick(View v) {
            // 没有股东账号时提示并终止
            if (!TradeHelper.hasThreeHolderID()) {
                // The warning dialog has only a confirm button, and that button just dismisses it;
                // the return below is what keeps a tap without a holder ID from opening any trade
                // screen.
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getString(R.string.warn));
                dialog.setContent("没有股东账号不能交易。");
                dialog.setConfirm(getString(R.string.confirm), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        dialog.dismiss();
                    }
                });
                dialog.showFrom(ThreeTradeMenu.this);
                return;
            }

            // The label comes from the tv_text child that buildTableMenu filled from mMenuNames,
            // so routing depends on the resource text, not on the item's position.
            TextView tv = (TextView) v.findViewById(R.id.tv_text);
            String text = tv.getText().toString().trim();

            Resources resources = getResources();
            // Every target reached from this listener gets the label under "name"; each branch
            // then adds its own keys to the same bundle.
            Bundle bundle = new Bundle();
            bundle.putString("name", text);

            // XJMR and XJMC differ only in screenId, 0 or 1; the feature flag picks id_Mark 22032
            // with mark_type 9, or id_Mark 11146 with mark_type 2. Example: XJMC with the flag on
            // sends screenId 1, id_Mark 22032, mark_type 9 and name_Mark equal to the label.
            if (text.equals(resources.getString(R.string.ThreeTradeMenu_XJMR))) {
                if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                    bundle.putInt("screenId", 0);
                    bundle.putInt("id_Mark", 22032);
                    bundle.putInt("mark_type", 9);
                    bundle.putString("name_Mark", text);
                    startActivity(ThreeTradeFragmentActivity.class, bundle);
                } else {
                    bundle.putInt("screenId", 0);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                    bundle.putString("name_Mark", text);
                    startActivity(ThreeTradeFragmentActivity.class, bundle);
                }
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_XJMC))) {
                if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                    bundle.putInt("screenId", 1);
                    bundle.putInt("id_Mark", 22032);
                    bundle.putInt("mark_type", 9);
                    bundle.putString("name_Mark", text);
                    startActivity(ThreeTradeFragmentActivity.class, bundle);
                } else {
                    bundle.putInt("screenId", 1);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                    bundle.putString("name_Mark", text);
                    startActivity(ThreeTradeFragmentActivity.class, bundle);
                }
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_DZMR))) {
                // The new entrust screen opens when either the feature flag is on or the menu is
                // in bjs mode, so a bjs menu always gets it, even with the flag off; bjs_type
                // forwards the mode. The old screen gets only screenId 8 (9 for DZMC below).
                if (FeatureConfig.isNewThreeMarket20180501Supported() || getBjsType()) {
                    bundle.putInt("screenId", 8);
                    bundle.putBoolean("bjs_type", getBjsType());
                    startActivity(OrderWithEachOtherEntrustNew.class, bundle);
                } else {
                    bundle.putInt("screenId", 8);
                    startActivity(OrderWithEachOtherEntrust.class, bundle);
                }
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_DZMC))) {
                if (FeatureConfig.isNewThreeMarket20180501Supported() || getBjsType()) {
                    bundle.putInt("screenId", 9);
                    bundle.putBoolean("bjs_type", getBjsType());
                    startActivity(OrderWithEachOtherEntrustNew.class, bundle);

                } else {
                    bundle.putInt("screenId", 9);
                    startActivity(OrderWithEachOtherEntrust.class, bundle);
                }
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_DJMR))) {
                // Unlike the XJ items, mark_type stays 2 on both paths and only id_Mark changes;
                // name_Mark and the start call come after the if because both paths share them.
                if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                    bundle.putInt("screenId", 2);
                    bundle.putInt("id_Mark", 22032);
                    bundle.putInt("mark_type", 2);
                } else {
                    bundle.putInt("screenId", 2);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                }
                bundle.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_DJMC))) {
                if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                    bundle.putInt("screenId", 3);
                    bundle.putInt("id_Mark", 22032);
                    bundle.putInt("mark_type", 2);
                } else {
                    bundle.putInt("screenId", 3);
                    bundle.putInt("id_Mark", 11146);
                    bundle.putInt("mark_type", 2);
                }
                bundle.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_CJQRMR))) {
                // The last four trade items take no feature check: screenIds 4 and 5 go to
                // OrderConfirmEntrust, and 6 and 7 go to OrderWithEachOtherEntrust, the same class
                // the old DZMR/DZMC path opens with screenIds 8 and 9.
                bundle.putInt("screenId", 4);
                startActivity(OrderConfirmEntrust.class, bundle);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_CJQRMC))) {
                bundle.putInt("screenId", 5);
                startActivity(OrderConfirmEntrust.class, bundle);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_HBCJQRMR))) {
                bundle.putInt("screenId", 6);
                startActivity(OrderWithEachOtherEntrust.class, bundle);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_HBCJQRMC))) {
                bundle.putInt("screenId", 7);
                startActivity(OrderWithEachOtherEntrust.class, bundle);
            }

        }
    };

    /** 列表模式的点击事件 */
    private View.OnClickListener listClickListener = new View.OnClickListener() {
        // Routes a list tap the same way as the grid, with the same holder-ID guard but a
        // different message. Most branches below build a fresh bundle2, so the "name" extra in
        // bundle reaches only the XGSGXJ launcher path and the two same-day/history activities.
        @Override
        public void onClick(View v) {
            // 没有股东号时提示并终止
            if (!TradeHelper.hasThreeHolderID()) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getString(R.string.warn));
                dialog.setContent("没有股东号不能查询。");
                dialog.setConfirm(getString(R.string.confirm), new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        dialog.dismiss();
                    }
                });
                dialog.showFrom(ThreeTradeMenu.this);
                return;
            }

            // v here is the inner ll view that buildListMenu gave the listener, so tv_text must
            // sit inside ll for this lookup to find it.
            TextView tv = (TextView) v.findViewById(R.id.tv_text);
            String text = tv.getText().toString().trim();

            Resources resources = getResources();
            Bundle bundle = new Bundle();
            bundle.putString("name", text);

            // DRWT, WTCD, CJCX, KJYZQCX, TZZXXCX and TZZKJYSX all open ThreeTradeFragmentActivity
            // with mark_type 1, no screenId, and only their id_Mark values differ.
            if (text.equals(resources.getString(R.string.ThreeTradeMenu_DRWT))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id_Mark", 12598);
                bundle2.putInt("mark_type", 1);
                bundle2.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_WTCD))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id_Mark", 12600);
                bundle2.putInt("mark_type", 1);
                bundle2.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_CJCX))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id_Mark", 12622);
                bundle2.putInt("mark_type", 1);
                bundle2.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_DJSBHQ))) {
                // DJSBHQ is the one query that passes the label as "name" in a fresh bundle rather
                // than as name_Mark.
                Bundle bundle2 = new Bundle();
                bundle2.putString("name", text);
                startActivity(ThreeMarketTableNew.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_KJYZQCX))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id_Mark", 22026);
                bundle2.putInt("mark_type", 1);
                bundle2.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_YXGBJZR))) {
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("bjs_type", getBjsType());
                // Only the bjs mode flag is forwarded; the label is not passed.
                startActivity(OrderTransferMenu.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_CCCX))) {
                // CCCX starts its activity with no extras at all.
                startActivity(NewThreeMarketCaptialHoldActivity.class);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_XGSGXJ))) {
                // When the merge type is positive, the launch type is the index of
                // renew_bj_new_stock within the renew_menu array; if that string is the third
                // entry, "type" is 2. If it is absent, the loop ends without launching and the tap
                // does nothing. Otherwise ThreeTradeIPOPurchase opens with no extras.
                if (FeatureConfig.getShSzBjKzzMergeType() > 0) {
                    String[] newMenu = getResources().getStringArray(R.array.renew_menu);
                    for (int i = 0; i < newMenu.length; i++) {
                        if (newMenu[i].equals(getResources().getString(R.string.renew_bj_new_stock))) {
                            bundle.putInt("type", i);
                            LauncherHelper.launch(ThreeTradeMenu.this, bundle);
                            break;
                        }
                    }
                } else {
                    startActivity(ThreeTradeIPOPurchase.class);
                }

            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_YYSG))) {
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("bjs_type", getBjsType());
                // Forwards the bjs mode together with first_show_position 0.
                bundle2.putInt("first_show_position", 0);
                startActivity(ThreeTradeTenderOfferActivity.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_TZZXXCX))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id_Mark", 22084);
                bundle2.putInt("mark_type", 1);
                bundle2.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_TZZKJYSX))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("id_Mark", 22086);
                bundle2.putInt("mark_type", 1);
                bundle2.putString("name_Mark", text);
                startActivity(ThreeTradeFragmentActivity.class, bundle2);
            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_DRCX)) || text.equals(resources.getString(R.string.ThreeTradeMenu_LSCX))) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    if (text.equals(resources.getString(R.string.ThreeTradeMenu_DRCX))) {
                        startActivity(NewThirdBoardSameDayActivity.class, bundle);
                    }

                    if (text.equals(resources.getString(R.string.ThreeTradeMenu_LSCX))) {
                        startActivity(NewThirdBoardHistoryActivity.class, bundle);
                    }

                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("name_Mark", text);
                    startActivity(ThreeTradeTabFragmentActivity.class, bundle2);
                }

            } else if (text.equals(resources.getString(R.string.ThreeTradeMenu_JGD))) {
                // JGD uses request value 22094 on both paths. The new-style screen takes it under
                // RequestID with the label under Title; the old path sends it as id_Mark with
                // mark_type 1 and name_Mark.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("RequestID", 22094);
                    bundle2.putString("Title", text);
                    startActivity(NewThirdBoardTradeTableBaseActivity.class, bundle2);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("id_Mark", 22094);
                    bundle2.putInt("mark_type", 1);
                    bundle2.putString("name_Mark", text);
                    startActivity(ThreeTradeFragmentActivity.class, bundle2);
                }

            }
        }
    };

    /**
     * Refreshes the header after the base class applies the new look; this relies on mHeader being
     * set.
     */
    @Override
    public void changeLookFace(LookFace artDecoration) {
        super.changeLookFace(artDecoration);
        mHeader.refreshLookFace();
    }

    /**
     * Header callback that hands over the header instance; initViews later assigns the same field
     * from the layout.
     */
    @Override
    public void getTitle(DzhHeader header) {
        mHeader = header;
    }

    /**
     * The title text depends on bjsType at the moment of the call, so initData must have read
     * mark_type first or the non-bjs title appears. This activity is registered as the title
     * listener and style 40 is passed through unchanged.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo title) {
        if (bjsType) {
            title.text = getResources().getString(R.string.TradeMenu_BjsOtherTrade);
        } else {
            title.text = getResources().getString(R.string.TradeMenu_ThreeTrade);
        }
        title.style = 40;
        title.listener = this;
    }

    /**
     * Order matters: setContentView must come first so initViews can find tl_menu, ll_menu and the
     * header, and initData must come before initViews because both builders read bjsType and the
     * name arrays.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_three_ban_menu);
        initData();
        initViews();
    }

    /**
     * Reads the launch flags, picks the menu arrays and, under one feature combination, starts the
     * query that keeps the new-stock tip current.
     */
    private void initData() {
        // 表格布局和列表布局混用时，需要这个inflater
        mInflater = LayoutInflater.from(this);

        // With no extras, bjsType and hasNewStock keep their false defaults. getInt returns 0 for
        // a missing mark_type, so only an explicit 52 switches to bjs mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hasNewStock = bundle.getBoolean("has_new_stock", false);
            int markType = bundle.getInt("mark_type");
            if (markType == 52) {
                bjsType = true;
            }
        }
        // Must run after mark_type is read, because initMenuData picks the bjs arrays from
        // bjsType.
        initMenuData();

        // The query runs only when the 20200107 flag is on and the Bj exchange flag is off. When
        // the Bj flag is on, buildListMenu skips the XGSGXJ item, so a tip would have no item to
        // appear on.
        if (FeatureConfig.isThreeMarketStock20200107Supported() && !FeatureConfig.isBjStockExchangeSupported()) {
            NewStockQuery newStockQuery = new NewStockQuery();
            newStockQuery.setListener(new NewStockQuery.NewStockQueryListener() {
                @Override
                public void onQueryEnd() {
                    // The loading dialog is shown in onQueryStart and dismissed here, so it
                    // brackets the query.
                    getLoadingDialog().dismiss();
                }

                @Override
                public void onQueryStart() {
                    getLoadingDialog().show();
                }

                @Override
                public void onQueryFailed() {
                    // A failure clears the flag and rebuilds the list, so no tip drawn from the
                    // launch extra remains.
                    hasNewStock = false;
                    buildListMenu();
                }

                @Override
                public void onQueryResult(List<ThreeTradeNewStock> list) {
                    // A non-empty result sets the flag and rebuilds the list so the XGSGXJ tip
                    // appears. An empty or null result clears the flag and rebuilds to hide the tip.
                    if (list != null && list.size() > 0) {
                        hasNewStock = true;
                        buildListMenu();
                    } else {
                        hasNewStock = false;
                        buildListMenu();
                    }
                }
            });
            newStockQuery.query(4097);
        }
    }

    /**
     * Creates the header from the layout, then builds the grid and the list into their containers;
     * buildListMenu can be called again later from the query callbacks.
     */
    private void initViews() {
        // 标题栏
        mHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mHeader.create(this, this);

        tableMenu = (TableLayout) findViewById(R.id.tl_menu);
        listMenu = (LinearLayout) findViewById(R.id.ll_menu);
        buildTableMenu();
        buildListMenu();
    }

    /** 构建表格菜单 */
    private void buildTableMenu() {
        // Clearing first lets the grid be rebuilt without stacking duplicate rows.
        tableMenu.removeAllViews();

        // 每行列数
        int col = 4;
        // Rows hold 4 cells, or 2 in bjs mode.
        if (bjsType) {
            col = 2;
        }
        // 菜单行数
        int rows = (int) Math.ceil((float) mMenuNames.length / (float) col);

        // The row count rounds up: 10 names with 4 columns gives ceil(2.5) = 3 rows, or 12 cells
        // with the last 2 left empty; with 2 columns it gives 5 rows.
        for (int j = 0; j < rows; j++) {
            TableRow trow = new TableRow(this);
            trow.setOrientation(LinearLayout.HORIZONTAL);
            tableMenu.addView(trow);

            for (int k = 0; k < col; k++) {
                // Cells fill row-major, so cell k of row j shows name col*j+k.
                int i = col * j + k;
                /** 自定义的table item */
                LinearLayout tableItem = (LinearLayout) mInflater.inflate(R.layout.trade_three_ban_menu_table_item, null);
                // Width 0 with weight 1 gives every cell in a row the same width.
                tableItem.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
                trow.addView(tableItem);

                // Surplus cells are made INVISIBLE rather than GONE, so they still take up space
                // and the items in the last row keep the column alignment of the rows above.
                if (i >= mMenuNames.length) {
                    // 超出菜单数量的格子隐藏
                    tableItem.setVisibility(View.INVISIBLE);
                } else {
                    TextView tvText = (TextView) tableItem.findViewById(R.id.tv_text);
                    ImageView isIcon = (ImageView) tableItem.findViewById(R.id.iv_icon);
                    tvText.setText(mMenuNames[i]);
                    // The grid uses the icon as a background, while the list uses it as the image
                    // resource.
                    isIcon.setBackgroundResource(getMenuIcon(mMenuNames[i]));
                    tableItem.setOnClickListener(tableClickListener);
                }
            }
        }
    }

    /** 构建列表菜单 */
    private void buildListMenu() {
        // Clears and rebuilds every list item, so the value of hasNewStock at the time of the call
        // decides whether the XGSGXJ tip is shown.
        listMenu.removeAllViews();

        for (int i = 0; i < mSearchMenuNames.length; i++) {
            // With the Bj exchange flag on, the XGSGXJ item is left out of the list altogether.
            if (FeatureConfig.isBjStockExchangeSupported() && mSearchMenuNames[i].equals(getResources().getString(R.string.ThreeTradeMenu_XGSGXJ))) {
                continue;
            }
            /** 自定义的list item */
            LinearLayout listItem = (LinearLayout) mInflater.inflate(R.layout.trade_three_ban_menu_ll_item, null);
            listMenu.addView(listItem);

            TextView tvText = (TextView) listItem.findViewById(R.id.tv_text);
            ImageView isIcon = (ImageView) listItem.findViewById(R.id.iv_icon);
            tvText.setText(mSearchMenuNames[i]);
            isIcon.setImageResource(getMenuIcon(mSearchMenuNames[i]));

            // The listener sits on the inner ll view, not the inflated root, which is why
            // listClickListener looks for tv_text under that view.
            listItem.findViewById(R.id.ll).setOnClickListener(listClickListener);

            // 最后一个list的分割线不显示
            if (i == mSearchMenuNames.length - 1) {
                // The divider is hidden by array position, comparing against the last index of
                // mSearchMenuNames.
                listItem.findViewById(R.id.iv).setVisibility(View.GONE);
            }

            // The tip is only ever made visible here; it disappears after hasNewStock is cleared
            // because the rebuild inflates a fresh item.
            if (mSearchMenuNames[i].equals(getString(R.string.ThreeTradeMenu_XGSGXJ)) && hasNewStock) {
                listItem.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取菜单的图标
     *
     * @param menuName 菜单名称
     * @return 图标的资源id
     */
    private int getMenuIcon(String menuName) {
        // Compares the name against each resource string in turn, and the first match wins; a name
        // that matches none of them returns -1. Flag 8661 selects the red variant only for XJMR
        // and DZMR. When the 20180501 flag is off, DZMR and DZMC reuse the DJMR and DJMC icons,
        // and DJSBHQ and CJCX always share one icon.
        Resources resources = getResources();

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_XJMR))) {
            return FeatureConfig.getFlag() == 8661 ? R.drawable.trade_three_ban_xjmr_red : R.drawable.trade_three_ban_xjmr;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_XJMC))) {
            return R.drawable.trade_three_ban_xjmc;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_DJMR))) {
            return R.drawable.trade_three_ban_djmr;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_DJMC))) {
            return R.drawable.trade_three_ban_djmc;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_CJQRMR))) {
            return R.drawable.trade_three_ban_cjqrm;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_CJQRMC))) {
            return R.drawable.trade_three_ban_cjqrmc;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_HBCJQRMR))) {
            return R.drawable.trade_three_ban_hbqrmr;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_HBCJQRMC))) {
            return R.drawable.trade_three_ban_hbqrmc;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_DZMR))) {
            if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                return FeatureConfig.getFlag() == 8661 ? R.drawable.trade_three_ban_xymr_red : R.drawable.trade_three_ban_xymr;
            } else {
                return R.drawable.trade_three_ban_djmr;
            }
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_DZMC))) {
            if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                return R.drawable.trade_three_ban_xymc;
            } else {
                return R.drawable.trade_three_ban_djmc;
            }
        }

        // 查询菜单开始
        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_DJSBHQ))) {
            return R.drawable.trade_three_ban_cjcx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_DRWT))) {
            return R.drawable.trade_three_ban_wtcx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_WTCD))) {
            return R.drawable.trade_three_ban_wtcd;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_CJCX))) {
            return R.drawable.trade_three_ban_cjcx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_KJYZQCX))) {
            return R.drawable.trade_three_ban_kjyzqcx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_YXGBJZR))) {
            return R.drawable.trade_three_ban_yxgbjzr;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_CCCX))) {
            return R.drawable.trade_three_ban_cccx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_XGSGXJ))) {
            return R.drawable.trade_three_ban_xgsg;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_TZZXXCX))) {
            return R.drawable.trade_three_ban_tzzxxcx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_TZZKJYSX))) {
            return R.drawable.trade_three_ban_tzzkjysx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_YYSG))) {
            return R.drawable.trade_three_ban_yysb;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_DRCX))) {
            return R.drawable.three_trade_ban_drcx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_LSCX))) {
            return R.drawable.three_trade_ban_lscx;
        }

        if (menuName.equals(resources.getString(R.string.ThreeTradeMenu_JGD))) {
            return R.drawable.three_trade_ban_jgd;
        }

        return -1;
    }

    /** 初始化菜单名称 */
    private void initMenuData() {
        // 根据标志构造不同的菜单
        if (mMenuNames == null) {
            // Each array is chosen only while it is still null, so it is picked once per instance.
            // In bjs mode the Bjs array is used no matter how the rule-change flag is set.
            if (bjsType) {
                mMenuNames = getResources().getStringArray(R.array.BjsTradeNewMenu);
            } else {
                if (FeatureConfig.isNewThreeMarketAfterRuleChangeSupported()) {
                    mMenuNames = getResources().getStringArray(R.array.ThreeTradeNewMenu);
                } else {
                    mMenuNames = getResources().getStringArray(R.array.ThreeTradeMenu);
                }
            }
        }

        // Picks the query list with the same rule as the grid array above.
        if (mSearchMenuNames == null) {
            if (bjsType) {
                mSearchMenuNames = getResources().getStringArray(R.array.BjsTradeSearchNewMenu);
            } else {
                if (FeatureConfig.isNewThreeMarketAfterRuleChangeSupported()) {
                    mSearchMenuNames = getResources().getStringArray(R.array.ThreeTradeSearchNewMenu);
                } else {
                    mSearchMenuNames = getResources().getStringArray(R.array.ThreeTradeSearchMenu);
                }
            }
        }
    }

    private boolean getBjsType() {
        return bjsType;
    }

    // 返回TRUE 终止按键往下传递
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the activity, but the method returns false for every key, back included.
            finish();
        }
        return false;
    }
}
