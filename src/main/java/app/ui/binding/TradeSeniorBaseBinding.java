/*
 * Holds the views of a layout whose root must be a ConstraintLayout: a second ConstraintLayout
 * under R.id.content, a plain View under R.id.line, two RecyclerViews under R.id.menu and
 * R.id.recycler_view, and an AppCompatTextView under R.id.title. bind looks these up in that order
 * and throws NullPointerException naming the first one absent, so a returned instance has every
 * field set.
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

public final class TradeSeniorBaseBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * 主要内容
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView menu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView title;

  public TradeSeniorBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull View line, @NonNull RecyclerView menu,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.line = line;
    this.menu = menu;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeSeniorBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind; parent is only added to
    // when attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.torvetor_dialog_trade_senior_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeSeniorBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // R.id.content must be a ConstraintLayout in this layout; TradeBaseBinding binds the same id
      // as a RecyclerView, so the two layouts are not interchangeable.
      ConstraintLayout content = (ConstraintLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.menu;
      RecyclerView menu = (RecyclerView) rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      // The field is recyclerView but the id is recycler_view; the field name does not affect
      // which id is searched.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs after all five lookups; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new TradeSeniorBaseBinding((ConstraintLayout) rootView, content, line, menu,
          recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
