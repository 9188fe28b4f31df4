/*
 * Feeds a ListView with bond declare history rows, each showing the time, the declare type, and
 * the buy and sell price, yield rate and volume of one BondQuoteItem. getView inflates a row once
 * and keeps a HistoryViewHolder in its tag, so recycled rows are only rebound through bind. The
 * inner holder reads the adapter's look face, closing price and decimal count when coloring. A tap
 * on a row opens a quote detail dialog for the item last bound to that row.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.BondConst;

import app.ThemeManager;
import app.bond.dialog.BondDialogKt;
import app.util.PriceFormat;

import java.util.List;

/**
 * 债券全部历史申报信息 适配器
 */
public class BondHistoryAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and must be non-null because getCount calls size on it.
     */
    public List<BondQuoteItem> items;
    public LookFace lookFace;
    /**
     * Holds the closePrice constructor argument; it is the reference price when coloring and is
     * passed on to the detail dialog.
     */
    public final int unitScale;
    public final int decimalDigits;
    public final Activity activity;

    public BondHistoryAdapter(Activity activity, List<BondQuoteItem> items, LookFace lookFace, int closePrice, int decimalDigits) {
        this.activity = activity;
        setItems(items);
        this.lookFace = lookFace;
        this.unitScale = closePrice;
        this.decimalDigits = decimalDigits;
    }

    public void setLookFace(LookFace lookFace) {
        // Compares by reference and redraws only when the face really changes, so repeated theme
        // callbacks with the same face cost nothing.
        if (this.lookFace != lookFace) {
            this.lookFace = lookFace;
            notifyDataSetChanged();
        }
    }

    @Override
    public BondQuoteItem getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<BondQuoteItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoryViewHolder holder;
        // A null view means there is no recycled row, so the row is inflated and its holder stored
        // in the tag; otherwise that tag is reused, so every row passed back must have been
        // created here.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bond_quote_history_item, parent, false);
            holder = new HistoryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }
        holder.bind(getItem(position));
        return view;
    }

    /**
     * Non-static, so bind and onClick read the adapter's current lookFace, unitScale,
     * decimalDigits and activity.
     */
    public class HistoryViewHolder implements View.OnClickListener {
        public final TextView typeText;
        public final TextView buyPriceText;
        public final TextView buyRateText;
        public final TextView sellPriceText;
        public final TextView sellRateText;
        public final TextView buyVolumeText;
        public final TextView sellVolumeText;
        public final TextView timeText;

        public BondQuoteItem item;

        public HistoryViewHolder(View itemView) {
            this.typeText = itemView.findViewById(R.id.type_text_view);
            this.buyPriceText = itemView.findViewById(R.id.buy_price_text_view);
            this.buyRateText = itemView.findViewById(R.id.buy_rate_text_view);
            this.sellPriceText = itemView.findViewById(R.id.sell_price_text_view);
            this.sellRateText = itemView.findViewById(R.id.sell_rate_text_view);
            this.buyVolumeText = itemView.findViewById(R.id.buy_volume_text_view);
            this.sellVolumeText = itemView.findViewById(R.id.sell_volume_text_view);
            this.timeText = itemView.findViewById(R.id.time_text_view);
            // The whole row is the click target, and the listener is this holder, which stays with
            // the row through recycling.
            itemView.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        public final void bind(BondQuoteItem item) {
            // Kept so onClick opens the item the row currently shows, not the one it was created
            // for.
            this.item = item;
            // 颜色
            int textColor = lookFace == LookFace.WHITE ? Color.BLACK : Color.WHITE;
            // Only the time text follows the theme: black on WHITE and white on any other face;
            // the price, rate and volume texts take their colors from PriceFormat.
            timeText.setTextColor(textColor);
            // 时间
            timeText.setText(BondVo.formatTime(item.declareTime));

            // 申报
            String type = BondConst.BondDeal.getDealTypeText(item.declareType);
            typeText.setText(type);

            // 买入
            {
                // The item price is scaled by 10^decimalDigits and the closing price by
                // 10^item.priceDecimal, each truncated to long before they are compared; for
                // example, buyPrice 1.25 with decimalDigits 2 gives 125.
                int buyPriceColor = PriceFormat.priceColor(
                        (long) (item.buyPrice * Math.pow(10, decimalDigits)),
                        (long) (unitScale * Math.pow(10, item.priceDecimal))
                );
                int buyRateColor = PriceFormat.rateColor(item.buyYieldRate);

                buyPriceText.setText(BondVo.formatPrice(item.buyPrice, item.priceDecimal));
                buyRateText.setText(BondVo.formatYieldRate(item.buyPrice, item.buyYieldRate));
                buyVolumeText.setText(BondVo.formatVolume(item.buyVolume));

                buyPriceText.setTextColor(buyPriceColor);
                buyRateText.setTextColor(buyRateColor);
                // Volume reuses the price color rather than having a color of its own.
                buyVolumeText.setTextColor(buyPriceColor);
            }

            // 卖出
            {
                int sellPriceColor = PriceFormat.priceColor(
                        (long) (item.sellPrice * Math.pow(10, decimalDigits)),
                        (long) (unitScale * Math.pow(10, item.priceDecimal))
                );
                int sellRateColor = PriceFormat.rateColor(item.sellYieldRate);

                sellPriceText.setText(BondVo.formatPrice(item.sellPrice, item.priceDecimal));
                sellRateText.setText(BondVo.formatYieldRate(item.sellPrice, item.sellYieldRate));
                sellVolumeText.setText(BondVo.formatVolume(item.sellVolume));

                sellPriceText.setTextColor(sellPriceColor);
                sellRateText.setTextColor(sellRateColor);
                sellVolumeText.setTextColor(sellPriceColor);
            }
        }

        @Override
        public void onClick(View v) {
            // item is null only if the row is tapped before any bind.
            if (item == null) return;
            ThemeManager manager = ThemeManager.getInstance();
            // Uses the theme manager's current face rather than the adapter's lookFace, so the
            // dialog matches the app theme even if setLookFace has not been called yet.
            BondDialogKt.showQuoteDetail(activity, item, manager.getLookFace(), unitScale, decimalDigits);
        }
    }

}
