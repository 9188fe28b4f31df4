/*
 * Wraps an already inflated view tree whose root is a ConstraintLayout, finding a PopupMenu, a
 * ShapeTextView and five TextViews by id. Only bind is offered, so the caller inflates the layout
 * elsewhere and passes its root in. bind throws on the first id that is absent instead of
 * returning a partial holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.hjq.shape.view.ShapeTextView;

public final class FontSizeBinding {
  public final ConstraintLayout rootView;

  public final PopupMenu popupLayout;

  public final ShapeTextView closeButton;

  public final TextView fontBig;

  public final TextView fontBigBig;

  public final TextView fontMiddle;

  public final TextView fontSmall;

  public final TextView fontSmallSmall;

  public FontSizeBinding(ConstraintLayout rootView, PopupMenu popupLayout,
      ShapeTextView closeButton, TextView fontBig, TextView fontBigBig, TextView fontMiddle,
      TextView fontSmall, TextView fontSmallSmall) {
    this.rootView = rootView;
    this.popupLayout = popupLayout;
    this.closeButton = closeButton;
    this.fontBig = fontBig;
    this.fontBigBig = fontBigBig;
    this.fontMiddle = fontMiddle;
    this.fontSmall = fontSmall;
    this.fontSmallSmall = fontSmallSmall;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView comes from a layout containing every id below and is itself a
   * ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  public static FontSizeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fontPopupMenu;
      PopupMenu popupLayout = rootView.findViewById(id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.font_submit;
      ShapeTextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // Field names differ from the ids: fontBig comes from l_fontSize, fontBigBig from
      // ll_fontSize, fontMiddle from m_fontSize, fontSmall from s_fontSize and fontSmallSmall from
      // ss_fontSize, while closeButton comes from font_submit and popupLayout from fontPopupMenu.
      id = R.id.l_fontSize;
      TextView fontBig = rootView.findViewById(id);
      if (fontBig == null) {
        break missingId;
      }

      id = R.id.ll_fontSize;
      TextView fontBigBig = rootView.findViewById(id);
      if (fontBigBig == null) {
        break missingId;
      }

      id = R.id.m_fontSize;
      TextView fontMiddle = rootView.findViewById(id);
      if (fontMiddle == null) {
        break missingId;
      }

      id = R.id.s_fontSize;
      TextView fontSmall = rootView.findViewById(id);
      if (fontSmall == null) {
        break missingId;
      }

      id = R.id.ss_fontSize;
      TextView fontSmallSmall = rootView.findViewById(id);
      if (fontSmallSmall == null) {
        break missingId;
      }

      return new FontSizeBinding((ConstraintLayout) rootView, popupLayout, closeButton, fontBig,
          fontBigBig, fontMiddle, fontSmall, fontSmallSmall);
    }
    // Reached only through break; id is the id whose lookup returned null, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
