/*
 * Holds the views of a moving-average settings screen: a header, an add control, a toggle image, a
 * divider, a RecyclerView and two labels. inflate, with or without a parent, creates the tree and
 * calls bind. bind finds each child by its snake_case id, so field and id names differ, e.g.
 * maRecyclerview comes from ma_recyclerview. It then passes all eight to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.torvetor.market.widget.MarketDivideLineView;

/**
 * Holds the views of torvetor_setting_ma_fragment. bind fails unless all eight child ids exist under
 * a ConstraintLayout root.
 */
public final class SettingMaFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addMa;

  @NonNull
  public final CustomImgview cbKlineAverage;

  @NonNull
  public final MarketDivideLineView divLine;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView maRecyclerview;

  @NonNull
  public final TextView tvMa;

  @NonNull
  public final TextView tvNameKlineAverage;

  /**
   * Assigns each argument unchecked; only bind verifies presence.
   */
  public SettingMaFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addMa,
      @NonNull CustomImgview cbKlineAverage, @NonNull MarketDivideLineView divLine,
      @NonNull RelativeLayout header, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView maRecyclerview, @NonNull TextView tvMa,
      @NonNull TextView tvNameKlineAverage) {
    this.rootView = rootView;
    this.addMa = addMa;
    this.cbKlineAverage = cbKlineAverage;
    this.divLine = divLine;
    this.header = header;
    this.linearLayout = linearLayout;
    this.maRecyclerview = maRecyclerview;
    this.tvMa = tvMa;
    this.tvNameKlineAverage = tvNameKlineAverage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the same as calling the three-argument form
   * with null and false.
   */
  @NonNull
  public static SettingMaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingMaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_setting_ma_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null; the view is added before bind, so it
      // remains attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingMaFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of lookups decides the error: if add_ma and tv_ma are both absent, the message
    // names add_ma.
    missingId: {
      id = R.id.add_ma;
      LinearLayout addMa = rootView.findViewById(id);
      if (addMa == null) {
        break missingId;
      }

      id = R.id.cb_kline_average;
      // Typed as CustomImgview, so a view with this id of another class throws ClassCastException
      // at this assignment.
      CustomImgview cbKlineAverage = rootView.findViewById(id);
      if (cbKlineAverage == null) {
        break missingId;
      }

      id = R.id.div_line;
      MarketDivideLineView divLine = rootView.findViewById(id);
      if (divLine == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The id linearLayout is taken as written; the lookup expects a LinearLayout with that exact
      // id.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ma_recyclerview;
      RecyclerView maRecyclerview = rootView.findViewById(id);
      if (maRecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_ma;
      TextView tvMa = rootView.findViewById(id);
      if (tvMa == null) {
        break missingId;
      }

      id = R.id.tv_name_kline_average;
      TextView tvNameKlineAverage = rootView.findViewById(id);
      if (tvNameKlineAverage == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a wrong root type surfaces after the
      // id checks.
      return new SettingMaFragmentBinding((ConstraintLayout) rootView, addMa, cbKlineAverage,
          divLine, header, linearLayout, maRecyclerview, tvMa, tvNameKlineAverage);
    }
    // Turns the stored int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
