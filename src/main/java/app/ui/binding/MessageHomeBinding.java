/*
 * Binds the message home layout, a LinearLayout root holding five included item views, each
 * wrapped in its own InfoItemBinding. bind looks up the includes in the order fifth, first,
 * fourth, second, third. It hands each one to InfoItemBinding.bind as soon as it is found, so the
 * nested binds run one by one between lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

public final class MessageHomeBinding {
  public final LinearLayout rootView;

  public final InfoItemBinding fifthItem;

  public final InfoItemBinding firstItem;

  public final InfoItemBinding fourthItem;

  public final InfoItemBinding secondItem;

  public final InfoItemBinding thirdItem;

  public MessageHomeBinding(LinearLayout rootView, InfoItemBinding fifthItem,
      InfoItemBinding firstItem, InfoItemBinding fourthItem,
      InfoItemBinding secondItem, InfoItemBinding thirdItem) {
    this.rootView = rootView;
    this.fifthItem = fifthItem;
    this.firstItem = firstItem;
    this.fourthItem = fourthItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached root: with a null parent and attachToParent false, addView is never called.
   */
  public static MessageHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessageHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding to parent by hand keeps the returned view as the layout
    // root; with attachToRoot true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.torvetor_fragment_message_home_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageHomeBinding bind(View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.layoutFifth;
      View layoutFifth = rootView.findViewById(id);
      if (layoutFifth == null) {
        break missingId;
      }
      InfoItemBinding binding_fifthItem = InfoItemBinding.bind(layoutFifth);

      id = R.id.layoutFir;
      View layoutFir = rootView.findViewById(id);
      if (layoutFir == null) {
        break missingId;
      }
      InfoItemBinding binding_firstItem = InfoItemBinding.bind(layoutFir);

      id = R.id.layoutFourth;
      View layoutFourth = rootView.findViewById(id);
      if (layoutFourth == null) {
        break missingId;
      }
      InfoItemBinding binding_fourthItem = InfoItemBinding.bind(layoutFourth);

      id = R.id.layoutSec;
      View layoutSec = rootView.findViewById(id);
      if (layoutSec == null) {
        break missingId;
      }
      InfoItemBinding binding_secondItem = InfoItemBinding.bind(layoutSec);

      id = R.id.layoutThr;
      View layoutThr = rootView.findViewById(id);
      if (layoutThr == null) {
        break missingId;
      }
      InfoItemBinding binding_thirdItem = InfoItemBinding.bind(layoutThr);

      // Arguments follow the constructor's order fifth, first, fourth, second, third rather than
      // visual order, so each InfoItemBinding lands in its matching field.
      return new MessageHomeBinding((LinearLayout) rootView, binding_fifthItem, binding_firstItem,
          binding_fourthItem, binding_secondItem, binding_thirdItem);
    }
    // id holds the last include id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
