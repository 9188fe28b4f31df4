/*
 * Holds the views of a layout with a ConstraintLayout root: two RecyclerViews, a NestedScrollView,
 * a FrameLayout, two AppCompatTextViews and two views kept as plain View. inflate creates the
 * layout unattached, adds it to parent on request and passes it to bind. bind finds the eight ids
 * in order and throws NullPointerException naming the first missing one; the root cast comes last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

public final class TradeBaseBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Here R.id.content is bound as a RecyclerView, while TradeSeniorBaseBinding binds the same id
   * as a ConstraintLayout, so each binding works only with a layout using its matching class.
   */
  @NonNull
  public final RecyclerView content;

  /**
   * Kept as View with no cast, so any view class is accepted at content_message_space; the same
   * holds for line.
   */
  @NonNull
  public final View contentMessageSpace;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView menu;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final FrameLayout supplement;

  @NonNull
  public final AppCompatTextView title;

  public TradeBaseBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView content,
      @NonNull View contentMessageSpace, @NonNull View line, @NonNull RecyclerView menu,
      @NonNull AppCompatTextView message, @NonNull NestedScrollView scroll,
      @NonNull FrameLayout supplement, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.contentMessageSpace = contentMessageSpace;
    this.line = line;
    this.menu = menu;
    this.message = message;
    this.scroll = scroll;
    this.supplement = supplement;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; parent, if given, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.torvetor_dialog_trade_base, parent, false);
    // attachToParent true with a null parent makes the next line throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the field order after rootView; the first absent id ends the search, and
      // later ids are never checked.
      id = R.id.content;
      RecyclerView content = (RecyclerView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_message_space;
      View contentMessageSpace = rootView.findViewById(id);
      if (contentMessageSpace == null) {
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

      id = R.id.message;
      AppCompatTextView message = (AppCompatTextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.scroll;
      // scroll, supplement and title are all searched from rootView, not from inside scroll, so
      // they may sit anywhere in the tree.
      NestedScrollView scroll = (NestedScrollView) rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.supplement;
      FrameLayout supplement = (FrameLayout) rootView.findViewById(id);
      if (supplement == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Only now is rootView cast; a root that is not a ConstraintLayout throws ClassCastException
      // after all eight lookups succeeded.
      return new TradeBaseBinding((ConstraintLayout) rootView, content, contentMessageSpace, line,
          menu, message, scroll, supplement, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
