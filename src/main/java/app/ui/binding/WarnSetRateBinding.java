/*
 * Holds the views of a layout whose root must be a LinearLayout: two dividers, two ImageView and
 * RelativeLayout pairs for every_day_time and one_time, a ShapeButton under R.id.save and a
 * TextView notice. A one-argument inflate uses no parent, and the three-argument form takes one;
 * both inflate without attaching and end in bind. bind looks up each id in order and throws naming
 * the first one absent. The root is stored twice, as rootView and as linearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

public final class WarnSetRateBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView everyDayTimeIv;

  @NonNull
  public final RelativeLayout everyDayTimeRl;

  /**
   * The root itself, not a child found by id, so it is always the same object as rootView.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView oneTimeIv;

  @NonNull
  public final RelativeLayout oneTimeRl;

  /**
   * bind casts the view at R.id.save to ShapeButton, so the layout must use that class or a
   * subclass there.
   */
  @NonNull
  public final ShapeButton save;

  @NonNull
  public final TextView warningSetRateNotice;

  public WarnSetRateBinding(@NonNull LinearLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull ImageView everyDayTimeIv,
      @NonNull RelativeLayout everyDayTimeRl, @NonNull LinearLayout linearLayout,
      @NonNull ImageView oneTimeIv, @NonNull RelativeLayout oneTimeRl, @NonNull ShapeButton save,
      @NonNull TextView warningSetRateNotice) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.everyDayTimeIv = everyDayTimeIv;
    this.everyDayTimeRl = everyDayTimeRl;
    this.linearLayout = linearLayout;
    this.oneTimeIv = oneTimeIv;
    this.oneTimeRl = oneTimeRl;
    this.save = save;
    this.warningSetRateNotice = warningSetRateNotice;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarnSetRateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's layout parameters are not built by any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarnSetRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root for bind; with attachToParent true, parent must
    // be non-null for the addView call.
    View root = inflater.inflate(R.layout.torvetor_warn_set_rate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarnSetRateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.every_day_time_iv;
      ImageView everyDayTimeIv = (ImageView) rootView.findViewById(id);
      if (everyDayTimeIv == null) {
        break missingId;
      }

      id = R.id.every_day_time_rl;
      RelativeLayout everyDayTimeRl = (RelativeLayout) rootView.findViewById(id);
      if (everyDayTimeRl == null) {
        break missingId;
      }

      // Cast without lookup or null check after four lookups have run; a root of another class
      // throws ClassCastException here rather than the missing-view error.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.one_time_iv;
      ImageView oneTimeIv = (ImageView) rootView.findViewById(id);
      if (oneTimeIv == null) {
        break missingId;
      }

      id = R.id.one_time_rl;
      RelativeLayout oneTimeRl = (RelativeLayout) rootView.findViewById(id);
      if (oneTimeRl == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeButton save = (ShapeButton) rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all eight ids were found.
      id = R.id.warning_set_rate_notice;
      TextView warningSetRateNotice = (TextView) rootView.findViewById(id);
      if (warningSetRateNotice == null) {
        break missingId;
      }

      // linearLayout is passed as both rootView and linearLayout.
      return new WarnSetRateBinding(linearLayout, divider1, divider2, everyDayTimeIv,
          everyDayTimeRl, linearLayout, oneTimeIv, oneTimeRl, save, warningSetRateNotice);
    }
    // id holds whichever lookup failed; for example, if one_time_rl is absent while the earlier
    // ids exist, the message names one_time_rl and save is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
