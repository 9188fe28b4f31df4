/*
 * Holds references for the search header of a home page. bind checks nine child ids under a
 * ConstraintLayout root and wraps the view found at layoutHead in a nested HeadBinding. inflate
 * creates the tree, attaches it to parent if asked, and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * References for torvetor_view_home3x_search. headBinding wraps an included header found by the id
 * layoutHead, so its name does not match its id.
 */
public final class HomeSearchBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCam;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageLeftDot;

  /**
   * imageLeft and imageRight each have a matching Dot image, looked up separately, so each of the
   * four is checked and can be the reported missing id.
   */
  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ImageView imageRightDot;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final HeadBinding headBinding;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final TextView tvSearchHint;

  /**
   * Does no checks of its own; callers outside bind must pass non-null views.
   */
  public HomeSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageCam,
      @NonNull ImageView imageLeft, @NonNull ImageView imageLeftDot, @NonNull ImageView imageRight,
      @NonNull ImageView imageRightDot, @NonNull ImageView imageSearch,
      @NonNull HeadBinding headBinding, @NonNull ConstraintLayout layoutSearch,
      @NonNull TextView tvSearchHint) {
    this.rootView = rootView;
    this.imageCam = imageCam;
    this.imageLeft = imageLeft;
    this.imageLeftDot = imageLeftDot;
    this.imageRight = imageRight;
    this.imageRightDot = imageRightDot;
    this.imageSearch = imageSearch;
    this.headBinding = headBinding;
    this.layoutSearch = layoutSearch;
    this.tvSearchHint = tvSearchHint;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_home3x_search, parent, false);
    // With attachToParent true, parent must be non-null or addView throws; the view stays attached
    // even if bind fails afterwards.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Ids are tried in the order shown, and id holds the last one tried, so the error names the
    // first missing view.
    missingId: {
      id = R.id.imageCam;
      ImageView imageCam = rootView.findViewById(id);
      if (imageCam == null) {
        break missingId;
      }

      id = R.id.imageLeft;
      ImageView imageLeft = rootView.findViewById(id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.imageLeftDot;
      ImageView imageLeftDot = rootView.findViewById(id);
      if (imageLeftDot == null) {
        break missingId;
      }

      id = R.id.imageRight;
      ImageView imageRight = rootView.findViewById(id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.imageRightDot;
      ImageView imageRightDot = rootView.findViewById(id);
      if (imageRightDot == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      ImageView imageSearch = rootView.findViewById(id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      // Kept as a plain View so the null check runs before HeadBinding.bind is handed the view.
      View headBinding = rootView.findViewById(id);
      if (headBinding == null) {
        break missingId;
      }
      // The local name binding_searchTitle differs from the field; it fills the headBinding slot
      // of the constructor.
      HeadBinding binding_searchTitle = HeadBinding.bind(headBinding);

      id = R.id.layoutSearch;
      ConstraintLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchHint;
      TextView tvSearchHint = rootView.findViewById(id);
      if (tvSearchHint == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all nine
      // lookups have passed.
      return new HomeSearchBinding((ConstraintLayout) rootView, imageCam, imageLeft, imageLeftDot,
          imageRight, imageRightDot, imageSearch, binding_searchTitle, layoutSearch, tvSearchHint);
    }
    // Resolves the stored int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
