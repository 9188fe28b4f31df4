/*
 * Gives typed access to the tip text and the image view of the trade buy/sell tips layout. inflate
 * builds it from torvetor_layout_trade_buy_sell_tips, optionally adds it to parent, and passes the
 * root to bind, which finds both children and casts the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the two required views of torvetor_layout_trade_buy_sell_tips. The root is reached through
 * the public rootView field.
 */
public final class TradeBuySellTipsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatImageView tipsDown;

  public TradeBuySellTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tips, @NonNull AppCompatImageView tipsDown) {
    this.rootView = rootView;
    this.tips = tips;
    this.tipsDown = tipsDown;
  }

  @NonNull
  public static TradeBuySellTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the tips root rather than parent, so bind casts the
    // right view. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_layout_trade_buy_sell_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeBuySellTipsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tips;
      AppCompatTextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips_down;
      AppCompatImageView tipsDown = rootView.findViewById(id);
      if (tipsDown == null) {
        break missingId;
      }

      // Reached only when tips and tips_down both exist. A root of another type then throws
      // ClassCastException here.
      return new TradeBuySellTipsBinding((ConstraintLayout) rootView, tips, tipsDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
