/*
 * Gives typed access to a layout of one header and five item sections, each wrapped in its own
 * child binding rather than kept as a raw view. bind finds each section's root by id and builds
 * its child binding at once. It then passes all six to the constructor. The constructor takes them
 * in a different order from the lookups, so a change to either must keep the two in step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;

/**
 * Holds one HeadBinding and five ItemLayoutBinding children of R.layout.torvetor_view_home3x_function
 * under a LinearLayout root.
 */
public final class HomeFunctionBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ItemLayoutBinding layoutFifth;

  @NonNull
  public final ItemLayoutBinding layoutFir;

  @NonNull
  public final ItemLayoutBinding layoutFourth;

  /**
   * Filled from R.id.layoutHead, the same id HomeBannerBinding reads for its header.
   */
  @NonNull
  public final HeadBinding headLayout;

  @NonNull
  public final ItemLayoutBinding layoutSec;

  @NonNull
  public final ItemLayoutBinding layoutThr;

  /**
   * Five of the six parameters share the ItemLayoutBinding type, so two of them passed in swapped
   * positions still compile and silently mislabel sections.
   */
  public HomeFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull ItemLayoutBinding layoutFifth, @NonNull ItemLayoutBinding layoutFir,
      @NonNull ItemLayoutBinding layoutFourth, @NonNull HeadBinding headLayout,
      @NonNull ItemLayoutBinding layoutSec, @NonNull ItemLayoutBinding layoutThr) {
    this.rootView = rootView;
    this.layoutFifth = layoutFifth;
    this.layoutFir = layoutFir;
    this.layoutFourth = layoutFourth;
    this.headLayout = headLayout;
    this.layoutSec = layoutSec;
    this.layoutThr = layoutThr;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_home3x_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in alphabetical order, not section order: layoutFifth comes first and
    // layoutThr last. So a layout missing both layoutSec and layoutFifth reports layoutFifth. Each
    // child binding is created as soon as its view is found, before the next id is checked.
    missingId: {
      id = R.id.layoutFifth;
      View layoutFifth = rootView.findViewById(id);
      if (layoutFifth == null) {
        break missingId;
      }
      ItemLayoutBinding binding_layoutFifth = ItemLayoutBinding.bind(layoutFifth);

      id = R.id.layoutFir;
      View layoutFir = rootView.findViewById(id);
      if (layoutFir == null) {
        break missingId;
      }
      ItemLayoutBinding binding_layoutFir = ItemLayoutBinding.bind(layoutFir);

      id = R.id.layoutFourth;
      View layoutFourth = rootView.findViewById(id);
      if (layoutFourth == null) {
        break missingId;
      }
      ItemLayoutBinding binding_layoutFourth = ItemLayoutBinding.bind(layoutFourth);

      id = R.id.layoutHead;
      View headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }
      HeadBinding binding_layoutHead = HeadBinding.bind(headLayout);

      id = R.id.layoutSec;
      View layoutSec = rootView.findViewById(id);
      if (layoutSec == null) {
        break missingId;
      }
      ItemLayoutBinding binding_layoutSec = ItemLayoutBinding.bind(layoutSec);

      id = R.id.layoutThr;
      View layoutThr = rootView.findViewById(id);
      if (layoutThr == null) {
        break missingId;
      }
      ItemLayoutBinding binding_layoutThr = ItemLayoutBinding.bind(layoutThr);

      // Only the root is cast here; the sections arrive as bindings, so a section root of an
      // unexpected class is left to ItemLayoutBinding.bind and HeadBinding.bind.
      return new HomeFunctionBinding((LinearLayout) rootView, binding_layoutFifth,
          binding_layoutFir, binding_layoutFourth, binding_layoutHead, binding_layoutSec,
          binding_layoutThr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
