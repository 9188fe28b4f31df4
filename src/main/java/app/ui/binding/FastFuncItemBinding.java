/*
 * Holds typed references to three child views of a layout whose root is a ConstraintLayout: an
 * image view, an auto-fit text view and a text view. inflate builds the tree from the layout
 * resource, attaches it only on request, and passes the root to bind. bind finds each child by id
 * in a fixed order and either builds the holder or throws, naming the first id it could not find.
 * Every field is final and set once, so a holder always refers to the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.market.wight.AutoFitSingleTextView;

public final class FastFuncItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final AutoFitSingleTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FastFuncItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageBg,
      @NonNull AutoFitSingleTextView tvContent, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.imageBg = imageBg;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastFuncItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params for the root and never attaches it
    // here; attaching happens just below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.torvetor_view_3x_trade_fast_func_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastFuncItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.imageBg;
      ImageView imageBg = rootView.findViewById(id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AutoFitSingleTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout; any other root type
      // throws ClassCastException even after all three lookups have succeeded.
      return new FastFuncItemBinding((ConstraintLayout) rootView, imageBg, tvContent, tvTitle);
    }
    // This line is reached only through a break, so id still holds the id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
