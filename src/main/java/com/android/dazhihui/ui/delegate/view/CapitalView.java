package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.util.Functions;

/**
 * The capital card of a trade menu: total assets of the fund query (11104 / 12132) on top, with
 * the 资金详情 link (tvDetail) and the 银证转账 button (imgYzzz); market value, available funds
 * and profit below, hidden while collapsed. In mode 1 (credit account) a net assets line shows
 * the extra query's value.
 */
public class CapitalView extends LinearLayout implements View.OnClickListener {
    private static final String[] LABELS = {"总市值", "可用", "盈亏"};
    private static final String[] FIELDS = {"1065", "1078", "1064"};
    private static final String NET_ASSET_FIELD = "6104";

    private TextView totalText;
    private TextView netAssetText;
    private final TextView[] valueTexts = new TextView[FIELDS.length];
    private LinearLayout detailLayout;
    private LinearLayout netAssetLayout;
    private ClickListener clickListener;

    public interface ClickListener {
        void onViewClick(int id);
    }

    public CapitalView(Context context) {
        this(context, null);
    }

    public CapitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews();
    }

    /** The large type face's view uses bigger text and names its detail link tv_Zjxq. */
    protected boolean isLarge() {
        return false;
    }

    private void initViews() {
        int textSize = isLarge() ? 20 : 14;
        LinearLayout top = new LinearLayout(getContext());
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(newText("总资产", textSize));
        totalText = newText("--", textSize + 4);
        top.addView(totalText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView detail = newText("资金详情", textSize);
        detail.setId(isLarge() ? R.id.tv_Zjxq : R.id.tvDetail);
        detail.setOnClickListener(this);
        top.addView(detail);
        ImageView transfer = new ImageView(getContext());
        transfer.setId(R.id.imgYzzz);
        transfer.setBackgroundResource(R.drawable.yzzz_bg);
        transfer.setOnClickListener(this);
        top.addView(transfer);
        addView(top);

        netAssetLayout = new LinearLayout(getContext());
        netAssetLayout.addView(newText("净资产", textSize));
        netAssetText = newText("--", textSize);
        netAssetLayout.addView(netAssetText);
        netAssetLayout.setVisibility(GONE);
        addView(netAssetLayout);

        detailLayout = new LinearLayout(getContext());
        for (int i = 0; i < FIELDS.length; i++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.addView(newText(LABELS[i], textSize));
            valueTexts[i] = newText("--", textSize);
            cell.addView(valueTexts[i]);
            detailLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(detailLayout);
    }

    private TextView newText(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }

    /** Fills the card from row position of a fund query reply; a null packet keeps what is shown. */
    public void setData(TradePacket packet, int position) {
        if (packet == null || position >= packet.getRowCount()) {
            return;
        }
        totalText.setText(valueOf(packet.getString(position, "1087")));
        for (int i = 0; i < FIELDS.length; i++) {
            String value = valueOf(packet.getString(position, FIELDS[i]));
            valueTexts[i].setText(value);
        }
        // The profit is red above zero and green below.
        double profit = Functions.toDouble(valueTexts[2].getText().toString());
        valueTexts[2].setTextColor(profit > 0 ? Color.RED : profit < 0 ? Color.rgb(0x29, 0xa0, 0x3b) : Color.BLACK);
    }

    /** The net assets of the extra query (12326) at the row of the fund query. */
    public void setExtraData(TradePacket packet, int position) {
        if (packet == null || packet.getRowCount() == 0) {
            return;
        }
        int row = position < packet.getRowCount() ? position : 0;
        netAssetText.setText(valueOf(packet.getString(row, NET_ASSET_FIELD)));
    }

    private static String valueOf(String value) {
        return value == null || value.trim().length() == 0 ? "--" : value;
    }

    public void setMode(int mode) {
        netAssetLayout.setVisibility(mode == 1 ? VISIBLE : GONE);
    }

    public void setCollapsed(boolean collapsed) {
        detailLayout.setVisibility(collapsed ? GONE : VISIBLE);
    }

    /** Back to "--", as after a logout. */
    public void clear() {
        totalText.setText("--");
        netAssetText.setText("--");
        for (TextView valueText : valueTexts) {
            valueText.setText("--");
            valueText.setTextColor(Color.BLACK);
        }
    }

    public void setCapitalViewClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onViewClick(v.getId());
        }
    }
}
