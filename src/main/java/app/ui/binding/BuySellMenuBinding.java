/*
 * Gives typed access to a layout whose root is itself one AppCompatTextView. inflate creates that
 * view and hands it to bind, which casts the root and stores it under all three fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;

public final class BuySellMenuBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text;

  /** The adapter's name for the same text view. */
  @NonNull
  public final AppCompatTextView title;

  public BuySellMenuBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
    // title is copied from text, so rootView, text and title are one object, and a change made
    // through any of them shows on the same view.
    this.title = text;
  }

  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuySellMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_adapter_buy_sell_menu, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or addView throws; the view is
      // attached before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuySellMenuBinding bind(@NonNull View rootView) {
    // An explicit null root fails here with the message "rootView". A non-null root that is not an
    // AppCompatTextView fails at the casts below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView text = (AppCompatTextView) rootView;

    return new BuySellMenuBinding((AppCompatTextView) rootView, text);
  }
}
