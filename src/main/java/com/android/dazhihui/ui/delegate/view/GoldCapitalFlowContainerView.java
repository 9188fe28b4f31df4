/*
 * Builds a theme-aware panel for large-capital position changes. It holds a four-slice pie chart,
 * matching percentage labels, a hot-line child view, two lock overlays and help icons. The
 * constructors inflate the layout and bind the children in initView, then apply the current theme
 * colors and font scale. A caller must attach a chart container with setHolder before
 * updatePieChart or the click handlers can act, because both reach the stock data and the hosting
 * activity through it. updatePieChart shows real percentages when UserManager grants the
 * isJRZLZJDXVip permission, and otherwise shows even placeholder slices, masked labels and the
 * lock overlay.
 */
package com.android.dazhihui.ui.delegate.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.Stock3020_100Vo;
import com.android.dazhihui.ui.model.stock.URLNetConfigManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;

import app.ThemeManager;
import app.ui.dialog.BaseDialog;
import app.util.StockNavigator;
import app.util.StockPredicates;
import app.click.FontScale;

import java.text.DecimalFormat;

public class GoldCapitalFlowContainerView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from the constructor so that initView can inflate the layout with it.
     */
    public Context context;

    public TextView titleText;
    public TextView dzjrdText;
    public TextView longAddText;
    public TextView longReduceText;
    public TextView shortAddText;
    public TextView shortReduceText;
    public TextView percentText;
    public TextView labelText;
    public TextView netLongText;
    public TextView netShortText;

    public ImageView descriptionIcon;

    public LinearLayout lockLayout;
    public TextView lockText;

    /**
     * 大资金热度
     */
    public PieChartView pieChartView;

    public TextView functionText;

    /**
     * Stays null until setHolder is called. Until then updatePieChart returns early and the dialog
     * clicks do nothing.
     */
    public com.android.dazhihui.ui.widget.stockchart.MinChartContainer chartContainer;

    public GoldBigCapitalHotLineView hotLineView;

    public View lineView;

    public LinearLayout mrdzjrdLockLayout;
    public TextView mrdzjrdLockText;

    public GoldCapitalFlowContainerView(Context context) {
        this(context,null);
    }

    public GoldCapitalFlowContainerView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The context field is assigned before initView runs, because initView inflates through it;
     * the other two constructors funnel into this one.
     */
    public GoldCapitalFlowContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Supplies both the stock data read by updatePieChart and the activity chain
     * (getHolder().getHolder().getActivity()) used by every click handler.
     */
    public void setHolder(com.android.dazhihui.ui.widget.stockchart.MinChartContainer chartContainer) {
        this.chartContainer = chartContainer;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 更新文本视图的大小
     */
    public void updateTextSizes() {
        // Each size is a base value passed through the shared FontScale, so a change in the user's
        // font scale takes effect on the next call. Headings use 17, the lock texts 11, the help
        // text 13 and the remaining labels 12.
        FontScale fontScale = FontScale.getInstance();
        titleText.setTextSize(fontScale.scaleBase(17.0F));
        functionText.setTextSize(fontScale.scaleBase(13.0F));
        netLongText.setTextSize(fontScale.scaleBase(12.0F));
        netShortText.setTextSize(fontScale.scaleBase(12.0F));
        longAddText.setTextSize(fontScale.scaleBase(12.0F));
        shortReduceText.setTextSize(fontScale.scaleBase(12.0F));
        lockText.setTextSize(fontScale.scaleBase(11.0F));
        longReduceText.setTextSize(fontScale.scaleBase(12.0F));
        shortAddText.setTextSize(fontScale.scaleBase(12.0F));
        dzjrdText.setTextSize(fontScale.scaleBase(17.0F));
        percentText.setTextSize(fontScale.scaleBase(12.0F));
        labelText.setTextSize(fontScale.scaleBase(12.0F));
        mrdzjrdLockText.setTextSize(fontScale.scaleBase(11.0F));
    }

    /**
     * A null face is ignored entirely. Otherwise this panel is recolored first and the theme is
     * then forwarded to the hot-line child, which colors itself.
     */
    public void applyLookFace(LookFace face) {
        if (face != null) {
            applyFaceColors(face);
            if (this.hotLineView != null) {
                this.hotLineView.applyLookFace(face);
            }
        }
    }

    /**
     * 更新饼图
     */
    public void updatePieChart() {
        // Walks the container to the 3020 subtype object, stopping silently at the first missing
        // link so the previous chart contents stay on screen.
        if (this.chartContainer == null || this.chartContainer.getStockVo() == null || this.chartContainer.getStockVo().getStock3020Vo100Subtype() == null) {
            return;
        }
        Stock3020_100Vo stock3020Vo = this.chartContainer.getStockVo().getStock3020Vo100Subtype();
        if (stock3020Vo == null || stock3020Vo.getData() == null) {
            return;
        }
        try {
            // The slice order sets drawing order: long add, long reduce, short add, short reduce,
            // each with a fixed color.
            PieChartView.PieItem[] pieItems = new PieChartView.PieItem[4];
            // Only holders of this permission see real numbers; everyone else gets the locked
            // placeholder branch below.
            if (UserManager.getInstance().isJRZLZJDXVip()) {
                pieItems[0] = new PieChartView.PieItem("", stock3020Vo.getData().getDtzcPct(), -4582656);
                pieItems[1] = new PieChartView.PieItem("", stock3020Vo.getData().getDtjcPct(), -7940223);
                pieItems[2] = new PieChartView.PieItem("", stock3020Vo.getData().getKtzcPct(), -14505626);
                pieItems[3] = new PieChartView.PieItem("", stock3020Vo.getData().getKtjcPct(), -420496);

                this.pieChartView.setPieItems(pieItems);
                // Raw values are in hundredths of a percent, so dividing twice by 100 gives a
                // fraction for DecimalFormat. For example, 4567 becomes 0.4567, which "##0%"
                // prints as 46%.
                float percent = stock3020Vo.getData().getDzjrdPct() / 100.0F / 100.0F;
                String dzjrdStr = new DecimalFormat("##0%").format(percent);
                percent = stock3020Vo.getData().getJdtzcPct() / 100.0F / 100.0F;
                // The net figures keep one decimal: 1234 becomes 0.1234 and prints as 12.3%.
                String netLongStr = new DecimalFormat("##0.0%").format(percent);
                percent = stock3020Vo.getData().getJktzcPct() / 100.0F / 100.0F;
                String netShortStr = new DecimalFormat("##0.0%").format(percent);
                // Read after setPieItems so that the total matches the items just set; the four
                // label ratios below are expressed against it.
                float totalValue = this.pieChartView.getTotalValue();
                float longAddRatio;
                float longReduceRatio;
                float shortReduceRatio;
                float shortAddRatio;
                // A zero total would make each ratio a division by zero, so all four labels are
                // forced to 0% instead.
                if (totalValue == 0.0F) {
                    shortReduceRatio = 0.0F;
                    longReduceRatio = 0.0F;
                    shortAddRatio = 0.0F;
                    longAddRatio = 0.0F;
                } else {
                    // With a reported total of 10000 and a long-add value of 3000, the ratio is
                    // 0.3 and the label reads 30%.
                    longAddRatio = stock3020Vo.getData().getDtzcPct() / totalValue;
                    shortReduceRatio = stock3020Vo.getData().getKtjcPct() / totalValue;
                    longReduceRatio = stock3020Vo.getData().getDtjcPct() / totalValue;
                    shortAddRatio = stock3020Vo.getData().getKtzcPct() / totalValue;
                }
                String longAddStr = new DecimalFormat("##0%").format(longAddRatio);
                String shortReduceStr = new DecimalFormat("##0%").format(shortReduceRatio);
                String longReduceStr = new DecimalFormat("##0%").format(longReduceRatio);
                String shortAddStr = new DecimalFormat("##0%").format(shortAddRatio);
                // Unlocked users get the lock overlay hidden, the chart title restored and a
                // colored center percentage.
                this.lockLayout.setVisibility(View.GONE);
                this.pieChartView.setTitle("大资金热度");
                this.pieChartView.setCenterText(dzjrdStr, -1099463);
                this.netLongText.setText("净多头增仓" + netLongStr);
                this.netShortText.setText("净空头增仓" + netShortStr);
                this.longAddText.setText("多头增仓" + longAddStr);
                this.shortReduceText.setText("空头减仓" + shortReduceStr);
                this.longReduceText.setText("多头减仓" + longReduceStr);
                this.shortAddText.setText("空头增仓" + shortAddStr);
            } else {
                LookFace face = ThemeManager.getInstance().getLookFace();
                // Four equal 2500 slices split the ring evenly so no real proportion shows. The
                // placeholder colors switch between the WHITE theme and every other theme.
                pieItems[0] = new PieChartView.PieItem("", 2500.0F, face == LookFace.WHITE ? -5658199 : -12632257);
                pieItems[1] = new PieChartView.PieItem("", 2500.0F, face == LookFace.WHITE ? -1776412 : -8684677);
                pieItems[2] = new PieChartView.PieItem("", 2500.0F, face == LookFace.WHITE ? -3289651 : -10263709);
                pieItems[3] = new PieChartView.PieItem("", 2500.0F, face == LookFace.WHITE ? -2565928 : -9474193);
                this.pieChartView.setPieItems(pieItems);
                // Clearing the center text and title, and masking each label with ****, hides all
                // data while the lock overlay is shown.
                this.pieChartView.setCenterText("", 0);
                this.pieChartView.setTitle("");
                this.lockLayout.setVisibility(View.VISIBLE);
                this.netLongText.setText("净多头增仓 ****");
                this.netShortText.setText("净空头增仓 ****");
                this.longAddText.setText("多头增仓 ****");
                this.shortReduceText.setText("空头减仓 ****");
                this.longReduceText.setText("多头减仓 ****");
                this.shortAddText.setText("空头增仓 ****");
            }
            // postInvalidate asks for a redraw without requiring the UI thread. Any exception in
            // the branches above is swallowed, leaving whatever labels were already set.
            this.pieChartView.postInvalidate();
        } catch (Exception e) {
        }
    }

    /**
     * 应用颜色
     *
     * @param face 指定哪个主题
     */
    public final void applyFaceColors(LookFace face) {
        if (face == null) {
            return;
        }
        // Only WHITE gets the light palette; every other LookFace falls into the else branch with
        // the dark palette.
        if (face == LookFace.WHITE) {
            this.titleText.setTextColor(-14540254);
            this.dzjrdText.setTextColor(-14540254);
            this.functionText.setTextColor(-13421773);
            this.longAddText.setTextColor(-14540254);
            this.longReduceText.setTextColor(-14540254);
            this.shortAddText.setTextColor(-14540254);
            this.shortReduceText.setTextColor(-14540254);
            this.percentText.setTextColor(-14540254);
            this.labelText.setTextColor(-14540254);
            this.lockText.setTextColor(-14540254);

            this.mrdzjrdLockText.setTextColor(-14540254);
            // The second lock overlay swaps its background drawable per theme, just as the
            // description icon does below.
            this.mrdzjrdLockLayout.setBackgroundResource(R.drawable.img_qxzd_cover_bg_white);

            this.lineView.setBackgroundColor(-525827);
            this.descriptionIcon.setImageResource(R.drawable.icon_min_ggt_mark_white);
        } else {
            this.titleText.setTextColor(-1);
            this.dzjrdText.setTextColor(-1);
            this.functionText.setTextColor(-9734521);
            this.longAddText.setTextColor(-1);
            this.longReduceText.setTextColor(-1);
            this.shortAddText.setTextColor(-1);
            this.shortReduceText.setTextColor(-1);
            this.percentText.setTextColor(-1);
            this.labelText.setTextColor(-1);
            this.lockText.setTextColor(-1);

            this.mrdzjrdLockText.setTextColor(-1);
            this.mrdzjrdLockLayout.setBackgroundResource(R.drawable.img_qxzd_cover_bg_black);

            this.lineView.setBackgroundColor(-16777216);
            this.descriptionIcon.setImageResource(R.drawable.icon_min_ggt_mark_black);
        }
    }

    /**
     * 初始化view
     */
    public final void initView() {
        // Attaching to root makes the inflated children direct children of this RelativeLayout, so
        // findViewById below can locate them.
        LayoutInflater.from(context).inflate(R.layout.gold_capital_flow_view_layout, this, true);

        // All of these lookups must succeed before applyFaceColors and updateTextSizes run, since
        // both dereference each field without null checks.
        this.pieChartView = ((PieChartView) findViewById(R.id.pie_chart_view));
        this.netLongText = ((TextView) findViewById(R.id.tv_jdtzb));
        this.netShortText = ((TextView) findViewById(R.id.tv_jktzb));
        this.longAddText = ((TextView) findViewById(R.id.tv_dtzc));
        this.shortReduceText = ((TextView) findViewById(R.id.tv_ktjc));
        this.shortAddText = ((TextView) findViewById(R.id.tv_ktzc));
        this.longReduceText = ((TextView) findViewById(R.id.tv_dtjc));
        this.hotLineView = ((GoldBigCapitalHotLineView) findViewById(R.id.gold_capital_flow_line_view));
        this.lockLayout = ((LinearLayout) findViewById(R.id.ll_lock));
        this.lockText = ((TextView) findViewById(R.id.tv_lock));

        this.mrdzjrdLockLayout = ((LinearLayout)findViewById(R.id.ll_mrdzjrd_lock));
        this.mrdzjrdLockText = ((TextView)findViewById(R.id.tv_mrdzjrd_lock));
        this.titleText = ((TextView) findViewById(R.id.tv_jrzlzjlx));
        this.dzjrdText = ((TextView) findViewById(R.id.tv_dzjrd));
        this.functionText = ((TextView) findViewById(R.id.tv_function));
        this.percentText = ((TextView) findViewById(R.id.tv_percent));
        this.labelText = ((TextView) findViewById(R.id.tv_label));
        this.lineView = findViewById(R.id.view_line);
        this.descriptionIcon = ((ImageView) findViewById(R.id.iv_description));
        // The description icon, help text and both lock overlays share this view as their
        // listener; onClick tells them apart by id.
        this.descriptionIcon.setOnClickListener(this);
        this.functionText.setOnClickListener(this);
        this.lockLayout.setOnClickListener(this);

        this.mrdzjrdLockLayout.setOnClickListener(this);

        // The current theme and font scale are applied once at construction; later changes need
        // applyLookFace or updateTextSizes.
        applyFaceColors(ThemeManager.getInstance().getLookFace());
        updateTextSizes();
    }

    /**
     * 显示警告窗口
     */
    public final void showWarningDialog(Activity activity, String titleStr, String countStr) {
        // Does nothing for a missing or finishing activity, or for an empty title or content, so
        // no dialog ever shows without text.
        if ((activity == null) || (activity.isFinishing()) || (TextUtils.isEmpty(titleStr)) || (TextUtils.isEmpty(countStr))) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        if (!TextUtils.isEmpty(titleStr)) {
            dialog.setTitle(titleStr);
        }
        // The dialog has a single confirm button with no listener attached.
        dialog.setContent(countStr);
        dialog.setPositiveButton("确认", null);
        dialog.showFrom(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_description: {
                //点击弹出对话框
                try {
                    // Each link of the activity chain is checked, and a missing one ends the click
                    // via break without a dialog.
                    if ((this.chartContainer == null) || (this.chartContainer.getHolder() == null) || (this.chartContainer.getHolder().getHolder() == null) || (this.chartContainer.getHolder().getHolder().getActivity() == null)) {
                        break;
                    }
                    // Shows the main-capital-direction explanation loaded from string resources;
                    // any exception while resolving it is caught and ignored.
                    showWarningDialog(this.chartContainer.getHolder().getHolder().getActivity(), "主力资金动向",
                            this.chartContainer.getHolder().getHolder().getActivity().getResources().getString(R.string.minchart_gold_jrzljdx_warning));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case R.id.tv_function: {
                //显示帮助
                if ((this.chartContainer == null) || (this.chartContainer.getHolder() == null) || (this.chartContainer.getHolder().getHolder() == null) || (this.chartContainer.getHolder().getHolder().getActivity() == null)) {
                    break;
                }
                // Same activity chain as above, but here the dialog explains the big-capital heat
                // figure and no try block surrounds it.
                showWarningDialog(this.chartContainer.getHolder().getHolder().getActivity(), "大资金热度", this.chartContainer.getHolder().getHolder().getActivity().getResources().getString(R.string.minchart_gold_dzjrd_warning));
                return;

            }
            case R.id.ll_lock: {
                //点击解锁
                try {
                    // Picks the gold or futures upgrade URL by testing the container's stock. If
                    // the container or its activity chain is missing, the resulting exception is
                    // caught and nothing opens.
                    StockNavigator.openUrl(StockPredicates.isGold(this.chartContainer != null ? this.chartContainer.getStockVo() : null)
                            ? URLNetConfigManager.getInstace().getmURLNetConfigVo().getDZHRECHARGE_GOLD_JRZLZJDX_VIP()
                            : URLNetConfigManager.getInstace().getmURLNetConfigVo().getDZHRECHARGE_FUTURE_JRZLZJDX_VIP(),
                            this.chartContainer.getHolder().getHolder().getActivity(), null, null);
                    return;
                } catch (Exception e) {
                    return;
                }
            }

            case R.id.ll_mrdzjrd_lock: {
                //点击解锁
                try {
                    // Mirrors the lock overlay case above but uses the second pair of gold and
                    // futures upgrade URLs.
                    StockNavigator.openUrl(StockPredicates.isGold(this.chartContainer != null ? this.chartContainer.getStockVo() : null)
                                    ? URLNetConfigManager.getInstace().getmURLNetConfigVo().getDZHRECHARGE_GOLD_MRDZJRD_VIP()
                                    : URLNetConfigManager.getInstace().getmURLNetConfigVo().getDZHRECHARGE_FUTURE_MRDZJRD_VIP(),
                            this.chartContainer.getHolder().getHolder().getActivity(), null, null);

                } catch (Exception e) {
                    return;
                }
            }

        }
    }
}
