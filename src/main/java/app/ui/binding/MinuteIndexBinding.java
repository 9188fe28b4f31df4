/*
 * Wraps an already inflated minute-index view tree in typed references. Unlike the other bindings
 * here it has no inflate method, so callers must inflate or include the layout themselves and pass
 * its root to bind. bind looks up nine children, a Group, a CustomTextView and a TextView for each
 * of down, fair and up, then builds the object in one constructor call. The container field and
 * rootView end up as the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;

public final class MinuteIndexBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * A ConstraintLayout Group: its visibility setting applies to each widget it references in the
   * layout, so one call can show or hide a whole set of views.
   */
  @NonNull
  public final Group minuteIndexDown;

  @NonNull
  public final CustomTextView minuteIndexDownId;

  @NonNull
  public final TextView minuteIndexDownTips;

  @NonNull
  public final Group minuteIndexFair;

  @NonNull
  public final CustomTextView minuteIndexFairId;

  @NonNull
  public final TextView minuteIndexFairTips;

  @NonNull
  public final Group minuteIndexUp;

  @NonNull
  public final CustomTextView minuteIndexUpId;

  @NonNull
  public final TextView minuteIndexUpTips;

  /**
   * container is passed eighth, between the fair and up views, matching the order in which bind
   * gathers them. This differs from the field declaration order, so match arguments by name, not
   * by their place in the field list.
   */
  public MinuteIndexBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group minuteIndexDown, @NonNull CustomTextView minuteIndexDownId,
      @NonNull TextView minuteIndexDownTips, @NonNull Group minuteIndexFair,
      @NonNull CustomTextView minuteIndexFairId, @NonNull TextView minuteIndexFairTips,
      @NonNull ConstraintLayout container, @NonNull Group minuteIndexUp,
      @NonNull CustomTextView minuteIndexUpId, @NonNull TextView minuteIndexUpTips) {
    this.rootView = rootView;
    this.minuteIndexDown = minuteIndexDown;
    this.minuteIndexDownId = minuteIndexDownId;
    this.minuteIndexDownTips = minuteIndexDownTips;
    this.minuteIndexFair = minuteIndexFair;
    this.minuteIndexFairId = minuteIndexFairId;
    this.minuteIndexFairTips = minuteIndexFairTips;
    this.container = container;
    this.minuteIndexUp = minuteIndexUp;
    this.minuteIndexUpId = minuteIndexUpId;
    this.minuteIndexUpTips = minuteIndexUpTips;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinuteIndexBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.minute_index_down;
      Group minuteIndexDown = rootView.findViewById(id);
      if (minuteIndexDown == null) {
        break missingId;
      }

      id = R.id.minute_index_down_id;
      CustomTextView minuteIndexDownId = rootView.findViewById(id);
      if (minuteIndexDownId == null) {
        break missingId;
      }

      id = R.id.minute_index_down_tips;
      TextView minuteIndexDownTips = rootView.findViewById(id);
      if (minuteIndexDownTips == null) {
        break missingId;
      }

      id = R.id.minute_index_fair;
      Group minuteIndexFair = rootView.findViewById(id);
      if (minuteIndexFair == null) {
        break missingId;
      }

      id = R.id.minute_index_fair_id;
      CustomTextView minuteIndexFairId = rootView.findViewById(id);
      if (minuteIndexFairId == null) {
        break missingId;
      }

      id = R.id.minute_index_fair_tips;
      TextView minuteIndexFairTips = rootView.findViewById(id);
      if (minuteIndexFairTips == null) {
        break missingId;
      }

      // No lookup here: container is the root itself. The cast throws ClassCastException for a
      // non-ConstraintLayout root, but only after the six down and fair lookups have passed, so a
      // missing one of those is reported first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.minute_index_up;
      Group minuteIndexUp = rootView.findViewById(id);
      if (minuteIndexUp == null) {
        break missingId;
      }

      id = R.id.minute_index_up_id;
      CustomTextView minuteIndexUpId = rootView.findViewById(id);
      if (minuteIndexUpId == null) {
        break missingId;
      }

      id = R.id.minute_index_up_tips;
      TextView minuteIndexUpTips = rootView.findViewById(id);
      if (minuteIndexUpTips == null) {
        break missingId;
      }

      return new MinuteIndexBinding((ConstraintLayout) rootView, minuteIndexDown,
          minuteIndexDownId, minuteIndexDownTips, minuteIndexFair, minuteIndexFairId,
          minuteIndexFairTips, container, minuteIndexUp, minuteIndexUpId, minuteIndexUpTips);
    }
    // id holds the last id tried, e.g. R.id.minute_index_up_tips if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
