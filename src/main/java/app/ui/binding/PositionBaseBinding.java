/*
 * Connects the position-base layout to typed references for two text views, three image views and
 * a ViewStub. inflate creates the tree from torvetor_fragment_position_base, optionally adds it to
 * parent, and passes the root to bind. bind finds the six children and casts the root to
 * ConstraintLayout. There is no parentless inflate overload.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the required views of torvetor_fragment_position_base. The root is reached through the public
 * rootView field.
 */
public final class PositionBaseBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView change;

  @NonNull
  public final AppCompatImageView changeIcon;

  @NonNull
  public final AppCompatImageView imgArrowLeft;

  @NonNull
  public final AppCompatTextView myPosition;

  @NonNull
  public final AppCompatImageView search;

  /**
   * Found under card_sort, not under an id named stub. ViewStub.inflate takes the stub out of its
   * parent, so this field keeps pointing at the stub object rather than at the inflated content.
   */
  @NonNull
  public final ViewStub stub;

  /**
   * stub comes second, before change, unlike the field declarations. bind passes it in that
   * position because it looks the stub up first.
   */
  public PositionBaseBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub stub,
      @NonNull AppCompatTextView change, @NonNull AppCompatImageView changeIcon,
      @NonNull AppCompatImageView imgArrowLeft, @NonNull AppCompatTextView myPosition,
      @NonNull AppCompatImageView search) {
    this.rootView = rootView;
    this.stub = stub;
    this.change = change;
    this.changeIcon = changeIcon;
    this.imgArrowLeft = imgArrowLeft;
    this.myPosition = myPosition;
    this.search = search;
  }

  @NonNull
  public static PositionBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_position_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionBaseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.card_sort;
      // Because this is checked first, a missing card_sort stub is the one reported even if some
      // of the other five views are also absent.
      ViewStub stub = rootView.findViewById(id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.change;
      AppCompatTextView change = rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.change_icon;
      AppCompatImageView changeIcon = rootView.findViewById(id);
      if (changeIcon == null) {
        break missingId;
      }

      id = R.id.img_arrow_left;
      AppCompatImageView imgArrowLeft = rootView.findViewById(id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.my_position;
      AppCompatTextView myPosition = rootView.findViewById(id);
      if (myPosition == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatImageView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      return new PositionBaseBinding((ConstraintLayout) rootView, stub, change, changeIcon,
          imgArrowLeft, myPosition, search);
    }
    // For example, if only search is absent, id is R.id.search and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
