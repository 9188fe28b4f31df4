/*
 * Binds a layout whose root is a NestedLinearLayout, looking up twelve child views by id and
 * keeping them in final fields. inflate builds the layout, attaches it if asked, and hands it to
 * bind. bind finds the children in a fixed order and then calls the constructor. A lookup that
 * returns null aborts bind with an exception naming that id. The root is held twice, as rootView
 * and as rootContainer, and both come from the same cast of the view bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;
import com.torvetor.market.widget.MarketDivideLineView;
import com.torvetor.trade.entrust.custom.NestedLinearLayout;
import com.torvetor.trade.entrust.query.widget.DesignatedContractView;
import com.torvetor.trade.entrust.query.widget.TradeNumberAllView;
import com.torvetor.trade.entrust.query.widget.TradeStockCodeNameView;

/**
 * Holds the views of torvetor_fragment_certificate. There is no inflate(LayoutInflater) overload, so
 * callers always pass a parent and a flag.
 */
public final class CertificateBinding {

    public final AppCompatTextView availableNumber;

    public final DesignatedContractView contractView;

    public final AppCompatTextView designatedContract;

    public final FrameLayout frameLayoutBottom;

    public final MarketDivideLineView marketDivideLine;

    /**
     * Not a looked-up child: bind fills it with the root itself, so it is the same object as
     * rootView.
     */
    public final NestedLinearLayout rootContainer;

    public final TradeNumberAllView numberView;

    public final TradeStockCodeNameView stockCodeName;

    public final AppCompatTextView subscribeView;

    public final AppCompatTextView tips;

    public final AppCompatImageView tipsArrow;

    public final AppCompatTextView tipsBottom;

    public final AppCompatImageView tipsBottomArrow;

    public final NestedLinearLayout rootView;

    /**
     * Stores the arguments with no checks. The order must match the call at the end of bind, where
     * rootContainer receives the same view as rootView and several parameters share the
     * AppCompatTextView type.
     */
    public CertificateBinding(
            NestedLinearLayout rootView,
            AppCompatTextView availableNumber,
            DesignatedContractView contractView,
            AppCompatTextView designatedContract,
            FrameLayout frameLayoutBottom,
            MarketDivideLineView marketDivideLine,
            NestedLinearLayout rootContainer,
            TradeNumberAllView numberView,
            TradeStockCodeNameView stockCodeName,
            AppCompatTextView subscribeView,
            AppCompatTextView tips,
            AppCompatImageView tipsArrow,
            AppCompatTextView tipsBottom,
            AppCompatImageView tipsBottomArrow) {
        this.rootView = rootView;
        this.availableNumber = availableNumber;
        this.contractView = contractView;
        this.designatedContract = designatedContract;
        this.frameLayoutBottom = frameLayoutBottom;
        this.marketDivideLine = marketDivideLine;
        this.rootContainer = rootContainer;
        this.numberView = numberView;
        this.stockCodeName = stockCodeName;
        this.subscribeView = subscribeView;
        this.tips = tips;
        this.tipsArrow = tipsArrow;
        this.tipsBottom = tipsBottom;
        this.tipsBottomArrow = tipsBottomArrow;
    }

    public NestedLinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes false to the inflater and attaches by hand, so bind receives the new layout rather
     * than the parent the inflater would return on attach. parent must be non-null when
     * attachToParent is true.
     */
    public static CertificateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_certificate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first null lookup breaks out with id left on that lookup. For example, a missing tips
     * view leaves id equal to R.id.tips, and tipsArrow onward is never checked. Each found view is
     * cast to its declared type on assignment, so a view of another type with a matching id throws
     * ClassCastException.
     */
    public static CertificateBinding bind(View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        missingId: {
            id = R.id.available_number;
            AppCompatTextView availableNumber = rootView.findViewById(id);
            if (availableNumber == null) {
                break missingId;
            }

            id = R.id.contract;
            DesignatedContractView contractView = rootView.findViewById(id);
            if (contractView == null) {
                break missingId;
            }

            id = R.id.designated_contract;
            AppCompatTextView designatedContract = rootView.findViewById(id);
            if (designatedContract == null) {
                break missingId;
            }

            id = R.id.frame_layout_bottom;
            FrameLayout frameLayoutBottom = rootView.findViewById(id);
            if (frameLayoutBottom == null) {
                break missingId;
            }

            id = R.id.market_divide_line_View;
            MarketDivideLineView marketDivideLine = rootView.findViewById(id);
            if (marketDivideLine == null) {
                break missingId;
            }

            // The root is cast here, between lookups, and not found by id. If rootView is not a
            // NestedLinearLayout, the ClassCastException comes after the first five children were
            // found but before the rest are checked.
            NestedLinearLayout rootContainer = (NestedLinearLayout) rootView;

            id = R.id.number;
            TradeNumberAllView numberView = rootView.findViewById(id);
            if (numberView == null) {
                break missingId;
            }

            id = R.id.stock_code_name;
            TradeStockCodeNameView stockCodeName = rootView.findViewById(id);
            if (stockCodeName == null) {
                break missingId;
            }

            id = R.id.subscribe;
            AppCompatTextView subscribeView = rootView.findViewById(id);
            if (subscribeView == null) {
                break missingId;
            }

            id = R.id.tips;
            AppCompatTextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.tips_arrow;
            AppCompatImageView tipsArrow = rootView.findViewById(id);
            if (tipsArrow == null) {
                break missingId;
            }

            id = R.id.tips_bottom;
            AppCompatTextView tipsBottom = rootView.findViewById(id);
            if (tipsBottom == null) {
                break missingId;
            }

            id = R.id.tips_bottom_arrow;
            AppCompatImageView tipsBottomArrow = rootView.findViewById(id);
            if (tipsBottomArrow == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded; the same cast already passed above,
            // so it cannot fail here.
            return new CertificateBinding((NestedLinearLayout) rootView, availableNumber, contractView,
                    designatedContract, frameLayoutBottom, marketDivideLine, rootContainer, numberView,
                    stockCodeName, subscribeView, tips, tipsArrow, tipsBottom, tipsBottomArrow);
        }
        // Reached only through a break. getResourceName gives the full name of the failed id for
        // the message, and the NullPointerException propagates to whoever called bind or inflate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
