/*
 * Wraps the message settings screen layout, which is built mostly from included sub-layouts. Its
 * fields are nested bindings rather than plain views: three HeadBinding section headers and six
 * MessageSetItemBinding rows. inflate creates the tree from the layout resource, optionally adds
 * it to a parent, and hands it to bind. bind finds the root of each include by id, binds it right
 * away with the matching nested binding, and then passes all nine to the constructor. A missing id
 * makes bind throw with that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class MessageSetBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each MessageSetItemBinding field wraps one included row, and each row's children are reached
   * through its own binding object.
   */
  @NonNull
  public final MessageSetItemBinding layoutActivity;

  @NonNull
  public final HeadBinding layoutHeadNewStock;

  @NonNull
  public final HeadBinding layoutHeadTougu;

  @NonNull
  public final HeadBinding layoutHeadWarn;

  @NonNull
  public final MessageSetItemBinding layoutNewStock;

  @NonNull
  public final MessageSetItemBinding layoutNotice;

  @NonNull
  public final MessageSetItemBinding layoutSelfWarn;

  @NonNull
  public final MessageSetItemBinding layoutStockTougu;

  @NonNull
  public final MessageSetItemBinding layoutStockWarn;

  /**
   * Stores the nested bindings as given and does no checks. bind is what ensures that none of them
   * is null.
   */
  public MessageSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageSetItemBinding layoutActivity,
      @NonNull HeadBinding layoutHeadNewStock, @NonNull HeadBinding layoutHeadTougu,
      @NonNull HeadBinding layoutHeadWarn, @NonNull MessageSetItemBinding layoutNewStock,
      @NonNull MessageSetItemBinding layoutNotice, @NonNull MessageSetItemBinding layoutSelfWarn,
      @NonNull MessageSetItemBinding layoutStockTougu,
      @NonNull MessageSetItemBinding layoutStockWarn) {
    this.rootView = rootView;
    this.layoutActivity = layoutActivity;
    this.layoutHeadNewStock = layoutHeadNewStock;
    this.layoutHeadTougu = layoutHeadTougu;
    this.layoutHeadWarn = layoutHeadWarn;
    this.layoutNewStock = layoutNewStock;
    this.layoutNotice = layoutNotice;
    this.layoutSelfWarn = layoutSelfWarn;
    this.layoutStockTougu = layoutStockTougu;
    this.layoutStockWarn = layoutStockWarn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Without a parent, the inflater builds no
   * LayoutParams, so the root's layout_ attributes are not applied until some container adds the
   * view.
   */
  @NonNull
  public static MessageSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies LayoutParams here. Attaching happens in the following
    // step, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_message_set_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSetBinding bind(@NonNull View rootView) {
    int id;
    // Each include is looked up and bound before the next id is tried. A failure inside a nested
    // bind therefore surfaces before any later missing id is checked.
    missingId: {
      // The value of id is what the throw below reports, so it is set before each lookup.
      id = R.id.layoutActivity;
      View layoutActivity = rootView.findViewById(id);
      if (layoutActivity == null) {
        break missingId;
      }
      MessageSetItemBinding binding_layoutActivity = MessageSetItemBinding.bind(layoutActivity);

      id = R.id.layoutHeadNewStock;
      View layoutHeadNewStock = rootView.findViewById(id);
      if (layoutHeadNewStock == null) {
        break missingId;
      }
      HeadBinding binding_layoutHeadNewStock = HeadBinding.bind(layoutHeadNewStock);

      id = R.id.layoutHeadTougu;
      View layoutHeadTougu = rootView.findViewById(id);
      if (layoutHeadTougu == null) {
        break missingId;
      }
      HeadBinding binding_layoutHeadTougu = HeadBinding.bind(layoutHeadTougu);

      id = R.id.layoutHeadWarn;
      View layoutHeadWarn = rootView.findViewById(id);
      if (layoutHeadWarn == null) {
        break missingId;
      }
      HeadBinding binding_layoutHeadWarn = HeadBinding.bind(layoutHeadWarn);

      id = R.id.layoutNewStock;
      View layoutNewStock = rootView.findViewById(id);
      if (layoutNewStock == null) {
        break missingId;
      }
      MessageSetItemBinding binding_layoutNewStock = MessageSetItemBinding.bind(layoutNewStock);

      id = R.id.layoutNotice;
      View layoutNotice = rootView.findViewById(id);
      if (layoutNotice == null) {
        break missingId;
      }
      MessageSetItemBinding binding_layoutNotice = MessageSetItemBinding.bind(layoutNotice);

      id = R.id.layoutSelfWarn;
      View layoutSelfWarn = rootView.findViewById(id);
      if (layoutSelfWarn == null) {
        break missingId;
      }
      MessageSetItemBinding binding_layoutSelfWarn = MessageSetItemBinding.bind(layoutSelfWarn);

      id = R.id.layoutStockTougu;
      View layoutStockTougu = rootView.findViewById(id);
      if (layoutStockTougu == null) {
        break missingId;
      }
      MessageSetItemBinding binding_layoutStockTougu =
          MessageSetItemBinding.bind(layoutStockTougu);

      id = R.id.layoutStockWarn;
      View layoutStockWarn = rootView.findViewById(id);
      if (layoutStockWarn == null) {
        break missingId;
      }
      MessageSetItemBinding binding_layoutStockWarn = MessageSetItemBinding.bind(layoutStockWarn);

      // The cast needs the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new MessageSetBinding((ConstraintLayout) rootView, binding_layoutActivity,
          binding_layoutHeadNewStock, binding_layoutHeadTougu, binding_layoutHeadWarn,
          binding_layoutNewStock, binding_layoutNotice, binding_layoutSelfWarn,
          binding_layoutStockTougu, binding_layoutStockWarn);
    }
    // Converts the last tried id into its resource name for the exception message. Throwing keeps
    // bind from ever returning a binding with a null nested field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
