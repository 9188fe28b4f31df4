/*
 * Binds a layout rooted at a ConstraintLayout to final fields for five children: a shaped button,
 * a linear layout, a recycler view, a shaped linear layout and a plain view. Either inflate
 * overload creates the tree and hands its root to bind. bind resolves the children by id in
 * declaration order and constructs the holder only when all five are found. A missing child stops
 * the lookups at that point and ends in a NullPointerException that carries the resource name, so
 * any ids after it are never checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;

public final class FastLoginAccountBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnAddAccount;

  @NonNull
  public final LinearLayout llAccountManager;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final ShapeLinearLayout shapeLinearLayout2;

  @NonNull
  public final View shapeView;

  public FastLoginAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnAddAccount, @NonNull LinearLayout llAccountManager,
      @NonNull RecyclerView rvAccount, @NonNull ShapeLinearLayout shapeLinearLayout2,
      @NonNull View shapeView) {
    this.rootView = rootView;
    this.btnAddAccount = btnAddAccount;
    this.llAccountManager = llAccountManager;
    this.rvAccount = rvAccount;
    this.shapeLinearLayout2 = shapeLinearLayout2;
    this.shapeView = shapeView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the returned root has no parent-derived layout params and
    // is not in any hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attach is done by hand below, so both paths
    // reach bind with the same detached-or-attached root.
    View root = inflater.inflate(R.layout.torvetor_activity_trade_fast_login_account, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastLoginAccountBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.btn_add_account;
      ShapeButton btnAddAccount = rootView.findViewById(id);
      if (btnAddAccount == null) {
        break missingId;
      }

      id = R.id.ll_account_manager;
      LinearLayout llAccountManager = rootView.findViewById(id);
      if (llAccountManager == null) {
        break missingId;
      }

      id = R.id.rv_account;
      RecyclerView rvAccount = rootView.findViewById(id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.shapeLinearLayout2;
      ShapeLinearLayout shapeLinearLayout2 = rootView.findViewById(id);
      if (shapeLinearLayout2 == null) {
        break missingId;
      }

      id = R.id.shapeView;
      // Looked up as a plain View, so a view of any class under this id passes the check.
      View shapeView = rootView.findViewById(id);
      if (shapeView == null) {
        break missingId;
      }

      return new FastLoginAccountBinding((ConstraintLayout) rootView, btnAddAccount, llAccountManager,
          rvAccount, shapeLinearLayout2, shapeView);
    }
    // getResourceName turns the numeric id into its package:type/name form, which makes the
    // message readable where a bare integer would not be.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
