/*
 * Inflates torvetor_layout_keybord and gathers its eleven required children into one holder with
 * final fields, among them two RecyclerViews, an edit field and several text and container views.
 * bind checks them one at a time in a fixed order, so a layout missing several views reports only
 * the first of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

/**
 * Typed handles to the views of torvetor_layout_keybord. All eleven child views are required, so a
 * layout lacking any of them fails in bind rather than leaving a null field.
 */
public final class KeyboardBinding {

  public final ConstraintLayout rootView;

  public final AppCompatTextView available;

  public final ConstraintLayout delete;

  public final AppCompatEditText edit;

  public final ConstraintLayout editLayout;

  public final AppCompatTextView empty;

  public final RecyclerView left;

  public final View line;

  public final RecyclerView middle;

  public final AppCompatImageView moneyIcon;

  public final AppCompatTextView operate;

  public final ConstraintLayout right;

  public KeyboardBinding(ConstraintLayout rootView,
      AppCompatTextView available, ConstraintLayout delete,
      AppCompatEditText edit, ConstraintLayout editLayout,
      AppCompatTextView empty, RecyclerView left, View line,
      RecyclerView middle, AppCompatImageView moneyIcon,
      AppCompatTextView operate, ConstraintLayout right) {
    this.rootView = rootView;
    this.available = available;
    this.delete = delete;
    this.edit = edit;
    this.editLayout = editLayout;
    this.empty = empty;
    this.left = left;
    this.line = line;
    this.middle = middle;
    this.moneyIcon = moneyIcon;
    this.operate = operate;
    this.right = right;
  }

  public static KeyboardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation even though attaching waits for the
    // explicit addView below, so a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.torvetor_layout_keybord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeyboardBinding bind(View rootView) {
    int id;
    // Each lookup overwrites id before searching, so a break carries the id of the failed lookup
    // out of the block to the error message.
    missingId: {
      id = R.id.available;
      // findViewById takes its return type from the assignment, so a view that has this id but a
      // different class fails here with ClassCastException rather than coming back as null.
      AppCompatTextView available = rootView.findViewById(id);
      if (available == null) {
        break missingId;
      }

      id = R.id.delete;
      ConstraintLayout delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatEditText edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      ConstraintLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.empty;
      AppCompatTextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.left;
      RecyclerView left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.line;
      // line is kept as a plain View, so a view of any class with this id passes the check.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.middle;
      RecyclerView middle = rootView.findViewById(id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.money_icon;
      AppCompatImageView moneyIcon = rootView.findViewById(id);
      if (moneyIcon == null) {
        break missingId;
      }

      id = R.id.operate;
      AppCompatTextView operate = rootView.findViewById(id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.right;
      ConstraintLayout right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout, so bind on any other root throws
      // ClassCastException even when every child is present.
      return new KeyboardBinding((ConstraintLayout) rootView, available, delete, edit,
          editLayout, empty, left, line, middle, moneyIcon, operate, right);
    }
    // getResourceName returns the full package:type/entry form, so a layout without the edit field
    // yields a message ending in id/edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
