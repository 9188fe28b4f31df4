/*
 * Gives typed access to the head row of a purchase page: a title and three text views used as
 * buttons, all under one LinearLayout root. bind casts the root and looks up each child by id in a
 * single call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * Typed references for three_trade_share_purchase_top_layout (the head of the Beijing new-stock page).
 */
public final class ThreeTradeSharePurchaseTopLayoutBinding {
    public final LinearLayout rootView;
    public final TextView titleText;
    public final TextView batchPurchaseButton;
    public final TextView ipoPurchaseButton;
    public final TextView newsButton;

    private ThreeTradeSharePurchaseTopLayoutBinding(LinearLayout rootView, TextView titleText,
            TextView batchPurchaseButton, TextView ipoPurchaseButton, TextView newsButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.batchPurchaseButton = batchPurchaseButton;
        this.ipoPurchaseButton = ipoPurchaseButton;
        this.newsButton = newsButton;
    }

    /**
     * No lookup is checked, so a field holds null when the layout has no view with that id. A root
     * that is not a LinearLayout throws ClassCastException.
     */
    public static ThreeTradeSharePurchaseTopLayoutBinding bind(View rootView) {
        return new ThreeTradeSharePurchaseTopLayoutBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.titleText), rootView.findViewById(R.id.batchPurchaseButton),
                rootView.findViewById(R.id.ipoPurchaseButton), rootView.findViewById(R.id.newsButton));
    }
}
