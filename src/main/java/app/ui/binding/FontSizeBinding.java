package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.hjq.shape.view.ShapeTextView;

/**
 * Holds the views of a font size layout that is already inflated. This class has no inflate
 * method, so the caller supplies the root view.
 */
public final class FontSizeBinding {
  public final ConstraintLayout rootView;

  public final PopupMenu fontPopupMenu;

  public final ShapeTextView fontSubmit;

  public final TextView lFontSize;

  public final TextView llFontSize;

  public final TextView mFontSize;

  public final TextView sFontSize;

  public final TextView ssFontSize;

  public FontSizeBinding(ConstraintLayout rootView, PopupMenu fontPopupMenu,
      ShapeTextView fontSubmit, TextView lFontSize, TextView llFontSize, TextView mFontSize,
      TextView sFontSize, TextView ssFontSize) {
    this.rootView = rootView;
    this.fontPopupMenu = fontPopupMenu;
    this.fontSubmit = fontSubmit;
    this.lFontSize = lFontSize;
    this.llFontSize = llFontSize;
    this.mFontSize = mFontSize;
    this.sFontSize = sFontSize;
    this.ssFontSize = ssFontSize;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every view is required. `id` is set before each lookup, so a break out of the labeled block
   * leaves it naming the view that was not found. Only the first missing ID in lookup order is
   * reported.
   */
  public static FontSizeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fontPopupMenu;
      PopupMenu fontPopupMenu = rootView.findViewById(id);
      if (fontPopupMenu == null) {
        break missingId;
      }

      id = R.id.font_submit;
      ShapeTextView fontSubmit = rootView.findViewById(id);
      if (fontSubmit == null) {
        break missingId;
      }

      id = R.id.l_fontSize;
      TextView lFontSize = rootView.findViewById(id);
      if (lFontSize == null) {
        break missingId;
      }

      id = R.id.ll_fontSize;
      TextView llFontSize = rootView.findViewById(id);
      if (llFontSize == null) {
        break missingId;
      }

      id = R.id.m_fontSize;
      TextView mFontSize = rootView.findViewById(id);
      if (mFontSize == null) {
        break missingId;
      }

      id = R.id.s_fontSize;
      TextView sFontSize = rootView.findViewById(id);
      if (sFontSize == null) {
        break missingId;
      }

      id = R.id.ss_fontSize;
      TextView ssFontSize = rootView.findViewById(id);
      if (ssFontSize == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FontSizeBinding((ConstraintLayout) rootView, fontPopupMenu, fontSubmit, lFontSize,
          llFontSize, mFontSize, sFontSize, ssFontSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
