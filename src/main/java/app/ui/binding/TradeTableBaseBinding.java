/*
 * Binds a layout whose ConstraintLayout root holds a FrameLayout and three ViewStubs, handing the
 * stubs to callers so their content can be inflated on demand.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class TradeTableBaseBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ViewStub can inflate only once and removes itself from its parent when it does. After that,
   * this field still points at the detached stub, so the inflated view must be taken from the
   * return value of inflate().
   */
  @NonNull
  public final ViewStub card;

  @NonNull
  public final ViewStub list;

  @NonNull
  public final ViewStub state;

  @NonNull
  public final FrameLayout top;

  public TradeTableBaseBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub card,
      @NonNull ViewStub list, @NonNull ViewStub state, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.card = card;
    this.list = list;
    this.state = state;
    this.top = top;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeTableBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards when asked. attachToParent true with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.torvetor_fragment_trade_table_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Must run before any stub is inflated. An inflated stub has left the tree, so a lookup of its
   * id no longer returns that ViewStub.
   */
  @NonNull
  public static TradeTableBaseBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.card;
      ViewStub card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.list;
      ViewStub list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.state;
      ViewStub state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the outermost element is not a
      // ConstraintLayout.
      return new TradeTableBaseBinding((ConstraintLayout) rootView, card, list, state, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
