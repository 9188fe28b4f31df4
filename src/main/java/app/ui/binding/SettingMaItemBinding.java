/*
 * Binds the setting_ma_item layout, a ConstraintLayout root with a divider, a guideline, a seek
 * bar, a text view and an edit field, all required. inflate inflates without attaching, optionally
 * adds the root to the parent, then calls bind. bind stops at the first missing child and throws
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.android.dazhihui.R;

public final class SettingMaItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView tv1_2;

  @NonNull
  public final EditText valueEt;

  public SettingMaItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Guideline guideline, @NonNull AppCompatSeekBar seekBar, @NonNull TextView tv1_2,
      @NonNull EditText valueEt) {
    this.rootView = rootView;
    this.divider = divider;
    this.guideline = guideline;
    this.seekBar = seekBar;
    this.tv1_2 = tv1_2;
    this.valueEt = valueEt;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingMaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no parameterless inflate here; a caller with no parent passes null and false, and
    // passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.setting_ma_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingMaItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is a View subclass, so findViewById returns it like any other child; it is
      // required here just as the visible views are.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv1_2;
      TextView tv1_2 = rootView.findViewById(id);
      if (tv1_2 == null) {
        break missingId;
      }

      id = R.id.valueEt;
      EditText valueEt = rootView.findViewById(id);
      if (valueEt == null) {
        break missingId;
      }

      // The root is cast only after all five children are found; a root other than a
      // ConstraintLayout then throws ClassCastException.
      return new SettingMaItemBinding((ConstraintLayout) rootView, divider, guideline, seekBar,
          tv1_2, valueEt);
    }
    // If seekBar were missing, tv1_2 and valueEt would not be searched, and the message would name
    // id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
