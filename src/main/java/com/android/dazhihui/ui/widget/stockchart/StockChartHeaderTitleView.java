package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import app.ThemeManager;
import app.util.PriceFormat;

/**
 * Title of the stock detail screen: name and code on the first line with a "融" badge for margin
 * stocks, and, when price showing is on, the latest price with its change below.
 */
public class StockChartHeaderTitleView extends LinearLayout {
    private final TextView nameText;
    private final TextView codeText;
    private final TextView rongText;
    private final TextView priceText;
    private StockVo stockVo;

    public StockChartHeaderTitleView(Context context) {
        this(context, null);
    }

    public StockChartHeaderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout firstLine = new LinearLayout(context);
        firstLine.setGravity(Gravity.CENTER_VERTICAL);
        nameText = text(context, 16);
        codeText = text(context, 12);
        rongText = text(context, 10);
        rongText.setText("融");
        rongText.setVisibility(GONE);
        firstLine.addView(nameText);
        firstLine.addView(codeText);
        firstLine.addView(rongText);
        addView(firstLine);
        priceText = text(context, 12);
        priceText.setVisibility(GONE);
        addView(priceText);
        applyLookFace();
    }

    /**
     * Name, code and badge in the skin's name colour: the chart fragment's nameTextColor, which its changeLookFace sets
     * before it refreshes this view (换肤); elsewhere that of the app's skin, light on black, dark on white.
     */
    private void applyLookFace() {
        int color = ThemeManager.getInstance().getLookFace() == LookFace.WHITE ? 0xFF222222 : 0xFFB4BDCE;
        try {
            Fragment fragment = FragmentManager.findFragment(this);
            if (fragment instanceof StockChartFragment) {
                color = ((StockChartFragment) fragment).nameTextColor;
            }
        } catch (IllegalStateException notInAFragment) {
            // a screen's own title (成交明细) or not yet placed
        }
        nameText.setTextColor(color);
        codeText.setTextColor(color);
        rongText.setTextColor(color);
    }

    private static TextView text(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(4, 0, 4, 0);
        return view;
    }

    public void setStockVo(StockVo stockVo) {
        this.stockVo = stockVo;
        refreshView();
    }

    public void setNameAndCode(String name, String code) {
        nameText.setText(name);
        codeText.setText(code);
    }

    public void setStockInfo(String name, String code) {
        setNameAndCode(name, code);
    }

    public void setHasRong(boolean hasRong) {
        rongText.setVisibility(hasRong ? VISIBLE : GONE);
    }

    public void setShowPrice(boolean showPrice) {
        priceText.setVisibility(showPrice ? VISIBLE : GONE);
    }

    /** Shows "price change percent" in the colour of the change sign. */
    public void setPriceInfo(String price, String percent, String change) {
        priceText.setText(price + "  " + change + "  " + percent);
        int color = Color.GRAY;
        if (percent != null && percent.startsWith("+")) {
            color = PriceFormat.getRiseColor();
        } else if (percent != null && percent.startsWith("-")) {
            color = PriceFormat.getFallColor();
        }
        priceText.setTextColor(color);
    }

    /** Redraws name, code, badge and price from the stock set last. */
    public void refreshView() {
        applyLookFace();
        if (stockVo == null) {
            return;
        }
        setNameAndCode(stockVo.getName(), stockVo.getCode());
        setHasRong(stockVo.getLoanable());
        if (!TextUtils.isEmpty(stockVo.getZx())) {
            priceText.setText(stockVo.getZx() + "  " + stockVo.getZd() + "  " + stockVo.getZdf());
            priceText.setTextColor(stockVo.getCp() == 0 ? Color.GRAY : PriceFormat.colorOf(stockVo.getZxj() - stockVo.getCp()));
        } else {
            priceText.setText("");
            priceText.setTextColor(Color.GRAY);
        }
    }
}
