/*
 * Binds a FrameLayout root that holds a FrameLayout content area and a TradeMinChartTreadPrice
 * view. inflate creates the layout detached, optionally attaches it, and passes the root to bind.
 * bind looks up both children and throws, naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.custom.TradeMinChartTreadPrice;

public final class TradeEntrustMainBinding {
    public final FrameLayout rootView;

    /**
     * Both the root and this child are FrameLayouts. This field holds the child found by
     * R.id.content, not the root.
     */
    public final FrameLayout content;

    public final TradeMinChartTreadPrice tradeMinChartTreadPrice;

    public TradeEntrustMainBinding(FrameLayout rootView, FrameLayout content,
            TradeMinChartTreadPrice tradeMinChartTreadPrice) {
        this.rootView = rootView;
        this.content = content;
        this.tradeMinChartTreadPrice = tradeMinChartTreadPrice;
    }

    /**
     * getRootView and getRoot return the same field.
     */
    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeEntrustMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root instead of the parent, which
        // keeps the FrameLayout cast in bind valid.
        View root = inflater.inflate(R.layout.torvetor_fragment_trade_entrust_mian, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradeEntrustMainBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its ID to report it.
        int id;
        missingId:
        {
            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.trade_min_chart_tread_price;
            // The assignment casts the found view to TradeMinChartTreadPrice, so a different view
            // class under this ID throws ClassCastException rather than the missing-view message.
            TradeMinChartTreadPrice tradeMinChartTreadPrice = rootView.findViewById(id);
            if (tradeMinChartTreadPrice == null) {
                break missingId;
            }

            return new TradeEntrustMainBinding((FrameLayout) rootView, content,
                    tradeMinChartTreadPrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
