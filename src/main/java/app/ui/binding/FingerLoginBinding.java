/*
 * Binds a layout whose root is a NestedScrollView to final fields for two image views, a relative
 * layout, a recycler view, two text views and a custom divider view. Both inflate overloads end in
 * bind, which checks seven ids in order and builds the holder only when every one resolves. Since
 * a NestedScrollView holds a single direct child, all seven views are found inside that child's
 * subtree. A failed lookup ends in a NullPointerException that names the resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.market.widget.MarketDivideLineView;

public final class FingerLoginBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgOpen;

  @NonNull
  public final RelativeLayout layoutProto;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvProto1;

  @NonNull
  public final TextView tvProto2;

  @NonNull
  public final MarketDivideLineView viewDiv;

  public FingerLoginBinding(@NonNull NestedScrollView rootView, @NonNull ImageView imgBg,
      @NonNull ImageView imgOpen, @NonNull RelativeLayout layoutProto,
      @NonNull RecyclerView recycler, @NonNull TextView tvProto1, @NonNull TextView tvProto2,
      @NonNull MarketDivideLineView viewDiv) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.imgOpen = imgOpen;
    this.layoutProto = layoutProto;
    this.recycler = recycler;
    this.tvProto1 = tvProto1;
    this.tvProto2 = tvProto2;
    this.viewDiv = viewDiv;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller is then responsible for
    // placing the returned root in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so the explicit addView below is the
    // only place the root is ever attached.
    View root = inflater.inflate(R.layout.torvetor_fragment_finger_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.imgBg;
      ImageView imgBg = rootView.findViewById(id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.imgOpen;
      ImageView imgOpen = rootView.findViewById(id);
      if (imgOpen == null) {
        break missingId;
      }

      id = R.id.layoutProto;
      RelativeLayout layoutProto = rootView.findViewById(id);
      if (layoutProto == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvProto1;
      // Both text views are matched only by id; their order in the layout does not matter, but
      // each id must be present exactly as declared.
      TextView tvProto1 = rootView.findViewById(id);
      if (tvProto1 == null) {
        break missingId;
      }

      id = R.id.tvProto2;
      TextView tvProto2 = rootView.findViewById(id);
      if (tvProto2 == null) {
        break missingId;
      }

      id = R.id.viewDiv;
      MarketDivideLineView viewDiv = rootView.findViewById(id);
      if (viewDiv == null) {
        break missingId;
      }

      // The root must itself be a NestedScrollView; binding a view of any other class throws
      // ClassCastException at this cast.
      return new FingerLoginBinding((NestedScrollView) rootView, imgBg, imgOpen, layoutProto,
          recycler, tvProto1, tvProto2, viewDiv);
    }
    // Only the first missing id is reported, so fixing it may reveal another missing id on the
    // next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
