/*
 * Gives typed access to a banner layout made of a nested header and a ViewPager2. The header is
 * exposed through HeadBinding, not as a raw view. inflate detaches the tree, optionally attaches
 * it, then passes the root to bind. bind builds the child binding before it looks up the pager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.android.dazhihui.R;

/**
 * Holds the views of R.layout.torvetor_view_home3x_banner; once built through bind, every field is
 * non-null.
 */
public final class HomeBannerBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A HeadBinding built from the view under R.id.layoutHead, not that view itself.
   */
  @NonNull
  public final HeadBinding header;

  @NonNull
  public final ViewPager2 pager;

  public HomeBannerBinding(@NonNull RelativeLayout rootView, @NonNull HeadBinding header,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.header = header;
    this.pager = pager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes this return the layout root for bind; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.torvetor_view_home3x_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layoutHead;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Runs before the pager lookup, so HeadBinding.bind is invoked on the header view even when
      // pager later turns out to be missing.
      HeadBinding binding_layoutHead = HeadBinding.bind(header);

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      return new HomeBannerBinding((RelativeLayout) rootView, binding_layoutHead, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
