/*
 * Binds a settings layout with six numbered sets, each of a seek bar, an EditText and a TextView,
 * plus dividers, row containers and a ConstraintLayout root. inflate always defers to bind, which
 * looks up 31 child views in a fixed order. bind returns a binding only when every one of them
 * exists; otherwise it throws naming the first missing ID. The binding holds only final
 * references, so callers read and change the views' state directly through its fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class VolumeSettingBinding {
  /**
   * The root is kept in a field named root rather than rootView. getRoot returns it, and the bind
   * parameter rootView is the same view before the cast.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout addMa;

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
  public final LinearLayout linearLayout;

  /**
   * Containers are stored only for sets three to six; sets one and two have no container field.
   */
  @NonNull
  public final LinearLayout ma3Ll;

  @NonNull
  public final LinearLayout ma4Ll;

  @NonNull
  public final LinearLayout ma5Ll;

  @NonNull
  public final LinearLayout ma6Ll;

  /**
   * seekBar1 and seekBar2 are typed AppCompatSeekBar, while seekBar3 to seekBar6 are plain
   * SeekBar, so only the first two require AppCompat instances in the layout.
   */
  @NonNull
  public final AppCompatSeekBar seekBar1;

  @NonNull
  public final AppCompatSeekBar seekBar2;

  @NonNull
  public final SeekBar seekBar3;

  @NonNull
  public final SeekBar seekBar4;

  @NonNull
  public final SeekBar seekBar5;

  @NonNull
  public final SeekBar seekBar6;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv22;

  @NonNull
  public final TextView tv32;

  @NonNull
  public final TextView tv42;

  @NonNull
  public final TextView tv52;

  @NonNull
  public final TextView tv62;

  @NonNull
  public final TextView tvMa;

  @NonNull
  public final EditText value1;

  @NonNull
  public final EditText value2;

  @NonNull
  public final EditText value3;

  @NonNull
  public final EditText value4;

  @NonNull
  public final EditText value5;

  @NonNull
  public final EditText value6;

  /**
   * Takes 32 views in a fixed positional order that bind must match exactly. Many parameters share
   * a type, so swapping two of them, such as value1 and value2, still compiles but binds the wrong
   * views.
   */
  public VolumeSettingBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout addMa,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull View divider6,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout ma3Ll,
      @NonNull LinearLayout ma4Ll, @NonNull LinearLayout ma5Ll, @NonNull LinearLayout ma6Ll,
      @NonNull AppCompatSeekBar seekBar1, @NonNull AppCompatSeekBar seekBar2,
      @NonNull SeekBar seekBar3, @NonNull SeekBar seekBar4, @NonNull SeekBar seekBar5,
      @NonNull SeekBar seekBar6, @NonNull TextView tv12, @NonNull TextView tv22,
      @NonNull TextView tv32, @NonNull TextView tv42, @NonNull TextView tv52,
      @NonNull TextView tv62, @NonNull TextView tvMa, @NonNull EditText value1,
      @NonNull EditText value2, @NonNull EditText value3, @NonNull EditText value4,
      @NonNull EditText value5, @NonNull EditText value6) {
    this.root = root;
    this.addMa = addMa;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.linearLayout = linearLayout;
    this.ma3Ll = ma3Ll;
    this.ma4Ll = ma4Ll;
    this.ma5Ll = ma5Ll;
    this.ma6Ll = ma6Ll;
    this.seekBar1 = seekBar1;
    this.seekBar2 = seekBar2;
    this.seekBar3 = seekBar3;
    this.seekBar4 = seekBar4;
    this.seekBar5 = seekBar5;
    this.seekBar6 = seekBar6;
    this.tv12 = tv12;
    this.tv22 = tv22;
    this.tv32 = tv32;
    this.tv42 = tv42;
    this.tv52 = tv52;
    this.tv62 = tv62;
    this.tvMa = tvMa;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.value6 = value6;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VolumeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach set to false, so the root gets no parent layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The local root here is the inflated view, not the field of the same name. attachToRoot false
    // keeps inflate returning that view rather than parent.
    View root = inflater.inflate(R.layout.torvetor_setting_vol_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_ma;
      LinearLayout addMa = rootView.findViewById(id);
      if (addMa == null) {
        break missingId;
      }

      id = R.id.divider1;
      // Dividers are found as plain View, so a view of any class with these IDs satisfies the
      // lookup.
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

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ma3_ll;
      LinearLayout ma3Ll = rootView.findViewById(id);
      if (ma3Ll == null) {
        break missingId;
      }

      id = R.id.ma4_ll;
      LinearLayout ma4Ll = rootView.findViewById(id);
      if (ma4Ll == null) {
        break missingId;
      }

      id = R.id.ma5_ll;
      LinearLayout ma5Ll = rootView.findViewById(id);
      if (ma5Ll == null) {
        break missingId;
      }

      id = R.id.ma6_ll;
      LinearLayout ma6Ll = rootView.findViewById(id);
      if (ma6Ll == null) {
        break missingId;
      }

      // findViewById casts to the declared type on assignment. If a view with this ID exists but
      // is not an AppCompatSeekBar, this throws ClassCastException instead of taking the
      // missing-view branch.
      id = R.id.seekBar1;
      AppCompatSeekBar seekBar1 = rootView.findViewById(id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = R.id.seekBar2;
      AppCompatSeekBar seekBar2 = rootView.findViewById(id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.seekBar3;
      SeekBar seekBar3 = rootView.findViewById(id);
      if (seekBar3 == null) {
        break missingId;
      }

      id = R.id.seekBar4;
      SeekBar seekBar4 = rootView.findViewById(id);
      if (seekBar4 == null) {
        break missingId;
      }

      id = R.id.seekBar5;
      SeekBar seekBar5 = rootView.findViewById(id);
      if (seekBar5 == null) {
        break missingId;
      }

      id = R.id.seekBar6;
      SeekBar seekBar6 = rootView.findViewById(id);
      if (seekBar6 == null) {
        break missingId;
      }

      id = R.id.tv1_2;
      TextView tv12 = rootView.findViewById(id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv2_2;
      TextView tv22 = rootView.findViewById(id);
      if (tv22 == null) {
        break missingId;
      }

      id = R.id.tv3_2;
      TextView tv32 = rootView.findViewById(id);
      if (tv32 == null) {
        break missingId;
      }

      id = R.id.tv4_2;
      TextView tv42 = rootView.findViewById(id);
      if (tv42 == null) {
        break missingId;
      }

      id = R.id.tv5_2;
      TextView tv52 = rootView.findViewById(id);
      if (tv52 == null) {
        break missingId;
      }

      id = R.id.tv6_2;
      TextView tv62 = rootView.findViewById(id);
      if (tv62 == null) {
        break missingId;
      }

      // Field names drop the underscores of the IDs, so tv1_2 becomes tv12 and tv_ma becomes tvMa;
      // renaming an ID means editing these lookups too.
      id = R.id.tv_ma;
      TextView tvMa = rootView.findViewById(id);
      if (tvMa == null) {
        break missingId;
      }

      // The value fields must be EditText or a subclass; a plain TextView under these IDs fails
      // the cast on assignment.
      id = R.id.value1;
      EditText value1 = rootView.findViewById(id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      EditText value2 = rootView.findViewById(id);
      if (value2 == null) {
        break missingId;
      }

      id = R.id.value3;
      EditText value3 = rootView.findViewById(id);
      if (value3 == null) {
        break missingId;
      }

      id = R.id.value4;
      EditText value4 = rootView.findViewById(id);
      if (value4 == null) {
        break missingId;
      }

      id = R.id.value5;
      EditText value5 = rootView.findViewById(id);
      if (value5 == null) {
        break missingId;
      }

      id = R.id.value6;
      EditText value6 = rootView.findViewById(id);
      if (value6 == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout; any other root
      // type throws ClassCastException after all 31 children were found.
      return new VolumeSettingBinding((ConstraintLayout) rootView, addMa, divider1, divider2,
          divider3, divider4, divider5, divider6, linearLayout, ma3Ll, ma4Ll, ma5Ll, ma6Ll,
          seekBar1, seekBar2, seekBar3, seekBar4, seekBar5, seekBar6, tv12, tv22, tv32, tv42, tv52,
          tv62, tvMa, value1, value2, value3, value4, value5, value6);
    }
    // Only the first missing ID in lookup order is reported. For example, if seekBar3 and value2
    // are both absent, the break happens at seekBar3 and value2 is never checked. getResourceName
    // turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
