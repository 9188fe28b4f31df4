/*
 * Binds a layout with two RecyclerViews, two AppCompatTextViews and a FifthGearLineView under a
 * ConstraintLayout root. Callers create it with the three-argument inflate or with bind on an
 * existing tree, and reach the root through the public rootView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.query.widget.FifthGearLineView;

public final class TradeFifthGearBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView buy;

  @NonNull
  public final AppCompatTextView increase;

  @NonNull
  public final AppCompatTextView latestPrice;

  @NonNull
  public final FifthGearLineView proportion;

  @NonNull
  public final RecyclerView sell;

  /**
   * Stores the views without checks. The argument order must match the call in bind, which passes
   * them in field order.
   */
  public TradeFifthGearBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView buy,
      @NonNull AppCompatTextView increase, @NonNull AppCompatTextView latestPrice,
      @NonNull FifthGearLineView proportion, @NonNull RecyclerView sell) {
    this.rootView = rootView;
    this.buy = buy;
    this.increase = increase;
    this.latestPrice = latestPrice;
    this.proportion = proportion;
    this.sell = sell;
  }

  @NonNull
  public static TradeFifthGearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets LayoutParams of the parent's type. Attaching is done
    // separately below, so a null parent with attachToParent true throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.torvetor_trade_fifth_gear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run buy, increase, latest_price, proportion, sell. When several are missing, the first
   * one in that order is the id named in the exception.
   */
  @NonNull
  public static TradeFifthGearBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.buy;
      RecyclerView buy = rootView.findViewById(id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.increase;
      AppCompatTextView increase = rootView.findViewById(id);
      if (increase == null) {
        break missingId;
      }

      id = R.id.latest_price;
      AppCompatTextView latestPrice = rootView.findViewById(id);
      if (latestPrice == null) {
        break missingId;
      }

      id = R.id.proportion;
      // FifthGearLineView is a custom class. The layout must declare it, or a subclass, under
      // proportion, or the cast on this line throws ClassCastException.
      FifthGearLineView proportion = rootView.findViewById(id);
      if (proportion == null) {
        break missingId;
      }

      id = R.id.sell;
      RecyclerView sell = rootView.findViewById(id);
      if (sell == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root cast fails with ClassCastException if
      // the outermost element is not a ConstraintLayout.
      return new TradeFifthGearBinding((ConstraintLayout) rootView, buy, increase, latestPrice,
          proportion, sell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
