/*
 * Binds a layout rooted at a ConstraintLayout that holds four text views and a RecyclerView.
 * inflate always takes a parent and a flag; it inflates without attaching, adds the root to parent
 * when asked, and passes it to bind. bind finds the five children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it casts the root and builds
 * the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

/**
 * Holds the views of torvetor_trade_stock_position_layout. Every field is non-null once bind returns.
 */
public final class StockPositionBinding {

    public final AppCompatTextView actualPaymentDays;

    public final AppCompatTextView individualPositions;

    public final AppCompatTextView operateNumber;

    public final RecyclerView positionSelect;

    public final AppCompatTextView temporaryPositions;

    public final ConstraintLayout rootView;

    /**
     * Stores its arguments unchanged. Four of them are AppCompatTextView, so the order must match
     * the call at the end of bind, or values land in the wrong fields without a compile error.
     */
    public StockPositionBinding(
            ConstraintLayout rootView,
            AppCompatTextView actualPaymentDays,
            AppCompatTextView individualPositions,
            AppCompatTextView operateNumber,
            RecyclerView positionSelect,
            AppCompatTextView temporaryPositions) {
        this.rootView = rootView;
        this.actualPaymentDays = actualPaymentDays;
        this.individualPositions = individualPositions;
        this.operateNumber = operateNumber;
        this.positionSelect = positionSelect;
        this.temporaryPositions = temporaryPositions;
    }

    /**
     * Inflating with false and adding by hand keeps bind working on the new root instead of the
     * parent the inflater would return. attachToParent set to true needs a non-null parent.
     */
    public static StockPositionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_trade_stock_position_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StockPositionBinding bind(View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // A miss on position_select, for example, leaves id equal to R.id.position_select, drops
        // the three text views already found, and skips temporary_positions.
        missingId: {
            id = R.id.actual_payment_days;
            AppCompatTextView actualPaymentDays = rootView.findViewById(id);
            if (actualPaymentDays == null) {
                break missingId;
            }

            id = R.id.individual_positions;
            AppCompatTextView individualPositions = rootView.findViewById(id);
            if (individualPositions == null) {
                break missingId;
            }

            id = R.id.operate_number;
            AppCompatTextView operateNumber = rootView.findViewById(id);
            if (operateNumber == null) {
                break missingId;
            }

            id = R.id.position_select;
            RecyclerView positionSelect = rootView.findViewById(id);
            if (positionSelect == null) {
                break missingId;
            }

            id = R.id.temporary_positions;
            AppCompatTextView temporaryPositions = rootView.findViewById(id);
            if (temporaryPositions == null) {
                break missingId;
            }

            return new StockPositionBinding((ConstraintLayout) rootView, actualPaymentDays,
                    individualPositions, operateNumber, positionSelect, temporaryPositions);
        }
        // Reached only through a break; getResourceName turns the failed id into its full name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
