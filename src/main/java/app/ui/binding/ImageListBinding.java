/*
 * Binds a LinearLayout-rooted list layout made of a RecyclerView, a MarketDivideLineView and a
 * nested header whose views HeadBinding wraps. inflate always ends in bind, which either returns a
 * fully filled binding or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.market.widget.MarketDivideLineView;

public final class ImageListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView imageRv;

  @NonNull
  public final HeadBinding layoutHead;

  @NonNull
  public final MarketDivideLineView viewDiv;

  public ImageListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView imageRv,
      @NonNull HeadBinding layoutHead, @NonNull MarketDivideLineView viewDiv) {
    this.rootView = rootView;
    this.imageRv = imageRv;
    this.layoutHead = layoutHead;
    this.viewDiv = viewDiv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to supply layout params during inflation. When attachToParent is true,
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.torvetor_view_mine3x_image_list_1600, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imageRv;
      RecyclerView imageRv = rootView.findViewById(id);
      if (imageRv == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      // The header is looked up as a plain View, since only its presence is checked here.
      // HeadBinding.bind resolves its children, and the field stores the resulting binding object,
      // not the view.
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      HeadBinding binding_layoutHead = HeadBinding.bind(layoutHead);

      // HeadBinding.bind runs before this lookup, so anything it throws surfaces before a missing
      // viewDiv would be reported.
      id = R.id.viewDiv;
      MarketDivideLineView viewDiv = rootView.findViewById(id);
      if (viewDiv == null) {
        break missingId;
      }

      return new ImageListBinding((LinearLayout) rootView, imageRv, binding_layoutHead, viewDiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
