/*
 * Builds and refreshes a quote-detail panel for one StockVo as a column of titled PanKouGroupView
 * sections inside a LinearLayout. bind must run first, because the add, update and dialog methods
 * all read the activity and stock fields it sets. addDetailGroups asks a DetailProvider built for
 * the stock which row names each section gets, and creates each section through addGroupView,
 * which also stores it in the groups map under its title. It then fills every section through the
 * update methods. Later refreshes look sections up by title and call updateGroup. Rows whose
 * labels match fixed titles get an icon and a click that opens a tip dialog, and showTipDialog
 * dismisses any earlier one before opening another. Registering as a
 * StockConfigManager.ChangeListener lets onChange re-fill the 证券信息 section.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock2974Vo;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3409Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.URLNetConfigManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.ui.widget.PanKouGroupView;
import com.android.dazhihui.ui.widget.PanKouItemView;
import com.android.dazhihui.util.Functions;

import app.click.FontScale;
import app.StockConfigManager;
import app.stock.chart.detail.DetailProvider;
import app.stock.chart.detail.StockDetailPanelFactory;
import app.util.PriceFormatter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 盘口详情面板
 */
public class PanKouPanel implements StockConfigManager.ChangeListener {
    /**
     * Used for every view, resource and dialog created here; it stays null until bind runs, so
     * calling an add or show method earlier fails on the first dereference.
     */
    public Activity activity;
    /**
     * Compared only against LookFace.WHITE: that value selects the white drawables and sub-text
     * color, and every other value, null included, selects the other variants.
     */
    public LookFace theme;
    public StockVo stock;
    /**
     * bind sets pending to false and bound to true and records the stock; unbind clears bound and
     * boundStock but leaves the stock field and pending untouched.
     */
    public boolean pending;
    public boolean bound;
    public StockVo boundStock;
    /**
     * Holds the number of labels in the 行情数据 section, taken from the label array length in
     * addDetailGroups.
     */
    public int detailCount;
    public int iconSize;

    public int labelColor;
    public int labelSize;
    public int valueSize;

    /**
     * Defaults for the three change colors; setStyle replaces them, and getChangeColor picks one
     * by the sign of a difference.
     */
    public int riseColor = 0xffef3939;
    public int fallColor = 0xff4ca92a;
    public int flatColor = 0xffb4bdce;

    /**
     * Holds the tip dialog currently shown, or null; showTipDialog and dismissDialog are the only
     * writers.
     */
    public Dialog dialog;

    /**
     * These listeners must be set before addDetailGroups: the CDR, HK and sector rows are only
     * added when their listener is non-null at that moment, while the BOND row depends on
     * Stock3329Vo.support() and receives bondClickListener even if it is null.
     */
    public View.OnClickListener marketClickListener;
    public View.OnClickListener bondClickListener;
    public View.OnClickListener hkClickListener;
    public View.OnClickListener cdrClickListener;
    /**
     * Maps section titles to views in a HashMap, so a later section with the same title replaces
     * the earlier entry, while both views stay in the layout. A section built with a null title is
     * stored under the null key. Iteration order in updateAllGroups is unspecified.
     */
    public final Map<String, PanKouGroupView> groups = new HashMap<>();

    /**
     * 绑定盘口
     */
    public void bind(Activity ctx,
                     LookFace theme,
                     StockVo s,
                     int iconSize) {
        // The same StockVo goes into both stock and boundStock; later methods read stock, and
        // isBoundTo compares against boundStock.
        this.activity = ctx;
        this.theme = theme;
        this.stock = s;
        this.iconSize = iconSize;
        pending = false;
        bound = true;
        boundStock = s;
    }

    /**
     * 设置颜色和字号
     */
    public void setStyle(
            int labelColor,
            int labelSize,
            int flatColor,
            int riseColor,
            int fallColor,
            int valueSize) {
        // Callers must pass flat, rise and fall colors in that order, which differs from the order
        // the fields are declared in.
        this.labelColor = labelColor;
        this.labelSize = labelSize;
        this.flatColor = flatColor;
        this.riseColor = riseColor;
        this.fallColor = fallColor;
        this.valueSize = valueSize;
    }

    public StockVo getStock() {
        return stock;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isBoundTo(StockVo stock) {
        // Uses reference identity, so a different StockVo instance with equal content does not
        // count as bound.
        return bound && stock == boundStock;
    }

    public void unbind() {
        bound = false;
        // Only the binding flags are cleared; stock, activity and the groups map keep their
        // values, so update methods still work on the old stock after unbind.
        boundStock = null;
    }


    /**
     * 添加分组视图
     */
    public final PanKouGroupView addGroupView(LinearLayout layout, String title, String[] infos, String ti, String tip, boolean flag, boolean only_left, boolean bold) {
        PanKouGroupView item = null;
        // A section is created when either the title or the name array is non-empty. A titled
        // section with null names is still built, which is what the 关联品种 and 所属板块 sections depend
        // on. When both are empty nothing is added and null is returned.
        if (!TextUtils.isEmpty(title) || (infos != null && infos.length > 0)) {
            item = new PanKouGroupView(activity, labelColor, labelSize, valueSize, this, bold, only_left);
            item.setTitleDetails(ti, tip);
            item.setTitleAndNames(title, infos, flag);
            layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The section is stored under its title even if that title is null or repeats an
            // earlier one, replacing the previous map entry.
            groups.put(title, item);
        }
        return item;
    }


    /**
     * 添加行情数据
     */
    public void addDetailGroups(LinearLayout container, boolean addGravity, Stock3402Vo stock3402Vo) {
        String title = "行情数据";
        String ti = null;
        String tip = null;
        boolean flag = false;
        boolean hkstockAhFlag = false;
        boolean only_left = false;
        PanKouGroupView item = null;
        // When StockPredicates.isType14Side2 holds, both local flags become true. hkstockAhFlag
        // later feeds the basic-info section's only_left, and only_left feeds the bold position of
        // two addGroupView calls.
        if (StockPredicates.isType14Side2(stock.getType(), stock.getMarketType())) {
            hkstockAhFlag = true;
            only_left = true;
        }

        // The label array must be non-null, because its length is read right after, even when
        // addGroupView returns null for an empty array.
        String[] infos = stock.getStockChartDetailLabels();
        DetailProvider provider = StockDetailPanelFactory.createPanel(stock);

        // The positional arguments put false into only_left and the local only_left flag into
        // bold, so in the type-14 side-2 case this section is bold rather than left-only.
        item = addGroupView(container, title, infos, ti, tip, flag, false, only_left);
        detailCount = infos.length;

        // The extra deal columns form a second section with a null title, so the groups map stores
        // it under the null key and updateAllGroups still refreshes it.
        infos = provider.getDealExtraColumns(stock);
        if (infos != null && infos.length > 0) {
            item = addGroup(container, null, infos);
        }
        // The currency note sits right after the market-data sections, with dip3 of vertical
        // padding, and only for stocks that needsCurrencyNote accepts.
        addCurrencyNote(container, activity.getResources().getDimensionPixelOffset(R.dimen.dip3));

        //财报信息
        title = "财报信息";
        infos = provider.getFinancialColumns(stock);
        if (infos != null) {
            // For a US stock the header time comes from getUsFinancialTime; otherwise
            // stock.getStock2974Vo() must be non-null here. The empty tip is passed as an empty
            // string rather than null.
            ti = Stock3409Vo.isUSStock(stock) ? getUsFinancialTime() : stock.getStock2974Vo().getTime();
            tip = "";
            item = addGroupWithTips(container, title, infos, ti, tip);
        }

        //证券信息
        title = "证券信息";
        infos = provider.getStockColumns(stock);
        if (infos != null) {
            ti = null;
            tip = null;
            // The securities header flag is true only when the isType1Or16Or0Side15 predicate
            // holds and the type is not 0; for example, type 10 with the predicate true gives
            // true, and type 0 gives false.
            flag = StockPredicates.isType1Or16Or0Side15(stock.getType(), stock.getMarketType()) && stock.getType() != 0;
            item = addGroupWithFlag(container, title, infos, ti, tip, flag, false);
            //证券信息注册监听器
            StockConfigManager.getInstance().registerStockTypeListener(this);
        }
        //基本信息
        title = "基本信息";
        infos = provider.getHkQzColumns(stock);
        if (infos != null) {
            ti = null;
            tip = null;
            flag = false;
            // Here hkstockAhFlag is passed as only_left and the local only_left as bold, so both
            // are true only in the type-14 side-2 case.
            item = addGroupView(container, title, infos, ti, tip, flag, hkstockAhFlag, only_left);
        }
        //财报信息
        title = "财报信息";
        // This is the second 财报信息 section. When both financial branches produce columns, the map
        // keeps this one, and refreshFinancial and onChange-style lookups by title reach only it.
        infos = provider.getHkFinancialColumns(stock);
        if (infos != null) {
            ti = stock.getStock2974Vo().getTime();
            tip = "";
            item = addGroupWithTips(container, title, infos, ti, tip);
        }
        provider.getStatisticsColumns(stock);

        //关联品种
        Stock3329Vo stock3329Vo = stock.getStock3329Vo();
        title = "关联品种";
        infos = null;
        item = addGroup(container, title, infos);
        // stock3329Vo must be non-null. support() decides whether the BOND row exists at all,
        // while updateBondRelated later uses isValid() to show or hide it.
        if (stock3329Vo.support()) {
            item.addClickableValueRow("BOND", bondClickListener);
        }
        if (cdrClickListener != null) {
            item.addClickableValueRow("CDR", cdrClickListener);
        }
        if (hkClickListener != null) {
            item.addClickableValueRow("HK", hkClickListener);
        }
        //所属板块
        title = "所属板块";
        infos = null;
        item = addGroup(container, title, infos);
        // The single market row, labelled 港股通 with a ">" value, is wired only when a market
        // listener is set and the stock type is not 0.
        if (marketClickListener != null) {
            if (stock.getType() != 0) {
                item.setTwoColumnMarket(new View.OnClickListener[]{marketClickListener});
                item.getMarketNameTextView()[0].setText("港股通");
                item.getMarketValueTextView()[0].setText(">");
            }
        }
        // The sector section is always hidden here, whatever rows it received; getSectorGroup
        // gives callers access to it so they can change that.
        item.setVisibility(View.GONE);
        //所属行业
        if (needsIndustry(stock)) {
            title = "所属行业";
            infos = null;
            addGroup(container, title, infos);
            addIndustryNote(container, 0);
        }
        // Each of the three related updates ends by setting the related section's visibility from
        // isContentEmpty, so the last one, updateCdrRelated, decides the final state.
        // updateAllGroups then fills values in every stored section.
        updateBondRelated();
        updateHkRelated(stock3402Vo);
        updateCdrRelated();
        updateAllGroups();
    }

    // 添加分组
    public final PanKouGroupView addGroup(LinearLayout layout, String title, String[] infos) {
        // Shorthand for a plain section without header details, flag or special layout.
        return addGroupWithTips(layout, title, infos, null, null);
    }

    // 添加带标题信息的分组
    public final PanKouGroupView addGroupWithTips(LinearLayout layout, String title, String[] infos, String ti, String tip) {
        return addGroupWithFlag(layout, title, infos, ti, tip, false, false);
    }

    // 添加带标记的分组
    public final PanKouGroupView addGroupWithFlag(LinearLayout layout, String title, String[] infos, String ti, String tip, boolean flag, boolean only_left) {
        // The only_left argument is forwarded into addGroupView's bold position, while
        // addGroupView's own only_left is fixed at false.
        return addGroupView(layout, title, infos, ti, tip, flag, false, only_left);
    }

    /**
     * 添加币种提示
     */
    public void addCurrencyNote(LinearLayout container, int padding) {
        boolean support = needsCurrencyNote(stock);
        if (support) {
            //设置附加项
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            // All four margins are read from dimension resources on each call; the horizontal
            // margins use dip15 and the vertical ones dip5.
            lp.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip15);
            lp.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip15);
            lp.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip5);
            lp.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip5);
            View valueView = createCurrencyNoteView(activity, stock, labelColor);
            // Padding goes on the wrapping layout returned by createCurrencyNoteView, not on the
            // text view inside it.
            valueView.setPadding(0, padding, 0, padding);
            container.addView(valueView, lp);
        }
    }

    /**
     * 添加所属行业提示
     */
    public void addIndustryNote(LinearLayout container, int padding) {
        //设置附加项
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip15);
        lp.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip15);
        lp.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip5);
        lp.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dip5);
        View valueView = createIndustryNoteView(activity, stock, labelColor);
        valueView.setPadding(0, padding, 0, padding);
        // Unlike addCurrencyNote, this runs with no eligibility check; addDetailGroups calls it
        // only after needsIndustry returns true.
        container.addView(valueView, lp);
    }

    /**
     * 是否需要添加币种提示
     *
     * @return true需要添加，false不需要添加
     */
    public final boolean needsCurrencyNote(StockVo stock) {
        boolean flag = false;
        // getCurrencyNote tests the same predicates in nearly the same order, but passes true to
        // isIndexTypeSide2Flagged where this check passes false. A stock accepted here that
        // matches none of the branches there gets the note with an empty currency name. For
        // example, a stock matching isType1Or16Or0Side15 that is not a US stock passes here and
        // reads 美元(USD) there.
        if (StockPredicates.isType16Side0(stock.getType(), stock.getMarketType()) ||
                StockPredicates.isType16Side1(stock.getType(), stock.getMarketType()) ||
                (StockPredicates.isType1Or16Or0Side15(stock.getType(), stock.getMarketType()) && !Stock3409Vo.isUSStock(stock)) ||
                StockPredicates.isIndexTypeSide2Flagged(stock.getType(), stock.getMarketType(), false) ||
                StockPredicates.isHhOrHzPrefix(stock.getCode()) ||
                StockPredicates.isLsStock(stock) ||
                StockPredicates.isLtOrBit10(stock)) {
            flag = true;
        }
        return flag;
    }

    //是否需要添加所属行业
    public final boolean needsIndustry(StockVo stock) {
        boolean flag = false;
        // Any one of the three conditions forces false: the predicate failing, type 0, or type 10.
        // Only the remaining predicate-matching types return true.
        if (!StockPredicates.isType1Or16Or0Side15(stock.getType(), stock.getMarketType()) || stock.getType() == 0 || stock.getType() == 10) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    public final View createCurrencyNoteView(Context context, StockVo stock, int labelColor) {
        LinearLayout layout = new LinearLayout(context);

        TextView value = new TextView(context);
        value.setTextColor(labelColor);
        value.setText(getCurrencyNote(stock));
        // The text size goes through FontScale.scaleBase, while createIndustryNoteView uses a
        // fixed 15 dip, so only the currency note follows the font scale.
        value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontScale.getInstance().scaleBase(15));
        value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        layout.addView(value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public final View createIndustryNoteView(Context context, StockVo stock, int labelColor) {
        LinearLayout layout = new LinearLayout(context);

        TextView value = new TextView(context);
        value.setTextColor(labelColor);
        value.setText(getIndustryNote(stock));
        value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        layout.addView(value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }


    // 币种提示
    public final CharSequence getCurrencyNote(StockVo stock) {
        String fontString = "美元(USD)";
        // Branch order matters: isType16Side0 is tested first and wins with 美元($) even if later
        // predicates would also match. The initial value is always overwritten by one of the
        // branches.
        if (StockPredicates.isType16Side0(stock.getType(), stock.getMarketType())) {
            fontString = "美元($)";
        } else if (StockPredicates.isType16Side1(stock.getType(), stock.getMarketType())) {
            fontString = "港币(HKD)";
        } else if (StockPredicates.isType1Or16Or0Side15(stock.getType(), stock.getMarketType())) {
            fontString = "美元(USD)";
        } else if (StockPredicates.isIndexTypeSide2Flagged(stock.getType(), stock.getMarketType(), true)
                || StockPredicates.isHhOrHzPrefix(stock.getCode())) {
            fontString = "港币(HKD)";
        } else if (StockPredicates.isLsStock(stock)) {
            fontString = "英便士(GBX)";
        } else if (StockPredicates.isLtOrBit10(stock)) {
            fontString = "美元(USD)";
        } else {
            // With no match the currency name is empty, and the result is just the fixed prefix.
            fontString = "";
        }
        return "注: 币种" + fontString;
    }

    public final CharSequence getIndustryNote(StockVo stock) {
        return "--";
    }

    public final String getUsFinancialTime() {
        return "";
    }


    /**
     * 隐藏提示框
     */
    private void dismissDialog(View v) {
        // The field is cleared even when it was already null, so the next showTipDialog has
        // nothing stale to dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 溢价率提示
     */
    private void showPremiumDialog(View v) {
        // Uses the same layout as showConversionDialog, so the premium tip and the conversion tip
        // show identical content.
        int layout = R.layout.dialog_zhuanhuan;
        showTipDialog(layout);
    }

    /**
     * 临停价提示
     */
    private void showTempHaltPriceDialog(View v) {
        int layout = R.layout.dialog_kechuang_lingting;
        showTipDialog(layout);
    }

    private void showStatisticsDialog(View v) {
        int layout = R.layout.dialog_statistics;
        showTipDialog(layout);
    }

    /**
     * 市盈率 弹出层
     */
    private void showPeDialog(View v) {
        showTipDialog(R.layout.dialog_syl);
    }

    /**
     * 流通股
     */
    private void showFreeFloatDialog(View v) {
        showTipDialog(R.layout.dialog_ltg_real);
    }

    /**
     * 真实量比
     */
    private void showRealVolumeRatioDialog(View v) {
        showTipDialog(R.layout.dialog_lb_real);
    }

    /**
     * 转换比例
     */
    private void showConversionDialog(View v) {
        showTipDialog(R.layout.dialog_zhuanhuan);
    }

    /**
     * 是否盈利
     */
    private void showUsProfitDialog(View v) {
        showTipDialog(R.layout.dialog_us_stock_detail_yl);
    }

    /**
     * 美股市盈率
     */
    private void showUsPeDialog(View v) {
        showTipDialog(R.layout.dialog_us_syl);
    }

    /**
     * 美股证券类型
     */
    private void showUsStockTypeDialog(View v) {
        showTipDialog(R.layout.dialog_us_stock_type);
    }

    /**
     * 更多财务数据
     */
    private void openFinanceMore(View v) {
        // Returns without doing anything when no stock is bound.
        if (stock == null) {
            return;
        }
        String url = null;
        // The checks run in order, HS style first, then HK, then US. The HS and HK formats receive
        // code and name, and the US format only the code, so each configured format string must
        // hold the matching placeholders or String.format throws. When no style matches, url stays
        // null and nothing opens.
        if (Stock2974Vo.isHSStyle(stock)) {
            String format = URLNetConfigManager.getInstace().getmURLNetConfigVo().getFINANCE_MORE();
            url = String.format(Locale.getDefault(), format, stock.getCode(), stock.getName());
        } else if (Stock2974Vo.isHKStyle(stock)) {
            String format = URLNetConfigManager.getInstace().getmURLNetConfigVo().getHK_FINANCE_MORE();
            url = String.format(Locale.getDefault(), format, stock.getCode(), stock.getName());
        } else if (Stock3409Vo.isUSStock(stock)) {
            String format = URLNetConfigManager.getInstace().getmURLNetConfigVo().getUS_FINANCE_MORE();
            url = String.format(Locale.getDefault(), format, stock.getCode());
        }
        if (!TextUtils.isEmpty(url)) {
            StockNavigator.openUrl(url, activity, null, null);
        }
    }

    /**
     * 股通提示
     */
    private void onGgtMarkClick(View v) {
        StockVo stock = getStock();
        if (stock == null) {
            return;
        }
        String url = null;
        if (!TextUtils.isEmpty(url)) {
            StockNavigator.openUrl(url, activity, null, null);
        }
    }

    /**
     * Each call dismisses an earlier dialog before replacing the dialog field. The layout must
     * contain a view with id content, or the click binding fails.
     */
    public final void showTipDialog(int layout) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Each tip uses the app dialog style; the previous dialog was dismissed just above, so at
        // most one dialog referenced by this field is showing.
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(layout);
        //点击内容关闭
        View contentView = dialog.findViewById(R.id.content);
        // Tapping the content view dismisses the dialog and clears the field through
        // dismissDialog.
        contentView.setOnClickListener(v -> dismissDialog(v));
        dialog.show();
    }

    public void bindItemActions(PanKouItemView itemView, String title) {
        // Every binder checks the title on its own, so when two match the same title the later
        // setOnClickListener wins. For example, 溢价率 on a stock accepted by both
        // bindConversionAction and bindPremiumRateAction ends with the premium click. bindPeAction
        // and bindUsStockActions split the PE titles between them by stock type.
        bindPeAction(title, iconSize, itemView);//市盈率
        bindConversionAction(title, iconSize, itemView);
        bindTempHaltPriceAction(title, iconSize, itemView);
        bindRealVolumeRatioAction(title, iconSize, itemView);
        bindPremiumRateAction(title, iconSize, itemView);
        bindStatisticsAction(title, iconSize, itemView);
        bindUsStockActions(title, iconSize, itemView);
        bindUsProfitAction(title, iconSize, itemView);
        bindFreeFloatAction(title, iconSize, itemView);
    }

    public final void showItemIcon(int iconSize, PanKouItemView itemView) {
        // Turns on the row's left icon at the given size; the caller attaches the click listener.
        itemView.setLeftIcon(true);
        itemView.setIconSize(iconSize);
    }

    //真实量比
    public final void bindRealVolumeRatioAction(String title, int iconSize, PanKouItemView itemView) {
        // Matches the exact label 真实量比 only.
        if ("真实量比".equals(title)) {
            showItemIcon(iconSize, itemView);
            itemView.setOnClickListener(v -> showRealVolumeRatioDialog(v));
        }
    }

    //流通股
    public final void bindFreeFloatAction(String title, int iconSize, PanKouItemView itemView) {
        if ("自由流通".equals(title)) {
            showItemIcon(iconSize, itemView);
            itemView.setOnClickListener(v -> showFreeFloatDialog(v));
        }
    }

    //美股是否盈利
    public final void bindUsProfitAction(String label_title, int iconSize, PanKouItemView itemView) {
        //是否盈利
        if (label_title != null && stock != null) {
            // The null checks on label and stock come first, so a null title or an unbound panel
            // never reaches the equals call.
            if (label_title.equals("是否盈利")) {
                showItemIcon(iconSize, itemView);
                itemView.setOnClickListener(v -> showUsProfitDialog(v));
            }
        }
    }

    //溢价和转换提示
    public final void bindConversionAction(String title, int iconSize, PanKouItemView itemView) {
        // stock must be non-null here because it is dereferenced without a check. The gate is
        // extended-status bit 0 or isLtOrBit10, and all four labels then open the same conversion
        // dialog.
        if (StockPredicates.isBit0Set(stock.getStockExtendedStatus()) || StockPredicates.isLtOrBit10(stock)) {
            //溢价
            if ("溢价".equals(title)) {
                showItemIcon(iconSize, itemView);
                itemView.setOnClickListener(v -> showConversionDialog(v));
            } else if ("溢价率".equals(title)) {
                showItemIcon(iconSize, itemView);
                itemView.setOnClickListener(v -> showConversionDialog(v));
            } else if ("转换".equals(title)) {
                showItemIcon(iconSize, itemView);
                itemView.setOnClickListener(v -> showConversionDialog(v));
            } else if ("转换比例".equals(title)) {
                showItemIcon(iconSize, itemView);
                itemView.setOnClickListener(v -> showConversionDialog(v));
            }
        }
    }

    // 市盈率提示
    public final void bindPeAction(String title, int iconSize, PanKouItemView itemView) {
        // Four PE labels qualify by default. For stocks matching isType1Or16Or0Side15, the flag is
        // cleared unless the type is 10. For example, type 10 keeps the generic PE dialog, while
        // any other type in that group is left to bindUsStockActions.
        boolean show = "市盈率(TTM)".equals(title) || "市盈率TTM".equals(title)
                || "市盈率(静)".equals(title) || "市盈率(动)".equals(title);
        if (stock != null && StockPredicates.isType1Or16Or0Side15(stock.getType(), stock.getMarketType())) {
            // 由美股市盈率提示处理
            if (stock.getType() != 10) {
                show = false;
            }
        }
        if (show) {
            showItemIcon(iconSize, itemView);
            itemView.setOnClickListener(v -> showPeDialog(v));
        }
    }

    //美股市盈率和证券类型提示
    public final void bindUsStockActions(String title, int iconSize, PanKouItemView itemView) {
        if (title != null && this.stock != null) {
            // Stocks outside the isType1Or16Or0Side15 group return at once, so they keep whatever
            // bindPeAction set up.
            int cauat = this.stock.getType();
            if (!StockPredicates.isType1Or16Or0Side15(cauat, this.stock.getMarketType())) {
                return;
            }
            switch (title) {
                case "市盈率(TTM)":
                case "市盈率TTM":
                case "市盈率(静)":
                case "市盈率(动)":
                    // Type 10 is skipped here because bindPeAction already gave it the generic PE
                    // dialog.
                    if (cauat == 10) return;
                    showItemIcon(iconSize, itemView);
                    itemView.setOnClickListener(v -> showUsPeDialog(v));
                    break;
                case "证券类型":
                    // The 证券类型 tip is offered only for types other than 0 and 10 within this stock
                    // group.
                    if (cauat != 0 && cauat != 10) {
                        showItemIcon(iconSize, itemView);
                        itemView.setOnClickListener(v -> showUsStockTypeDialog(v));
                    }
                    break;
            }
        }
    }

    //临停价提示
    public final void bindTempHaltPriceAction(String title, int iconSize, PanKouItemView itemView) {
        // Only these four exact labels qualify, with sign and percentage written as shown.
        boolean show = "+30%临停价".equals(title) || "+60%临停价".equals(title)
                || "-30%临停价".equals(title) || "-60%临停价".equals(title);
        if (show) {
            showItemIcon(iconSize, itemView);
            itemView.setOnClickListener(v -> showTempHaltPriceDialog(v));
        }
    }

    public final void bindStatisticsAction(String title, int iconSize, PanKouItemView itemView) {
        boolean show = false;
        // The null check is needed because a Java switch on a null String throws
        // NullPointerException.
        if (title != null) {
            switch (title) {
                case "封板成功率":
                case "涨停次日开盘":
                case "涨停次日高开率":
                case "次日收高概率":
                case "次日高开概率":
                case "涨停次日收盘":
                    show = true;
                    break;
            }
        }
        if (show) {
            showItemIcon(iconSize, itemView);
            itemView.setOnClickListener(v -> showStatisticsDialog(v));
        }
    }

    public final void bindPremiumRateAction(String title, int iconSize, PanKouItemView itemView) {
        // Like bindConversionAction, this dereferences stock without a null check; only type-12
        // stocks get the premium tip on 溢价率.
        if (StockPredicates.isType12(stock)) {
            if ("溢价率".equals(title)) {
                showItemIcon(iconSize, itemView);
                itemView.setOnClickListener(v -> showPremiumDialog(v));
            }
        }
    }


    public PanKouItemView addItem(LinearLayout layout, String title, int titleSize, String value, int valueSize, int color) {
        PanKouItemView itemView = new PanKouItemView(activity);
        itemView.setLeftTextColor(labelColor);
        // The dip size is scaled by FontScale and then converted to pixels and truncated to int.
        // For example, at density 3, a scaled size of 15 gives 45 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                FontScale.getInstance().scaleBase(titleSize), activity.getResources().getDisplayMetrics());
        itemView.setLeftTextSize(size);
        itemView.setLeftText(title);

        itemView.setRightTextColor(color);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                FontScale.getInstance().scaleBase(valueSize), activity.getResources().getDisplayMetrics());
        itemView.setRightTextSize(size);
        itemView.setRightText(value);
        itemView.setTextHorizontalSpace(activity.getResources().getDimensionPixelOffset(R.dimen.dip15));
        // Long values are cut at the end, and the two texts are kept dip15 apart.
        itemView.setRightTruncateAtEnd(true);
        layout.addView(itemView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        //添加点击事件
        bindItemActions(itemView, title);
        return itemView;
    }

    public PanKouItemView addBoldItem(LinearLayout layout, String title, int titleSize, String value, int valueSize, int color) {
        PanKouItemView itemView = new PanKouItemView(activity);
        itemView.setLeftTextColor(labelColor);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                FontScale.getInstance().scaleBase(titleSize), activity.getResources().getDisplayMetrics());
        itemView.setLeftTextSize(size);
        itemView.setLeftText(title);

        itemView.setRightTextColor(color);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                FontScale.getInstance().scaleBase(valueSize), activity.getResources().getDisplayMetrics());
        itemView.setRightTextSize(size);
        itemView.setRightText(value);
        // Unlike addItem, this sets no horizontal spacing and no end truncation; the value text is
        // bold instead.
        itemView.setRightTextBold(true);
        layout.addView(itemView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        //添加动作
        bindItemActions(itemView, title);
        // title must be non-null here, since a Java switch on a null String throws. Only the two
        // listed labels switch to fitting the left text instead of the right.
        switch (title) {
            case "涨停次日开盘":
            case "涨停次日高开率":
                itemView.setFitLeftText(true);
                itemView.setFitRightText(false);
                break;
        }


        return itemView;
    }

    public TextView addTitleText(LinearLayout layout, int titleSize, String title) {
        TextView titleView = new TextView(activity);
        titleView.setTextColor(labelColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontScale.getInstance().scaleBase(titleSize));
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return titleView;
    }

    public TextView addValueText(LinearLayout layout, int valueSize, String value, int color) {
        TextView valueView = new DzhNewTffTextView(activity);
        // The bold look comes from the paint's fake-bold flag rather than a bold typeface.
        valueView.getPaint().setFakeBoldText(true);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontScale.getInstance().scaleBase(valueSize));
        valueView.setText(value);
        valueView.setTextColor(color);
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        layout.addView(valueView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return valueView;
    }

    public void setGgtMark(TextView tv) {
        Drawable d;
        if (theme == LookFace.WHITE) {
            d = tv.getResources().getDrawable(R.drawable.icon_min_ggt_mark_white);
        } else {
            d = tv.getResources().getDrawable(R.drawable.icon_min_ggt_mark_black);
        }
        // The icon's padding uses getDimensionPixelSize here, whereas the margins elsewhere use
        // getDimensionPixelOffset.
        tv.setCompoundDrawablePadding(activity.getResources().getDimensionPixelSize(R.dimen.dip5));
        // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
        // first. The size is 1.2 times the intrinsic size, passed through FontScale; for example,
        // a 20 px wide icon becomes 24 before scaling.
        d.setBounds(new Rect(0, 0, (int) FontScale.getInstance().scaleBase(d.getIntrinsicWidth() * 1.2f),
                (int) FontScale.getInstance().scaleBase(d.getIntrinsicHeight() * 1.2f)));
        tv.setCompoundDrawables(null, null, d, null);
        tv.setOnClickListener(v -> onGgtMarkClick(v));
    }

    public void setFinanceMoreArrow(TextView tv) {
        Drawable d;
        if (theme == LookFace.WHITE) {
            d = tv.getResources().getDrawable(R.drawable.icon_right_arrow_white);
        } else {
            d = tv.getResources().getDrawable(R.drawable.icon_right_arrow_black);
        }
        // Same sizing as setGgtMark, but with no drawable padding. A tap opens the finance page
        // chosen by openFinanceMore.
        d.setBounds(new Rect(0, 0, (int) FontScale.getInstance().scaleBase(d.getIntrinsicWidth() * 1.2f),
                (int) FontScale.getInstance().scaleBase(d.getIntrinsicHeight() * 1.2f)));
        tv.setCompoundDrawables(null, null, d, null);
        tv.setOnClickListener(v -> openFinanceMore(v));
    }

    /**
     * @return 所属板块分组
     */
    public PanKouGroupView getSectorGroup() {
        // Returns null until addDetailGroups has created the sector section.
        return groups.get("所属板块");
    }

    public void applySubTextColor(TextView tv) {
        if (theme == LookFace.WHITE) {
            tv.setTextColor(0xff9aa4ad);
        } else {
            tv.setTextColor(0xff6e768b);
        }
    }

    /**
     * 刷新分组的数值
     *
     * @param stockVo
     * @param groupView
     */

    public void updateGroup(final StockVo stockVo, PanKouGroupView groupView) {
        // Returns without changes when the stock, its 2939 data or the section is missing, so
        // values fill in only once that data exists.
        if (stockVo == null || stockVo.getmData2939() == null || groupView == null) {
            return;
        }
        PanKouItemView[] itemViews = groupView.getItemViews();
        String[] names = groupView.getNames();
        String detailName = groupView.getTitle();
        if (itemViews == null || names == null) {
            return;
        }
        // Texts and colors are index-aligned with names; the loop below reads them by item-view
        // index, so a section must not have more item views than names.
        String[] texts = new String[names.length];
        int[] colors = new int[names.length];

        DetailProvider provider = StockDetailPanelFactory.createPanel(stockVo);
        // Only the 行情数据 section uses the stock-specific provider; every other title, including the
        // null-titled extra columns, goes through StockFieldFormatter.
        if ("行情数据".equals(detailName)) {
            provider.fillDetailValues(stockVo, names, texts, colors);
        } else {
            StockFieldFormatter.fillFieldsDetailed(stockVo, names, texts, colors);
        }
        if ("财报信息".equals(detailName)) {
            // This checks the stock field, not the stockVo argument. For US stocks the financial
            // header time is replaced with getUsFinancialTime's value.
            if (Stock3409Vo.isUSStock(stock)) {
                String time = getUsFinancialTime();
                groupView.setLeftTitle(time);
            }
        }
        int width = groupView.getMeasuredWidth();
        // An unmeasured section is measured against the full screen width as an exact spec, with a
        // height spec of 0 (unspecified), before its rows receive text.
        if (width <= 0) {
            int measureSpec = View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.EXACTLY);
            groupView.measure(measureSpec, 0);
        }
        for (int j = 0; j < itemViews.length; j++) {
            if (itemViews[j] != null) {
                // For isLsStock stocks, the 市销率(动) row keeps its previous text and color.
                if ("市销率(动)".equals(itemViews[j].getLeftText()) && StockPredicates.isLsStock(stockVo)) {
                    // 不更新该项
                } else {
                    itemViews[j].setRightText(texts[j]);
                    itemViews[j].setRightTextColor(colors[j]);
                    // Called after every row whose value was just written.
                    onItemValueUpdated(itemViews[j]);
                }
            }
        }
    }

    public void onItemValueUpdated(PanKouItemView itemView) {
        itemView.getRightText();
    }

    public int getChangeColor(int cauTel) {
        // Works on a signed difference. For example, -5 gives fallColor, 0 gives flatColor, and 12
        // gives riseColor.
        if (cauTel == 0) {
            return flatColor;
        } else if (cauTel < 0) {
            return fallColor;
        } else {
            return riseColor;
        }
    }

    /**
     * 港股关联品种
     */
    public void updateHkRelated(Stock3402Vo stock3402Vo) {
        PanKouGroupView groupView = groups.get("关联品种");
        if (groupView == null) {
            return;
        }
        // The HK row is shown only when the 3402 data exists and has a name; without a
        // related-items section the method has already returned.
        boolean forHKFlag = stock3402Vo != null && stock3402Vo.name != null;
        groupView.setRowVisible("HK", forHKFlag);
        TextView[] hkView = groupView.applyRowTextSizes("HK");
        if (forHKFlag && hkView != null) {
            // The color comes from the sign of latest minus previous close. For example, zx 1050
            // and zshou 1000 give 50, which selects riseColor.
            int zdfTel = stock3402Vo.zx - stock3402Vo.zshou;
            int color = getChangeColor(zdfTel);
            String ggtname = stock3402Vo.name;
            int type = stock3402Vo.type;
            String coder = stock3402Vo.code;
            int flagType = Functions.getMarketFlag(coder);
            // The market flag is derived from the related code, and the name gets the (A股) suffix
            // when the predicate on type and flag holds, (港股) otherwise.
            ggtname = StockPredicates.isType1Or16Side0Or1(type, flagType) ? ggtname + "(A股)" : ggtname + "(港股)";
            hkView[0].setText(ggtname); // 第一个是名字
            int point = stock3402Vo.decLen;
            // The price uses decLen from the 3402 data as the number of decimal places.
            String priceValue = PriceFormatter.formatPrice(stock3402Vo.zx, point); //第三个是价格
            String zdfValue = PriceFormatter.formatChangePercent(stock3402Vo.zx, stock3402Vo.zshou);
            // "--" is left as is. A value containing "-", or exactly "0.00", only gets "%"
            // appended, and anything else gets a leading "+". For example, "1.25" becomes "+1.25%"
            // and "-0.50" becomes "-0.50%".
            if (!zdfValue.equals("--")) {
                if (zdfValue.contains("-") || zdfValue.equals("0.00")) {
                    zdfValue += "%";
                } else if (!zdfValue.equals("-")) {
                    zdfValue = "+" + zdfValue + "%";
                }
            }
            hkView[1].setText(zdfValue);//第二个是涨跌幅
            hkView[1].setTextColor(color);
            hkView[2].setText(priceValue);
            hkView[2].setTextColor(color);
        }
        // The whole section is hidden when no row in it has content.
        groupView.setVisibility(groupView.isContentEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * CDR关联品种
     */
    public void updateCdrRelated() {
        PanKouGroupView groupView = groups.get("关联品种");
        if (groupView == null) {
            return;
        }
        // A null 3216 object leaves flag false and hides the CDR row.
        Stock3216Vo stock3216Vo = stock.getmStock3216Vo();
        boolean flag = false;
        if (stock3216Vo != null) {
            String name = "";
            //判断CDR的状态
            if (StockPredicates.isCdrStatus(stock.getStockExtendedStatus())) {
                name = stock3216Vo.nameCDR;
            } else {
                name = stock3216Vo.nameBase;
            }
            flag = !TextUtils.isEmpty(name);
        }
        //开启CDR
        groupView.setRowVisible("CDR", flag);

        // Rows are filled whenever the views and data exist, even if an empty name has just hidden
        // the row.
        TextView[] hkView = groupView.applyRowTextSizes("CDR");
        if (hkView != null && stock3216Vo != null) {
            String name = "";
            //判断CDR的状态
            if (StockPredicates.isCdrStatus(stock.getStockExtendedStatus())) {
                name = stock3216Vo.nameCDR;
            } else {
                name = stock3216Vo.nameBase;
            }
            int zdf = 0;
            //判断CDR的状态
            if (StockPredicates.isCdrStatus(stock.getStockExtendedStatus())) {
                zdf = stock3216Vo.zdfCDR;
            } else {
                zdf = stock3216Vo.zdfBase;
            }

            String dwz = "";
            if (StockPredicates.isCdrStatus(stock.getStockExtendedStatus())) {
                dwz = "%";
            } else {
                dwz = "%";
            }
            // The change is stored in hundredths of a percent and printed as a float with no "+"
            // sign. For example, 125 gives "1.25%" and -30 gives "-0.3%".
            String zdfValue = zdf / 100f + dwz;
            String zxStr = "";
            if (StockPredicates.isCdrStatus(stock.getStockExtendedStatus())) {
                zxStr = stock3216Vo.getZxCDR();
            } else {
                zxStr = stock3216Vo.getZxBase();
            }

            hkView[0].setText(name); // 第一个是CDR的名字
            hkView[1].setText(zdfValue);//第二个是涨跌幅
            // Both the change and the price take the color from the sign of the raw change value.
            hkView[1].setTextColor(getChangeColor(zdf));
            hkView[2].setText(zxStr);
            hkView[2].setTextColor(getChangeColor(zdf));
        }
        groupView.setVisibility(groupView.isContentEmpty() ? View.GONE : View.VISIBLE);
    }

    public void updateBondRelated() {
        PanKouGroupView groupView = groups.get("关联品种");
        if (groupView == null) {
            return;
        }
        Stock3329Vo stock3329Vo = stock.getStock3329Vo();
        // stock3329Vo must be non-null. isValid controls the row here, while support() decided in
        // addDetailGroups whether the row exists.
        boolean flag = stock3329Vo.isValid();
        //开启可转关联
        groupView.setRowVisible("BOND", flag);
        TextView[] bondView = groupView.applyRowTextSizes("BOND");
        if (flag && bondView != null) {
            // The sign of the raw rise value picks the color for both the percentage and the price
            // texts.
            int zdf = stock3329Vo.getZhangFu();
            int color = getChangeColor(zdf);
            String bondName = stock3329Vo.getName();
            String bondZF = stock3329Vo.getZhangFuPercent();
            String priceStr = stock3329Vo.getPrice();
            bondView[0].setText(bondName); // 第一个是名字
            bondView[1].setText(bondZF); // 第二个是涨幅
            bondView[1].setTextColor(color);
            bondView[2].setText(priceStr);//第三个是价格
            bondView[2].setTextColor(color);
        }
        groupView.setVisibility(groupView.isContentEmpty() ? View.GONE : View.VISIBLE);
    }

    public void updateAllGroups() {
        // Null values are skipped. Sections are independent, so the unspecified HashMap order does
        // not change the result.
        for (Map.Entry<String, PanKouGroupView> entry : groups.entrySet()) {
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            updateGroup(stock, entry.getValue());
        }
    }

    public void refreshFinancial() {
        PanKouGroupView groupView = groups.get("财报信息");
        if (groupView == null) {
            return;
        }
        // stock.getStock2974Vo() must be non-null. For a US stock, updateGroup then sets the left
        // title again from getUsFinancialTime.
        groupView.getTitleLeftTextView().setText(stock.getStock2974Vo().getTime());
        updateGroup(stock, groupView);
    }

    public void refreshStatistics() {
        // When no section is stored under this title, get returns null and updateGroup returns at
        // its null check.
        PanKouGroupView groupView = groups.get("统计数据");
        updateGroup(stock, groupView);
    }

    public void setBondClickListener(View.OnClickListener l) {
        // Only affects sections built afterwards, since addDetailGroups reads the listener while
        // adding rows.
        this.bondClickListener = l;
    }

    public void setCdrClickListener(View.OnClickListener l) {
        this.cdrClickListener = l;
    }

    public void setMarketClickListener(View.OnClickListener l) {
        this.marketClickListener = l;
    }

    public void setHkClickListener(View.OnClickListener l) {
        this.hkClickListener = l;
    }

    @Override
    public void onChange() {
        // Runs after addDetailGroups has registered this panel; without a stored securities
        // section it does nothing, otherwise it re-fills that section from the current stock.
        PanKouGroupView item = groups.get("证券信息");
        if (item == null) {
            return;
        }
        updateGroup(stock, item);
    }
}
