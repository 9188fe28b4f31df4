/*
 * Holds final references to an image view, a relative layout, two text views and a view stub, all
 * found under a RelativeLayout root. The class offers only bind, so the caller supplies an already
 * inflated view, and bind checks the five ids in order. It throws a NullPointerException naming
 * the first id not found. Because findViewById also checks the root itself, the root can satisfy a
 * lookup when it carries that id.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;

public final class TitleBarBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgArrowLeft;

  @NonNull
  public final RelativeLayout rlHeaderTop;

  @NonNull
  public final AppCompatTextView tvMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * The reference is to the stub object itself; once ViewStub.inflate has been called, the stub
   * leaves the hierarchy and this field keeps pointing to the detached stub.
   */
  @NonNull
  public final ViewStub vsNorecord;

  public TitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgArrowLeft,
      @NonNull RelativeLayout rlHeaderTop, @NonNull AppCompatTextView tvMore,
      @NonNull TextView tvTitle, @NonNull ViewStub vsNorecord) {
    this.rootView = rootView;
    this.imgArrowLeft = imgArrowLeft;
    this.rlHeaderTop = rlHeaderTop;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
    this.vsNorecord = vsNorecord;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.img_arrow_left;
      ImageView imgArrowLeft = rootView.findViewById(id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.rl_header_top;
      // If rootView carries this id, findViewById returns rootView itself, and rlHeaderTop and
      // rootView then refer to the same object.
      RelativeLayout rlHeaderTop = rootView.findViewById(id);
      if (rlHeaderTop == null) {
        break missingId;
      }

      id = R.id.tv_more;
      AppCompatTextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vs_norecord;
      // A ViewStub is found only before it is inflated, because inflating removes it from the
      // tree; binding a tree whose stub was already inflated fails here.
      ViewStub vsNorecord = rootView.findViewById(id);
      if (vsNorecord == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all five
      // lookups have passed.
      return new TitleBarBinding((RelativeLayout) rootView, imgArrowLeft, rlHeaderTop, tvMore,
          tvTitle, vsNorecord);
    }
    // id holds the value of the lookup that broke out, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
