/*
 * Wraps a list-item layout with three CustomTextView children under a LinearLayout root. inflate
 * builds the item, adds it to the given parent when asked, and delegates to bind, which finds the
 * three children by id and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;

public final class StockItemBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * All three fields are CustomTextView, so a view of another class at these ids makes bind fail
   * with ClassCastException.
   */
  @NonNull
  public final CustomTextView tvCode;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final CustomTextView tvNum;

  public StockItemBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvCode,
      @NonNull CustomTextView tvName, @NonNull CustomTextView tvNum) {
    this.rootView = rootView;
    this.tvCode = tvCode;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so a parent may be supplied for LayoutParams even
   * when it is not attached. It must be non-null if attachToParent is true.
   */
  @NonNull
  public static StockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_dialog_3x_success_stock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order tvCode, tvName, tvNum, and the first null breaks out to the throw.
    missingId: {
      id = R.id.tvCode;
      CustomTextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvName;
      CustomTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      CustomTextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // The cast needs the item's root to be a LinearLayout.
      return new StockItemBinding((LinearLayout) rootView, tvCode, tvName, tvNum);
    }
    // Reports the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
