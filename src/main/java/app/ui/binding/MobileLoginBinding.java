/*
 * Connects the mobile-login screen layout to typed references for its two EditText fields, button,
 * shape-styled text views, image views, two LinearLayout rows, divider views and labels. The
 * inflate overloads create the tree from torvetor_activity_mobilelogin and pass its root to bind.
 * bind finds eighteen children by id and hands them, with the cast root, to the constructor.
 * Nothing else is stored, so every field is fixed once the object exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeTextView;

/**
 * Holds the required views of torvetor_activity_mobilelogin. After bind returns, every field is
 * non-null.
 */
public final class MobileLoginBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etPhoneNum;

  @NonNull
  public final EditText etYzm;

  /**
   * Found under fl_keyboard_parent. Several fields differ from their ids in this way (ivBack from
   * iv_back, tvWelcome from tv_welcome), so search the layout by the id used in bind, not by the
   * field name.
   */
  @NonNull
  public final FrameLayout flKeyboardParent;

  @NonNull
  public final AppCompatImageView imageView12;

  /**
   * findViewById's result is cast to ShapeTextView at the assignment in bind. The layout's widget
   * must be that class or a subclass, or bind throws ClassCastException there.
   */
  @NonNull
  public final ShapeTextView imgCallBtn;

  @NonNull
  public final ImageView imgProtocolCheck;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout llCustomerServicePhoneNum;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final View middleLine;

  @NonNull
  public final View middleLine2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView tvCustomerServicePhoneNum;

  @NonNull
  public final ShapeTextView tvGetYzm;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Takes the eighteen children after the root, in the same order bind finds them. All are stored
   * as given, without checks.
   */
  public MobileLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnVerify,
      @NonNull EditText etPhoneNum, @NonNull EditText etYzm,
      @NonNull FrameLayout flKeyboardParent, @NonNull AppCompatImageView imageView12,
      @NonNull ShapeTextView imgCallBtn, @NonNull ImageView imgProtocolCheck,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout llCustomerServicePhoneNum,
      @NonNull LinearLayout llProtocol, @NonNull View middleLine, @NonNull View middleLine2,
      @NonNull TextView text1, @NonNull TextView tvCustomerServicePhoneNum,
      @NonNull ShapeTextView tvGetYzm, @NonNull TextView tvHint, @NonNull TextView tvProtocol,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etPhoneNum = etPhoneNum;
    this.etYzm = etYzm;
    this.flKeyboardParent = flKeyboardParent;
    this.imageView12 = imageView12;
    this.imgCallBtn = imgCallBtn;
    this.imgProtocolCheck = imgProtocolCheck;
    this.ivBack = ivBack;
    this.llCustomerServicePhoneNum = llCustomerServicePhoneNum;
    this.llProtocol = llProtocol;
    this.middleLine = middleLine;
    this.middleLine2 = middleLine2;
    this.text1 = text1;
    this.tvCustomerServicePhoneNum = tvCustomerServicePhoneNum;
    this.tvGetYzm = tvGetYzm;
    this.tvHint = tvHint;
    this.tvProtocol = tvProtocol;
    this.tvWelcome = tvWelcome;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The root's layout_ attributes then have no parent
   * to produce LayoutParams, so they stay unset until the view is added somewhere.
   */
  @NonNull
  public static MobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root, not parent. Attaching is done
    // separately by addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.torvetor_activity_mobilelogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success the root must also be a ConstraintLayout. That cast is made only in the final
   * return, after all eighteen lookups.
   */
  @NonNull
  public static MobileLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // If etYzm were missing, the first two lookups would succeed, id would be left as R.id.etYzm,
    // and the break would skip the remaining fifteen lookups and go straight to the exception.
    missingId: {
      id = R.id.btnVerify;
      Button btnVerify = rootView.findViewById(id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.etPhoneNum;
      EditText etPhoneNum = rootView.findViewById(id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.etYzm;
      EditText etYzm = rootView.findViewById(id);
      if (etYzm == null) {
        break missingId;
      }

      id = R.id.fl_keyboard_parent;
      FrameLayout flKeyboardParent = rootView.findViewById(id);
      if (flKeyboardParent == null) {
        break missingId;
      }

      id = R.id.imageView12;
      AppCompatImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imgCallBtn;
      ShapeTextView imgCallBtn = rootView.findViewById(id);
      if (imgCallBtn == null) {
        break missingId;
      }

      id = R.id.imgProtocolCheck;
      ImageView imgProtocolCheck = rootView.findViewById(id);
      if (imgProtocolCheck == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llCustomerServicePhoneNum;
      LinearLayout llCustomerServicePhoneNum = rootView.findViewById(id);
      if (llCustomerServicePhoneNum == null) {
        break missingId;
      }

      id = R.id.llProtocol;
      LinearLayout llProtocol = rootView.findViewById(id);
      if (llProtocol == null) {
        break missingId;
      }

      id = R.id.middleLine;
      View middleLine = rootView.findViewById(id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.middleLine2;
      View middleLine2 = rootView.findViewById(id);
      if (middleLine2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tvCustomerServicePhoneNum;
      TextView tvCustomerServicePhoneNum = rootView.findViewById(id);
      if (tvCustomerServicePhoneNum == null) {
        break missingId;
      }

      id = R.id.tvGetYzm;
      ShapeTextView tvGetYzm = rootView.findViewById(id);
      if (tvGetYzm == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvProtocol;
      TextView tvProtocol = rootView.findViewById(id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = rootView.findViewById(id);
      if (tvWelcome == null) {
        break missingId;
      }

      return new MobileLoginBinding((ConstraintLayout) rootView, btnVerify, etPhoneNum, etYzm,
          flKeyboardParent, imageView12, imgCallBtn, imgProtocolCheck, ivBack,
          llCustomerServicePhoneNum, llProtocol, middleLine, middleLine2, text1,
          tvCustomerServicePhoneNum, tvGetYzm, tvHint, tvProtocol, tvWelcome);
    }
    // Resolves the failing id to its package:id/entry name, e.g. ending in id/tv_welcome when the
    // last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
