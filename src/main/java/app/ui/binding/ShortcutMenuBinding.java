/*
 * Binds a shortcut menu with cancel and go-to-trade text views and a RecyclerView of menu entries
 * under a ConstraintLayout root. inflate creates the tree and hands it to bind. bind checks the
 * three ids in turn and builds the holder.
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

/**
 * Views of torvetor_fragment_shortcut_menu. There is no parent-less inflate overload, so callers pass
 * parent and attachToParent explicitly.
 */
public final class ShortcutMenuBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  /**
   * Filled from the id go_to_trade, so the field and id names differ.
   */
  @NonNull
  public final AppCompatTextView goToTrade;

  @NonNull
  public final RecyclerView menus;

  /**
   * Stores the arguments unchecked; callers outside bind must pass present views.
   */
  public ShortcutMenuBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView cancel,
      @NonNull AppCompatTextView goToTrade, @NonNull RecyclerView menus) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.goToTrade = goToTrade;
    this.menus = menus;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_shortcut_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is attached before bind,
      // so it stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks cancel, then go_to_trade, then menus; id holds whichever lookup failed first.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.go_to_trade;
      AppCompatTextView goToTrade = rootView.findViewById(id);
      if (goToTrade == null) {
        break missingId;
      }

      id = R.id.menus;
      RecyclerView menus = rootView.findViewById(id);
      if (menus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and throws ClassCastException for any other type.
      return new ShortcutMenuBinding((ConstraintLayout) rootView, cancel, goToTrade, menus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null so that bind's @NonNull result holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
