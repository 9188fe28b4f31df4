/*
 * Binds the single RecyclerView child of torvetor_fragment_contract, either through inflate or
 * directly through bind, and throws a NullPointerException naming the ID when that child is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

/**
 * Binding for torvetor_fragment_contract, whose only bound child is the RecyclerView with ID
 * contract. The root must be a ConstraintLayout, or bind throws ClassCastException.
 */
public final class FragmentContractBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contract;

  public FragmentContractBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contract) {
    this.rootView = rootView;
    this.contract = contract;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflate returns the new root rather than parent, while parent still supplies
    // the root's layout params. attachToParent true therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.torvetor_fragment_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContractBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RecyclerView contract = rootView.findViewById(R.id.contract);
      if (contract == null) {
        // Assigned only on this failure path, which is the sole way out of the block without
        // returning, so id is always set where it is read below.
        id = R.id.contract;
        break missingId;
      }

      return new FragmentContractBinding((ConstraintLayout) rootView, contract);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
