/*
 * Gives callers typed, final references to the views of one layout, so each widget is found once
 * instead of on every use. Both inflate overloads build the view tree and then hand it to bind,
 * and bind is also the entry point for a tree that was inflated elsewhere. bind resolves each id
 * beneath the root and stops at the first one absent; otherwise it passes every view to the
 * constructor. The resulting object holds nothing beyond those view references. The top
 * LinearLayout they hang from is exposed through getRoot and the public rootView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.torvetor.market.wight.AutoFitSingleTextView;
import com.hjq.shape.view.ShapeButton;

public final class AddStockWarnFragmentBinding {
  /**
   * Top of the bound tree. bind fills it by casting the view it was given to LinearLayout, so the
   * layout's outermost element has to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addWarnCode;

  @NonNull
  public final RelativeLayout addWarnLayout;

  /**
   * Not looked up by id: bind stores the root view itself here. This field and rootView point at
   * the same LinearLayout, so a change made through one, such as padding, visibility or children,
   * shows through the other.
   */
  @NonNull
  public final LinearLayout addWarnLayout1;

  @NonNull
  public final AutoFitSingleTextView addWarnName;

  @NonNull
  public final TextView addWarnZf;

  @NonNull
  public final TextView addWarnZfName;

  @NonNull
  public final TextView addWarnZx;

  @NonNull
  public final TextView addWarnZxName;

  @NonNull
  public final LinearLayout contentLl;

  /**
   * The divider fields are typed as plain View, so bind accepts any view class under those ids.
   * Callers get only View methods on them unless they cast.
   */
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
  public final View divider9;

  @NonNull
  public final Button gotoSetting;

  @NonNull
  public final ShapeButton save;

  @NonNull
  public final LinearLayout settingLl;

  @NonNull
  public final TextView tvTip;

  /**
   * The warningCondition containers and the wranCb views are separate, independent lookups.
   * Nothing in this class links a container to a CustomImgview, so any pairing by their number
   * words is left to the caller.
   */
  @NonNull
  public final RelativeLayout warningConditionFive;

  @NonNull
  public final RelativeLayout warningConditionFour;

  @NonNull
  public final RelativeLayout warningConditionOne;

  @NonNull
  public final RelativeLayout warningConditionSeven;

  @NonNull
  public final RelativeLayout warningConditionSix;

  @NonNull
  public final RelativeLayout warningConditionThree;

  @NonNull
  public final RelativeLayout warningConditionTwo;

  @NonNull
  public final EditText warningDownDfValue;

  @NonNull
  public final EditText warningDownFiveDfValue;

  @NonNull
  public final EditText warningDownFiveZfValue;

  @NonNull
  public final TextView warningDownTv;

  @NonNull
  public final TextView warningDownTvYuan;

  @NonNull
  public final EditText warningDownValue;

  @NonNull
  public final EditText warningDownZfValue;

  @NonNull
  public final EditText warningHslValue;

  @NonNull
  public final ImageView warningRateIv;

  @NonNull
  public final RelativeLayout warningRateRl;

  @NonNull
  public final TextView warningRateTv;

  @NonNull
  public final TextView warningUpTv;

  @NonNull
  public final TextView warningUpTvYuan;

  @NonNull
  public final EditText warningUpValue;

  @NonNull
  public final CustomImgview wranCbFive;

  @NonNull
  public final CustomImgview wranCbFour;

  @NonNull
  public final CustomImgview wranCbOne;

  @NonNull
  public final CustomImgview wranCbSeven;

  @NonNull
  public final CustomImgview wranCbSix;

  @NonNull
  public final CustomImgview wranCbThree;

  @NonNull
  public final CustomImgview wranCbTwo;

  /**
   * Only stores each argument. It neither checks for null nor verifies that the views belong to
   * rootView, so code that calls it directly must supply a consistent set itself. Parameter order
   * matches field order, and bind passes its arguments in that same order. Adding a view therefore
   * means editing the field list, this signature and the call in bind together.
   */
  public AddStockWarnFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView addWarnCode,
      @NonNull RelativeLayout addWarnLayout, @NonNull LinearLayout addWarnLayout1,
      @NonNull AutoFitSingleTextView addWarnName, @NonNull TextView addWarnZf,
      @NonNull TextView addWarnZfName, @NonNull TextView addWarnZx, @NonNull TextView addWarnZxName,
      @NonNull LinearLayout contentLl, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View divider6, @NonNull View divider7, @NonNull View divider8,
      @NonNull View divider9, @NonNull Button gotoSetting, @NonNull ShapeButton save,
      @NonNull LinearLayout settingLl, @NonNull TextView tvTip,
      @NonNull RelativeLayout warningConditionFive, @NonNull RelativeLayout warningConditionFour,
      @NonNull RelativeLayout warningConditionOne, @NonNull RelativeLayout warningConditionSeven,
      @NonNull RelativeLayout warningConditionSix, @NonNull RelativeLayout warningConditionThree,
      @NonNull RelativeLayout warningConditionTwo, @NonNull EditText warningDownDfValue,
      @NonNull EditText warningDownFiveDfValue, @NonNull EditText warningDownFiveZfValue,
      @NonNull TextView warningDownTv, @NonNull TextView warningDownTvYuan,
      @NonNull EditText warningDownValue, @NonNull EditText warningDownZfValue,
      @NonNull EditText warningHslValue, @NonNull ImageView warningRateIv,
      @NonNull RelativeLayout warningRateRl, @NonNull TextView warningRateTv,
      @NonNull TextView warningUpTv, @NonNull TextView warningUpTvYuan,
      @NonNull EditText warningUpValue, @NonNull CustomImgview wranCbFive,
      @NonNull CustomImgview wranCbFour, @NonNull CustomImgview wranCbOne,
      @NonNull CustomImgview wranCbSeven, @NonNull CustomImgview wranCbSix,
      @NonNull CustomImgview wranCbThree, @NonNull CustomImgview wranCbTwo) {
    this.rootView = rootView;
    this.addWarnCode = addWarnCode;
    this.addWarnLayout = addWarnLayout;
    this.addWarnLayout1 = addWarnLayout1;
    this.addWarnName = addWarnName;
    this.addWarnZf = addWarnZf;
    this.addWarnZfName = addWarnZfName;
    this.addWarnZx = addWarnZx;
    this.addWarnZxName = addWarnZxName;
    this.contentLl = contentLl;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.gotoSetting = gotoSetting;
    this.save = save;
    this.settingLl = settingLl;
    this.tvTip = tvTip;
    this.warningConditionFive = warningConditionFive;
    this.warningConditionFour = warningConditionFour;
    this.warningConditionOne = warningConditionOne;
    this.warningConditionSeven = warningConditionSeven;
    this.warningConditionSix = warningConditionSix;
    this.warningConditionThree = warningConditionThree;
    this.warningConditionTwo = warningConditionTwo;
    this.warningDownDfValue = warningDownDfValue;
    this.warningDownFiveDfValue = warningDownFiveDfValue;
    this.warningDownFiveZfValue = warningDownFiveZfValue;
    this.warningDownTv = warningDownTv;
    this.warningDownTvYuan = warningDownTvYuan;
    this.warningDownValue = warningDownValue;
    this.warningDownZfValue = warningDownZfValue;
    this.warningHslValue = warningHslValue;
    this.warningRateIv = warningRateIv;
    this.warningRateRl = warningRateRl;
    this.warningRateTv = warningRateTv;
    this.warningUpTv = warningUpTv;
    this.warningUpTvYuan = warningUpTvYuan;
    this.warningUpValue = warningUpValue;
    this.wranCbFive = wranCbFive;
    this.wranCbFour = wranCbFour;
    this.wranCbOne = wranCbOne;
    this.wranCbSeven = wranCbSeven;
    this.wranCbSix = wranCbSix;
    this.wranCbThree = wranCbThree;
    this.wranCbTwo = wranCbTwo;
  }

  /**
   * Returns the same object on every call. When the binding was built through bind, every other
   * field is this view or one of its descendants.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The tree is created detached, so layout_ attributes on the outermost
   * element have no parent to build LayoutParams from and are dropped. Use the three-argument form
   * when the parent is known.
   */
  @NonNull
  public static AddStockWarnFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddStockWarnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, and adds the root by hand afterwards.
    // Passing parent still lets the inflater build LayoutParams of the parent's type for the root.
    View root = inflater.inflate(R.layout.torvetor_add_stock_warn_fragment, parent, false);
    // Attaching calls parent.addView directly, so attachToParent true with a null parent throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. If an id is then missing, bind throws while the
    // root is already attached to parent.
    return bind(root);
  }

  /**
   * Accepts any tree built from this layout and returns a new binding on each call. Lookups run in
   * alphabetical order of the id names. The first id that cannot be found decides the exception,
   * so when several views are absent only the earliest in that order is named.
   */
  @NonNull
  public static AddStockWarnFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labelled block lets each failed check jump straight to the error path with a single
    // break. A full pass returns from inside the block and never reaches the code after it.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was just
      // searched. findViewById checks rootView itself and then its descendants. Its result is cast
      // to the local's type, so a view of the wrong class throws ClassCastException on this line
      // instead of reaching the null check.
      id = R.id.add_warn_code;
      TextView addWarnCode = rootView.findViewById(id);
      if (addWarnCode == null) {
        break missingId;
      }

      id = R.id.add_warn_layout1;
      RelativeLayout addWarnLayout = rootView.findViewById(id);
      if (addWarnLayout == null) {
        break missingId;
      }

      // The root is used as is, without a lookup. This cast, and the one in the return below,
      // throw ClassCastException if the outermost element is not a LinearLayout. That failure
      // happens here, after the first two lookups have already passed.
      LinearLayout addWarnLayout1 = (LinearLayout) rootView;

      // AutoFitSingleTextView is a custom class. The layout must declare that class, or a subclass
      // of it, under this id for the cast to pass.
      id = R.id.add_warn_name;
      AutoFitSingleTextView addWarnName = rootView.findViewById(id);
      if (addWarnName == null) {
        break missingId;
      }

      id = R.id.add_warn_zf;
      TextView addWarnZf = rootView.findViewById(id);
      if (addWarnZf == null) {
        break missingId;
      }

      id = R.id.add_warn_zf_name;
      TextView addWarnZfName = rootView.findViewById(id);
      if (addWarnZfName == null) {
        break missingId;
      }

      id = R.id.add_warn_zx;
      TextView addWarnZx = rootView.findViewById(id);
      if (addWarnZx == null) {
        break missingId;
      }

      id = R.id.add_warn_zx_name;
      TextView addWarnZxName = rootView.findViewById(id);
      if (addWarnZxName == null) {
        break missingId;
      }

      id = R.id.content_ll;
      LinearLayout contentLl = rootView.findViewById(id);
      if (contentLl == null) {
        break missingId;
      }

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

      id = R.id.divider9;
      View divider9 = rootView.findViewById(id);
      if (divider9 == null) {
        break missingId;
      }

      // gotoSetting is typed as a plain Button, while save below is a ShapeButton. A layout change
      // that swaps either class must be matched here and in the field type.
      id = R.id.goto_setting;
      Button gotoSetting = rootView.findViewById(id);
      if (gotoSetting == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeButton save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.setting_ll;
      LinearLayout settingLl = rootView.findViewById(id);
      if (settingLl == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The conditions are looked up five, four, one, seven, six, three, two: alphabetical, not
      // numeric, order. The wraning_cb lookups follow the same pattern. When several are missing,
      // the one reported is therefore not necessarily the lowest-numbered.
      id = R.id.warning_condition_five;
      RelativeLayout warningConditionFive = rootView.findViewById(id);
      if (warningConditionFive == null) {
        break missingId;
      }

      id = R.id.warning_condition_four;
      RelativeLayout warningConditionFour = rootView.findViewById(id);
      if (warningConditionFour == null) {
        break missingId;
      }

      id = R.id.warning_condition_one;
      RelativeLayout warningConditionOne = rootView.findViewById(id);
      if (warningConditionOne == null) {
        break missingId;
      }

      id = R.id.warning_condition_seven;
      RelativeLayout warningConditionSeven = rootView.findViewById(id);
      if (warningConditionSeven == null) {
        break missingId;
      }

      id = R.id.warning_condition_six;
      RelativeLayout warningConditionSix = rootView.findViewById(id);
      if (warningConditionSix == null) {
        break missingId;
      }

      id = R.id.warning_condition_three;
      RelativeLayout warningConditionThree = rootView.findViewById(id);
      if (warningConditionThree == null) {
        break missingId;
      }

      id = R.id.warning_condition_two;
      RelativeLayout warningConditionTwo = rootView.findViewById(id);
      if (warningConditionTwo == null) {
        break missingId;
      }

      // bind confirms only that each of these EditTexts exists with that class. Input type, limits
      // and content are left to the layout and the caller.
      id = R.id.warning_down_df_value;
      EditText warningDownDfValue = rootView.findViewById(id);
      if (warningDownDfValue == null) {
        break missingId;
      }

      id = R.id.warning_down_five_df_value;
      EditText warningDownFiveDfValue = rootView.findViewById(id);
      if (warningDownFiveDfValue == null) {
        break missingId;
      }

      id = R.id.warning_down_five_zf_value;
      EditText warningDownFiveZfValue = rootView.findViewById(id);
      if (warningDownFiveZfValue == null) {
        break missingId;
      }

      id = R.id.warning_down_tv;
      TextView warningDownTv = rootView.findViewById(id);
      if (warningDownTv == null) {
        break missingId;
      }

      id = R.id.warning_down_tv_yuan;
      TextView warningDownTvYuan = rootView.findViewById(id);
      if (warningDownTvYuan == null) {
        break missingId;
      }

      id = R.id.warning_down_value;
      EditText warningDownValue = rootView.findViewById(id);
      if (warningDownValue == null) {
        break missingId;
      }

      id = R.id.warning_down_zf_value;
      EditText warningDownZfValue = rootView.findViewById(id);
      if (warningDownZfValue == null) {
        break missingId;
      }

      id = R.id.warning_hsl_value;
      EditText warningHslValue = rootView.findViewById(id);
      if (warningHslValue == null) {
        break missingId;
      }

      id = R.id.warning_rate_iv;
      ImageView warningRateIv = rootView.findViewById(id);
      if (warningRateIv == null) {
        break missingId;
      }

      id = R.id.warning_rate_rl;
      RelativeLayout warningRateRl = rootView.findViewById(id);
      if (warningRateRl == null) {
        break missingId;
      }

      id = R.id.warning_rate_tv;
      TextView warningRateTv = rootView.findViewById(id);
      if (warningRateTv == null) {
        break missingId;
      }

      id = R.id.warning_up_tv;
      TextView warningUpTv = rootView.findViewById(id);
      if (warningUpTv == null) {
        break missingId;
      }

      id = R.id.warning_up_tv_yuan;
      TextView warningUpTvYuan = rootView.findViewById(id);
      if (warningUpTvYuan == null) {
        break missingId;
      }

      id = R.id.warning_up_value;
      EditText warningUpValue = rootView.findViewById(id);
      if (warningUpValue == null) {
        break missingId;
      }

      // The ids here spell wraning while the fields spell wran, so search for the id form when
      // tracing these views in the layout.
      id = R.id.wraning_cb_five;
      CustomImgview wranCbFive = rootView.findViewById(id);
      if (wranCbFive == null) {
        break missingId;
      }

      id = R.id.wraning_cb_four;
      CustomImgview wranCbFour = rootView.findViewById(id);
      if (wranCbFour == null) {
        break missingId;
      }

      id = R.id.wraning_cb_one;
      CustomImgview wranCbOne = rootView.findViewById(id);
      if (wranCbOne == null) {
        break missingId;
      }

      id = R.id.wraning_cb_seven;
      CustomImgview wranCbSeven = rootView.findViewById(id);
      if (wranCbSeven == null) {
        break missingId;
      }

      id = R.id.wraning_cb_six;
      CustomImgview wranCbSix = rootView.findViewById(id);
      if (wranCbSix == null) {
        break missingId;
      }

      id = R.id.wraning_cb_three;
      CustomImgview wranCbThree = rootView.findViewById(id);
      if (wranCbThree == null) {
        break missingId;
      }

      // Last lookup. Getting past it means every required view exists with the expected class.
      id = R.id.wraning_cb_two;
      CustomImgview wranCbTwo = rootView.findViewById(id);
      if (wranCbTwo == null) {
        break missingId;
      }

      // Casts rootView again for the root field; this is the same object already stored as
      // addWarnLayout1. The arguments follow constructor order exactly. Swapping two views of the
      // same type, such as two EditTexts, would still compile but wire the wrong widgets.
      return new AddStockWarnFragmentBinding((LinearLayout) rootView, addWarnCode, addWarnLayout,
          addWarnLayout1, addWarnName, addWarnZf, addWarnZfName, addWarnZx, addWarnZxName,
          contentLl, divider1, divider2, divider3, divider4, divider5, divider6, divider7,
          divider8, divider9, gotoSetting, save, settingLl, tvTip, warningConditionFive,
          warningConditionFour, warningConditionOne, warningConditionSeven, warningConditionSix,
          warningConditionThree, warningConditionTwo, warningDownDfValue, warningDownFiveDfValue,
          warningDownFiveZfValue, warningDownTv, warningDownTvYuan, warningDownValue,
          warningDownZfValue, warningHslValue, warningRateIv, warningRateRl, warningRateTv,
          warningUpTv, warningUpTvYuan, warningUpValue, wranCbFive, wranCbFour, wranCbOne,
          wranCbSeven, wranCbSix, wranCbThree, wranCbTwo);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns that
    // id into its full package:type/entry name; a missing save view, for example, gives a message
    // ending in id/save. If the id is not in the resources, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required view fails here at bind time, rather than later at the first use
    // of a null field. That is what lets every field be declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
