/*
 * Shows a panel that combines a K-line view, a volume view and a multi-day capital detail view,
 * all fed from the StockVo of the MinChartContainer passed to setHolder. Until setHolder has run,
 * the methods that read data return early or return -1. As the MoveHolder of both chart views, the
 * panel receives the crosshair index in setScreenIndex. It builds the tip texts and colours from
 * the K-line rows, the aligned volume row and the getmData2939 array, then pushes the index back
 * to both views. refresh and onKLineLoaded reload the views and then update the closed-market
 * title and the volume delta labels, and applyTheme recolours every part for the WHITE look or the
 * other look.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3325Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.GGTKLineView;
import com.android.dazhihui.ui.widget.MoveView;

import app.ui.dialog.BaseDialog;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockNavigator;
import app.util.VolumeFormat;
import app.click.FontScale;

import java.net.URLEncoder;

public class GGTMinView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, MoveView.MoveHolder {

    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView titleCloseIcon;
    public GGTKLineView klineView;
    public LinearLayout volLayout, labelLayout;
    public TextView volLabel, moreText, volDeltaText, type1Text,color1Text;
    public TextView typeKlineText;
    public TextView labelText;
    public GGTVolView volView;
    public View line1, line2;
    public MinChartContainer chartContainer;
    public GGTDaysCapitalDetailView daysCapitalView;
    public boolean moveViewVisible;

    /**
     * Crosshair tip strings, filled by setScreenIndex in this order: holding percentage, formatted
     * volume, price and change.
     */
    public String[] tipTexts = new String[4];
    /**
     * Colours for the tips, indexed like tipTexts; setScreenIndex writes only slots 2 and 3 here.
     */
    public int[] tipValues = new int[4];

    public Drawable markDrawableWhite;
    public Drawable markDrawableBlack;
    public Drawable arrowDrawableWhite;
    public Drawable arrowDrawableBlack;
    /**
     * Set by applyTheme and read by updateVolDelta, so the delta text is coloured by the current
     * theme only after applyTheme has run at least once.
     */
    public int riseColor;
    public int fallColor;
    public LinearLayout klineLabelLayout;

    @Override
    public int getTotalPoint() {
        return 65;
    }

    /**
     * 是否点中十字线
     */
    @Override
    public boolean isTouchEnabled() {
        // Becomes true on a long click of the K-line view, so crosshair touch handling starts only
        // after that gesture.
        return this.moveViewVisible;
    }

    public GGTMinView(Context context) {
        super(context);
        initViews();
    }

    public GGTMinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GGTMinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates the layout into this view itself, so every findViewById below searches that
     * inflated tree. It then wires the click and long-click listeners and registers this panel as
     * the MoveHolder of both chart views, which makes their crosshair moves come back through
     * setScreenIndex. Text sizes are applied last, once all text views exist.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ggt_layout, this);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);

        titleLayout = (LinearLayout) findViewById(R.id.ggt_title_layout);
        titleText = (TextView) findViewById(R.id.ggt_title);
        titleCloseIcon = (ImageView) findViewById(R.id.ggt_title_close);
        labelLayout = (LinearLayout) findViewById(R.id.ggt_label_layout);
        labelText = (TextView) findViewById(R.id.ggt_label);
        moreText = (TextView) findViewById(R.id.ggt_more_tv);
        klineView = (GGTKLineView) findViewById(R.id.ggt_kline);
        volLayout = (LinearLayout) findViewById(R.id.ggt_vol_layout);
        volLabel = (TextView) findViewById(R.id.ggt_vol_label);
        volDeltaText = (TextView) findViewById(R.id.ggt_vol_delta);
        volView = (GGTVolView) findViewById(R.id.ggt_vol_view);
        klineLabelLayout = (LinearLayout) findViewById(R.id.ggt_kline_label);
        daysCapitalView = (GGTDaysCapitalDetailView) findViewById(R.id.ggt_days_capital);
        color1Text = (TextView) findViewById(R.id.color_1);
        type1Text = (TextView) findViewById(R.id.type_1);
        typeKlineText = (TextView) findViewById(R.id.type_kline);

        klineView.setOnLongClickListener(this);
        klineView.setDrawTime(false);

        titleCloseIcon.setOnClickListener(this);

        labelText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        klineView.setMoveHolder(this);
        volView.setMoveHolder(this);
        this.moveViewVisible = false;

        updateTextSizes();
    }

    /**
     * Index of the crosshair row; -1 means no row is selected, and updateVolDelta then shows the
     * latest value instead of a row's value.
     */
    public int screenIndex = -1;

    /**
     * Clears the selection here and in both chart views, so the tips and highlights stay
     * consistent across all three.
     */
    public void resetScreenIndex() {
        screenIndex = -1;
        klineView.setScreenIndex(screenIndex);
        volView.setScreenIndex(screenIndex);
    }

    /**
     * Each branch loads only its own theme's mark and arrow drawables and drops the other theme's
     * cached pair. A drawable is therefore fetched once per theme switch and reused while the
     * theme stays the same. The mark icon's bounds are its intrinsic size plus the dip2 pixel
     * offset on both axes, because setCompoundDrawables needs explicit bounds, unlike the arrow,
     * which uses setCompoundDrawablesWithIntrinsicBounds.
     */
    public void applyTheme(LookFace lookFace) {
        int dialogStyleVal = this.getResources().getDimensionPixelOffset(R.dimen.dip2);
        int title, label, more, riseTxtColor, fallTxtColor, volLabelTxtColor, bkColor;
        if (lookFace == LookFace.WHITE) {
            title = 0xFF3366CC;
            label = 0xFF222222;
            more = 0xFF888888;
            riseTxtColor = 0xFFEF3939;
            fallTxtColor = 0xFF01AA3B;
            volLabelTxtColor = 0xFF555555;

            riseColor = riseTxtColor;
            fallColor = fallTxtColor;

            bkColor = 0xFFF7F9FD;

            titleLayout.setBackgroundResource(R.drawable.bg_min_ggt_title_white);

            titleCloseIcon.setImageResource(R.drawable.icon_min_ggt_close_white);

            if (null == markDrawableWhite) {
                markDrawableBlack = null;
                markDrawableWhite = getResources().getDrawable(R.drawable.icon_min_ggt_mark_white);
            }
            Drawable markIcon = markDrawableWhite;
            markIcon.setBounds(0, 0, markIcon.getIntrinsicWidth() + dialogStyleVal,
                    markIcon.getIntrinsicHeight() + dialogStyleVal);
            labelText.setCompoundDrawables(null, null, markIcon, null);

            if (null == arrowDrawableWhite) {
                arrowDrawableBlack = null;
                arrowDrawableWhite = getResources().getDrawable(R.drawable.minute_index_arrow_white);
            }
            Drawable arrowIcon = arrowDrawableWhite;
            moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null);

        } else {
            title = 0xFF2C8DEA;
            label = 0xFFE4E9FE;
            more = 0xFFC9CBDC;
            riseTxtColor = 0xFFB01123;
            fallTxtColor = 0xFF3A6F15;
            volLabelTxtColor = 0xFFFEFEFE;

            riseColor = riseTxtColor;
            fallColor = fallTxtColor;

            bkColor = getResources().getColor(R.color.black_style_div_space);

            titleLayout.setBackgroundResource(R.drawable.bg_min_ggt_title_black);

            titleCloseIcon.setImageResource(R.drawable.icon_min_ggt_close_black);

            if (null == markDrawableBlack) {
                markDrawableWhite = null;
                markDrawableBlack = getResources().getDrawable(R.drawable.icon_min_ggt_mark_black);
            }
            Drawable markIcon = markDrawableBlack;
            markIcon.setBounds(0, 0, markIcon.getIntrinsicWidth() + dialogStyleVal, markIcon.getIntrinsicHeight() +
                    dialogStyleVal);
            labelText.setCompoundDrawables(null, null, markIcon, null);

            if (null == arrowDrawableBlack) {
                arrowDrawableWhite = null;
                arrowDrawableBlack = getResources().getDrawable(R.drawable.minute_index_arrow);
            }
            Drawable arrowIcon = arrowDrawableBlack;
            moreText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null);
        }

        titleText.setTextColor(title);
        labelText.setTextColor(label);
        moreText.setTextColor(more);
        volLabel.setTextColor(volLabelTxtColor);
        type1Text.setTextColor(volLabelTxtColor);
        typeKlineText.setTextColor(volLabelTxtColor);
        // The child views carry their own theme logic and must be told separately; the capital
        // view rereads the theme by itself.
        volView.applyTheme(lookFace);
        klineView.changeLookFace(lookFace);
        daysCapitalView.updateTheme();

        // 背景颜色
        line1.setBackgroundColor(bkColor);
        line2.setBackgroundColor(bkColor);

        postInvalidate();
    }

    /**
     * 打开H5详情页
     */
    public final void openWebDetail() {
        StockVo stockVo = null;
        if (null != chartContainer) {
            stockVo = chartContainer.getDataModel();
        }
        if (null != stockVo) {
            //活动对象
            FragmentActivity activity = chartContainer.getHolder().getHolder().getActivity();
            StockNavigator.openUrl(String.format("https://ggth5.example/ggth5/index.html#/ss/%s/%s", stockVo.getCode(), URLEncoder.encode(stockVo.getName
                    ())), activity, null, null);
        }
    }

    /**
     * 更新北向数据
     */
    public void updateDaysCapital() {
        if (null == chartContainer) {
            return;
        }
        StockVo stockVo = chartContainer.getDataModel();
        if (null == stockVo) {
            return;
        }
        Stock3325Vo stock3325Vo = stockVo.getStock3325Vo();
        if (null != stock3325Vo && null != stock3325Vo.getDataArray()) {
            daysCapitalView.setVisibility(VISIBLE);
            daysCapitalView.setDataArray(stock3325Vo.getDataArray());
        } else {
            daysCapitalView.setVisibility(GONE);
        }
    }

    /**
     * K-line data is reloaded first so that the volume range, the date title and the capital view
     * all read the freshly loaded data.
     */
    public void refresh() {
        klineView.reloadData();
        volView.updateVolumeRange();
        updateDateTitle();
        updateDaysCapital();
    }

    @Override
    public int getEndIndex() {
        if (null == chartContainer) {
            return -1;
        }
        StockVo stockVo = chartContainer.getDataModel();
        if (null == stockVo) {
            return -1;
        }
        return stockVo.getStock3321Vo().getDisplayLast();
    }

    @Override
    public int getStartIndex() {
        if (null == chartContainer) {
            return -1;
        }
        StockVo stockVo = chartContainer.getDataModel();
        if (null == stockVo) {
            return -1;
        }
        return stockVo.getStock3321Vo().getDisplayFirst();
    }

    /**
     * Each size is a base size in sp scaled by the shared FontScale instance, so a change in the
     * app's font scale shows up the next time this runs.
     */
    public final void updateTextSizes() {
        FontScale fontManager = FontScale.getInstance();
        titleText.setTextSize(fontManager.scaleBase(14.0F));
        labelText.setTextSize(fontManager.scaleBase(17.0F));
        moreText.setTextSize(fontManager.scaleBase(14.0F));
        type1Text.setTextSize(fontManager.scaleBase(12.0F));
        typeKlineText.setTextSize(fontManager.scaleBase(12.0F));
        volLabel.setTextSize(fontManager.scaleBase(12.0F));
        volDeltaText.setTextSize(fontManager.scaleBase(12.0F));
    }

    /** New K-line data came in: the volume range and the date title follow it. */
    public void onKLineLoaded() {
        refreshVolView();
        updateDateTitle();
    }

    public void refreshVolView() {
        volView.updateVolumeRange();
    }

    /**
     * Uses the activity reached through the container chain and shows a non-cancelable explanation
     * dialog with a single confirm button, only when that activity is non-null.
     */
    public final void showWarnDialog() {
        FragmentActivity activity = chartContainer.getHolder().getHolder().getActivity();
        if (null != activity) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(getContext().getResources().getString(R.string.warn));
            baseDialog.setContent("北向资金线即外资持股比 = 外资持股数除以该公司流通股数。北向资金线一定程度表明外资对股市的态度");
            baseDialog.setLinkable(true);
            baseDialog.setConfirmButton("知道了", null);
            baseDialog.setCancelable(false);
            baseDialog.showDialog(activity);
        }
    }

    /**
     * 更新增持资金显示
     */
    public final void updateVolDelta(int index) {
        if (null == chartContainer) {
            return;
        }
        StockVo stockVo = chartContainer.getDataModel();
        if (null == stockVo) {
            return;
        }

        long value = stockVo.getStock3321Vo().getLatestVol();
        if (index >= 0) {
            long[] singleData = volView.getAlignDataRow(index);
            if (null != singleData) {
                value = singleData[2];
            } else {
                value = 0L;
            }
        }
        if (0 == value) {
            volLabel.setVisibility(View.INVISIBLE);
            volDeltaText.setVisibility(View.INVISIBLE);
        } else {
            if (value > 0L) {
                volLabel.setVisibility(View.VISIBLE);
                volDeltaText.setVisibility(View.VISIBLE);
                volLabel.setText("近一日北向资金增持：");
                volDeltaText.setText(VolumeFormat.formatVolume(stockVo, PriceFormatter.formatLong(value)) + "股");
                volDeltaText.setTextColor(riseColor);
            } else {
                volLabel.setVisibility(View.VISIBLE);
                volDeltaText.setVisibility(View.VISIBLE);
                volLabel.setText("近一日北向资金减持：");
                volDeltaText.setTextColor(fallColor);
                volDeltaText.setText(VolumeFormat.formatVolume(stockVo, PriceFormatter.formatLong(-value)) + "股");
            }
        }
    }

    /**
     * 更新时间显示
     */
    public final void updateDateTitle() {
        if (null == chartContainer) {
            return;
        }
        StockVo stockVo = chartContainer.getDataModel();
        if (null == stockVo) {
            return;
        }

        long currentDate = stockVo.getStock3321Vo().getLatestDate();
        if (currentDate < 0) {
            currentDate = -currentDate;
            long year = currentDate / 10000;
            long month = (currentDate % 10000) / 100;
            long date = currentDate % 100;
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(year + "年" + month + "月" + date + "日，沪深港通休市");
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        updateVolDelta(screenIndex);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.ggt_title_close) {
            if (id == R.id.ggt_more_tv) {
                openWebDetail();
            } else if (id == R.id.ggt_label) {
                showWarnDialog();
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        setMoveViewVisible(true);
        // Returning true consumes the long click, so no normal click follows it.
        return true;
    }

    /**
     * Must be called before any data-dependent method does useful work; both chart views get the
     * same container and the dzh font-size flag.
     */
    public void setHolder(MinChartContainer holder) {
        chartContainer = holder;
        volView.setDzhFontSize(true);
        volView.setHolder(holder);
        klineView.setDzhFontSize(true);
        klineView.setHolder(holder);
        postInvalidate();
    }

    @Override
    public void setMoveViewVisible(boolean visible) {
        this.moveViewVisible = visible;
    }

    @Override
    public void setScreenIndex(int screenIndex) {
        if (null == chartContainer) {
            return;
        }
        StockVo stockVo = chartContainer.getDataModel();
        if (null == stockVo) {
            return;
        }

        this.screenIndex = screenIndex;
        int[] singleData = klineView.getKLineItem(screenIndex);
        int[] forwardSingleData = klineView.getKLineItem(screenIndex - 1);
        long[] volArray = volView.getAlignDataRow(screenIndex);

        long curDate = -1;
        String volume;
        String gap, growthStr;
        String middle, middleImg;
        int growthColor;

        if (null != volArray) {
            curDate = volArray[0];
            // A zero date in the volume row falls back to column 0 of the aligned K-line data at
            // the same index, when that row exists.
            if (curDate == 0) {
                int[][] data = stockVo.getStock3321Vo().getAlignKdata();
                if (null != data && screenIndex < data.length) {
                    curDate = data[screenIndex][0];
                }
            }
            middle = PriceFormatter.formatDate((int) curDate);
            // The percentage checks the row's own date, so a row whose date came from the fallback
            // still shows "--"; otherwise column 1 is in hundredths of a percent, for example 250
            // gives "2.5%".
            if (volArray[0] == 0) {
                middleImg = "--";
            } else {
                float val1 = volArray[1] / 100f;
                middleImg = val1 + "%";
            }
            long vol;
            int[] data2939 = stockVo.getmData2939();
            if (null == data2939 || 0 == volArray[1]) {
                vol = 0L;
            } else {
                // Volume is the converted value of data2939[6], times data2939[2], times the
                // percentage column, divided by 10000. For example 1000 × 5 × 250 / 10000 = 125.
                // It is 0 when the array is missing or the percentage is 0.
                vol = PriceFormatter.toLongValue(data2939[6]) * data2939[2] * volArray[1] / 10000L;
            }
            volume = VolumeFormat.formatVolume(stockVo, PriceFormatter.formatLong(vol));
        } else {
            middle = "--";
            middleImg = "--";
            volume = "--";
        }
        // Starts from the neutral colour for a zero change, which stays in use when there is no
        // previous row.
        growthColor = PriceFormat.getRiseFallColor(0);

        if (null != singleData) {
            // Column 4 of the K-line row is the price that is formatted. The change and the colour
            // compare it with column 4 of the previous row, and the change is "--" at the first
            // row.
            growthStr = PriceFormat.formatPrice(singleData[4], stockVo.getmDecimalLen());
            gap = "--";
            if (forwardSingleData != null) {
                gap = PriceFormat.formatChange(singleData[4], forwardSingleData[4]);
                growthColor = PriceFormat.getCompareColor(singleData[4], forwardSingleData[4]);
            }
        } else {
            growthStr = "--";
            gap = "--";
        }
        tipTexts[0] = middleImg;
        tipTexts[1] = volume;
        tipTexts[2] = growthStr;
        tipTexts[3] = gap;
        // 价格与涨跌使用同一颜色
        tipValues[2] = growthColor;
        tipValues[3] = growthColor;

        // The cross info is set before the index is passed on, so the K-line view already holds
        // the new tips when it redraws at that index.
        this.klineView.setCrossInfo(middle, tipTexts, tipValues);
        klineView.setScreenIndex(screenIndex);
        volView.setScreenIndex(screenIndex);
        updateVolDelta(screenIndex);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            updateTextSizes();
        }
    }

}
