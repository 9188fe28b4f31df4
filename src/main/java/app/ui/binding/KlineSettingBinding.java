/*
 * Wraps the views of a settings screen whose root must be a ScrollView, holding twenty-nine views
 * found by id plus the root. inflate builds the layout, attaches it by hand if asked and hands it
 * to bind, while bind can also be called on a root created elsewhere. bind looks up each id in a
 * fixed order and stops at the first one that returns null, then throws naming that id, so a
 * returned instance has every field filled. A view whose id matches but whose class does not fails
 * with ClassCastException at its cast instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.torvetor.market.widget.SettingRadioGroup;

/**
 * Instances never change: every field is public and final and is set once in the constructor.
 */
public final class KlineSettingBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CustomImgview cbDisplayGap;

  /**
   * 持仓成本线
   */
  @NonNull
  public final CustomImgview cbHoldingCostLine;

  @NonNull
  public final CustomImgview cbIntervalStatistics;

  @NonNull
  public final CustomImgview cbVirtualVolume;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final ImageView imgKlineAverage;

  /**
   * 副图
   */
  @NonNull
  public final ImageView imgSubGraph;

  @NonNull
  public final AppCompatImageView questionDisplayGap;

  @NonNull
  public final AppCompatImageView questionHoldingCostLine;

  @NonNull
  public final AppCompatImageView questionVirtualVolume;

  @NonNull
  public final SettingRadioGroup rgRestoration;

  /**
   * 副图
   */
  @NonNull
  public final SettingRadioGroup rgSubGraphNum;

  @NonNull
  public final RelativeLayout rlKlineAverage;

  /**
   * 副图
   */
  @NonNull
  public final RelativeLayout rlSubGraph;

  @NonNull
  public final TextView tvNameDisplayGap;

  @NonNull
  public final TextView tvNameHoldingCostLine;

  @NonNull
  public final TextView tvNameIntervalStatistics;

  @NonNull
  public final TextView tvNameKlineAverage;

  @NonNull
  public final TextView tvNameRestoration;

  /**
   * 副图
   */
  @NonNull
  public final TextView tvNameSubGraph;

  /**
   * 副图
   */
  @NonNull
  public final CustomTextView tvNameSubGraphNum;

  @NonNull
  public final TextView tvNameVirtualVolume;

  public KlineSettingBinding(@NonNull ScrollView rootView, @NonNull CustomImgview cbDisplayGap,
      @NonNull CustomImgview cbHoldingCostLine, @NonNull CustomImgview cbIntervalStatistics,
      @NonNull CustomImgview cbVirtualVolume, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View divider6, @NonNull View divider7, @NonNull View divider8,
      @NonNull ImageView imgKlineAverage, @NonNull ImageView imgSubGraph,
      @NonNull AppCompatImageView questionDisplayGap,
      @NonNull AppCompatImageView questionHoldingCostLine,
      @NonNull AppCompatImageView questionVirtualVolume, @NonNull SettingRadioGroup rgRestoration,
      @NonNull SettingRadioGroup rgSubGraphNum, @NonNull RelativeLayout rlKlineAverage,
      @NonNull RelativeLayout rlSubGraph, @NonNull TextView tvNameDisplayGap,
      @NonNull TextView tvNameHoldingCostLine, @NonNull TextView tvNameIntervalStatistics,
      @NonNull TextView tvNameKlineAverage, @NonNull TextView tvNameRestoration,
      @NonNull TextView tvNameSubGraph, @NonNull CustomTextView tvNameSubGraphNum,
      @NonNull TextView tvNameVirtualVolume) {
    this.rootView = rootView;
    this.cbDisplayGap = cbDisplayGap;
    this.cbHoldingCostLine = cbHoldingCostLine;
    this.cbIntervalStatistics = cbIntervalStatistics;
    this.cbVirtualVolume = cbVirtualVolume;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.imgKlineAverage = imgKlineAverage;
    this.imgSubGraph = imgSubGraph;
    this.questionDisplayGap = questionDisplayGap;
    this.questionHoldingCostLine = questionHoldingCostLine;
    this.questionVirtualVolume = questionVirtualVolume;
    this.rgRestoration = rgRestoration;
    this.rgSubGraphNum = rgSubGraphNum;
    this.rlKlineAverage = rlKlineAverage;
    this.rlSubGraph = rlSubGraph;
    this.tvNameDisplayGap = tvNameDisplayGap;
    this.tvNameHoldingCostLine = tvNameHoldingCostLine;
    this.tvNameIntervalStatistics = tvNameIntervalStatistics;
    this.tvNameKlineAverage = tvNameKlineAverage;
    this.tvNameRestoration = tvNameRestoration;
    this.tvNameSubGraph = tvNameSubGraph;
    this.tvNameSubGraphNum = tvNameSubGraphNum;
    this.tvNameVirtualVolume = tvNameVirtualVolume;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KlineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KlineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself rather than the
    // parent; that root is what bind casts to ScrollView.
    View root = inflater.inflate(R.layout.torvetor_kline_setting_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KlineSettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Leaving this block by break skips the constructor call and falls through to the throw below;
    // the return inside it is the only success path.
    missingId: {
      // Lookups run in this order, so when several views are absent the message names the earliest
      // one; for example, with both divider3 and tv_name_restoration absent, the message names
      // divider3 and the later ids are never searched.
      id = R.id.cb_display_gap;
      CustomImgview cbDisplayGap = (CustomImgview) rootView.findViewById(id);
      if (cbDisplayGap == null) {
        break missingId;
      }

      id = R.id.cb_holding_cost_line;
      CustomImgview cbHoldingCostLine = (CustomImgview) rootView.findViewById(id);
      if (cbHoldingCostLine == null) {
        break missingId;
      }

      id = R.id.cb_interval_statistics;
      CustomImgview cbIntervalStatistics = (CustomImgview) rootView.findViewById(id);
      if (cbIntervalStatistics == null) {
        break missingId;
      }

      id = R.id.cb_virtual_volume;
      CustomImgview cbVirtualVolume = (CustomImgview) rootView.findViewById(id);
      if (cbVirtualVolume == null) {
        break missingId;
      }

      id = R.id.divider1;
      // findViewById searches rootView and all its descendants, so a divider may sit at any depth
      // inside the ScrollView.
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = rootView.findViewById(id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = rootView.findViewById(id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.img_kline_average;
      // The two img fields are cast to ImageView, so any subclass of it at these ids is also
      // accepted.
      ImageView imgKlineAverage = (ImageView) rootView.findViewById(id);
      if (imgKlineAverage == null) {
        break missingId;
      }

      id = R.id.img_sub_graph;
      ImageView imgSubGraph = (ImageView) rootView.findViewById(id);
      if (imgSubGraph == null) {
        break missingId;
      }

      id = R.id.question_display_gap;
      // AppCompatImageView casts need that class or a subclass at runtime; a view of another
      // runtime class throws ClassCastException here.
      AppCompatImageView questionDisplayGap = (AppCompatImageView) rootView.findViewById(id);
      if (questionDisplayGap == null) {
        break missingId;
      }

      id = R.id.question_holding_cost_line;
      AppCompatImageView questionHoldingCostLine = (AppCompatImageView) rootView.findViewById(id);
      if (questionHoldingCostLine == null) {
        break missingId;
      }

      id = R.id.question_virtual_volume;
      AppCompatImageView questionVirtualVolume = (AppCompatImageView) rootView.findViewById(id);
      if (questionVirtualVolume == null) {
        break missingId;
      }

      id = R.id.rg_restoration;
      SettingRadioGroup rgRestoration = (SettingRadioGroup) rootView.findViewById(id);
      if (rgRestoration == null) {
        break missingId;
      }

      id = R.id.rg_sub_graph_num;
      // Both SettingRadioGroup lookups differ only in id; a layout that swaps their ids still
      // binds, with the two fields exchanged.
      SettingRadioGroup rgSubGraphNum = (SettingRadioGroup) rootView.findViewById(id);
      if (rgSubGraphNum == null) {
        break missingId;
      }

      id = R.id.rl_kline_average;
      RelativeLayout rlKlineAverage = (RelativeLayout) rootView.findViewById(id);
      if (rlKlineAverage == null) {
        break missingId;
      }

      id = R.id.rl_sub_graph;
      RelativeLayout rlSubGraph = (RelativeLayout) rootView.findViewById(id);
      if (rlSubGraph == null) {
        break missingId;
      }

      id = R.id.tv_name_display_gap;
      TextView tvNameDisplayGap = (TextView) rootView.findViewById(id);
      if (tvNameDisplayGap == null) {
        break missingId;
      }

      id = R.id.tv_name_holding_cost_line;
      TextView tvNameHoldingCostLine = (TextView) rootView.findViewById(id);
      if (tvNameHoldingCostLine == null) {
        break missingId;
      }

      id = R.id.tv_name_interval_statistics;
      TextView tvNameIntervalStatistics = (TextView) rootView.findViewById(id);
      if (tvNameIntervalStatistics == null) {
        break missingId;
      }

      id = R.id.tv_name_kline_average;
      TextView tvNameKlineAverage = (TextView) rootView.findViewById(id);
      if (tvNameKlineAverage == null) {
        break missingId;
      }

      id = R.id.tv_name_restoration;
      TextView tvNameRestoration = (TextView) rootView.findViewById(id);
      if (tvNameRestoration == null) {
        break missingId;
      }

      id = R.id.tv_name_sub_graph;
      TextView tvNameSubGraph = (TextView) rootView.findViewById(id);
      if (tvNameSubGraph == null) {
        break missingId;
      }

      id = R.id.tv_name_sub_graph_num;
      // Cast to CustomTextView, unlike the other name labels; a view of another class at this id
      // throws ClassCastException.
      CustomTextView tvNameSubGraphNum = (CustomTextView) rootView.findViewById(id);
      if (tvNameSubGraphNum == null) {
        break missingId;
      }

      id = R.id.tv_name_virtual_volume;
      // Last lookup; reaching the return below means all twenty-nine ids were found.
      TextView tvNameVirtualVolume = (TextView) rootView.findViewById(id);
      if (tvNameVirtualVolume == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all twenty-nine lookups succeed, so a root of another
      // class fails with ClassCastException after the searches, not before.
      return new KlineSettingBinding((ScrollView) rootView, cbDisplayGap, cbHoldingCostLine,
          cbIntervalStatistics, cbVirtualVolume, divider1, divider2, divider3, divider4, divider5,
          divider6, divider7, divider8, imgKlineAverage, imgSubGraph, questionDisplayGap,
          questionHoldingCostLine, questionVirtualVolume, rgRestoration, rgSubGraphNum,
          rlKlineAverage, rlSubGraph, tvNameDisplayGap, tvNameHoldingCostLine,
          tvNameIntervalStatistics, tvNameKlineAverage, tvNameRestoration, tvNameSubGraph,
          tvNameSubGraphNum, tvNameVirtualVolume);
    }
    // getResourceName turns the failing id back into its full resource name for the message; it
    // throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type callers receive for an absent view; no null value is
    // dereferenced here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
