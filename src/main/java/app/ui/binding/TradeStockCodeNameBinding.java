/*
 * Binds the trade stock code and name layout to typed final fields: a ConstraintLayout root with
 * an order-method text, a code entry and two name texts. inflate builds the tree unattached, adds
 * it to the parent only on request, and then calls bind. bind finds the four children in order and
 * either builds the binding or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the four views of torvetor_trade_stock_code_name_layout. stockCode is the only editable one;
 * the other three are text views.
 */
public final class TradeStockCodeNameBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView entrustMethod;

    @NonNull
    public final AppCompatEditText stockCode;

    @NonNull
    public final AppCompatTextView stockCodeName;

    @NonNull
    public final AppCompatTextView stockName;

    public TradeStockCodeNameBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView entrustMethod,
            @NonNull AppCompatEditText stockCode,
            @NonNull AppCompatTextView stockCodeName,
            @NonNull AppCompatTextView stockName
    ) {
        this.rootView = rootView;
        this.entrustMethod = entrustMethod;
        this.stockCode = stockCode;
        this.stockCodeName = stockCodeName;
        this.stockName = stockName;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeStockCodeNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed so the root can take layout params from it. attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.torvetor_trade_stock_code_name_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradeStockCodeNameBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.entrust_method;
            AppCompatTextView entrustMethod = rootView.findViewById(id);
            if (entrustMethod == null) {
                break missingId;
            }

            // stockCode must be an AppCompatEditText. A view with this id of another class makes
            // the assignment throw ClassCastException instead of reaching the null check.
            id = R.id.stock_code;
            AppCompatEditText stockCode = rootView.findViewById(id);
            if (stockCode == null) {
                break missingId;
            }

            id = R.id.stock_code_name;
            AppCompatTextView stockCodeName = rootView.findViewById(id);
            if (stockCodeName == null) {
                break missingId;
            }

            id = R.id.stock_name;
            AppCompatTextView stockName = rootView.findViewById(id);
            if (stockName == null) {
                break missingId;
            }

            return new TradeStockCodeNameBinding((ConstraintLayout) rootView, entrustMethod, stockCode, stockCodeName, stockName);
        }
        // For example, when stock_code_name is absent, entrust_method and stock_code have already
        // been found, id is left as stock_code_name, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
