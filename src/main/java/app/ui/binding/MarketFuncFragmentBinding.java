/*
 * Binds a layout whose root is itself the NoScrollGridView, exposed both as rootView and as
 * gridView; no children are looked up. inflate inflates without attaching, optionally adds the
 * root to the parent, then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.NoScrollGridView;

public final class MarketFuncFragmentBinding {
  @NonNull
  public final NoScrollGridView rootView;

  @NonNull
  public final NoScrollGridView gridView;

  public MarketFuncFragmentBinding(@NonNull NoScrollGridView rootView,
      @NonNull NoScrollGridView gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  @NonNull
  public NoScrollGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketFuncFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketFuncFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_market_func_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketFuncFragmentBinding bind(@NonNull View rootView) {
    // The only check: a null root fails fast with a NullPointerException whose message is
    // "rootView". A root of another class instead fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    NoScrollGridView gridView = (NoScrollGridView) rootView;

    return new MarketFuncFragmentBinding((NoScrollGridView) rootView, gridView);
  }
}
