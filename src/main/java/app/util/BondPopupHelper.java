/*
 * Shows one bond trading-state popup at a time above an anchor view and fills it with the deal
 * states of a BondDetailItem. All three methods find the current popup through popupRef, a weak
 * reference to a pair of the window and its inflated content view. shownPair holds the same pair
 * strongly while the popup shows, and the dismiss listener clears both. showPopup must set
 * popupRef before it calls fillPopupDetails, because fillPopupDetails reaches the content view
 * only through that reference.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.stockchart.bond.BondStateView;

import java.lang.ref.WeakReference;

public class BondPopupHelper {
    /**
     * Null until the first showPopup and again after each dismiss; every method below treats a
     * null reference and a cleared one alike.
     */
    public static WeakReference<Pair<FixedPopupWindow, View>> popupRef;

    /** Keeps the pair in popupRef reachable while its popup is showing; cleared on dismiss. */
    private static Pair<FixedPopupWindow, View> shownPair;

    public static void dismissPopup() {
        PopupWindow popupWindow;
        WeakReference<Pair<FixedPopupWindow, View>> weakReference = popupRef;
        // With no stored pair, or with a window that is not showing, nothing is dismissed.
        Pair<FixedPopupWindow, View> pair = weakReference == null ? null : weakReference.get();
        if (pair == null) {
            popupWindow = null;
        } else {
            popupWindow = pair.first;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static void showPopup(View anchor, BondDetailItem detailItem, LookFace lookFace, int arrowMarginLeft, int verticalOffset) {
        PopupWindow popupWindow;
        View contentView;
        WeakReference<Pair<FixedPopupWindow, View>> weakReference = popupRef;
        Pair<FixedPopupWindow, View> pair = weakReference == null ? null : weakReference.get();
        if (pair == null) {
            popupWindow = null;
        } else {
            popupWindow = pair.first;
        }
        // A popup already on screen is left as it is: a second call neither replaces it nor
        // refreshes its details, so a caller wanting new content must dismiss first.
        if (popupWindow == null || !popupWindow.isShowing()) {
            FixedPopupWindow popupWindow2 = new FixedPopupWindow();
            popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);
            // Runs on any dismissal, including the outside touches enabled above, so the next
            // showPopup builds a fresh window.
            popupWindow2.setOnDismissListener(() -> {
                popupRef = null;
                shownPair = null;
            });
            contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_deal_state, null);
            // These two assignments must come before fillPopupDetails below, which looks the
            // content view up through popupRef; called earlier, it would find no pair and fill
            // nothing.
            shownPair = new Pair<>(popupWindow2, contentView);
            popupRef = new WeakReference<>(shownPair);
            ImageView arrowView = (ImageView) contentView.findViewById(R.id.arrow);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
            // Moves the arrow horizontally inside its parent; the cast requires that parent in the
            // popup layout to be a FrameLayout.
            layoutParams.leftMargin = arrowMarginLeft;
            fillPopupDetails(detailItem, lookFace);
            popupWindow2.setContentView(contentView);
            popupWindow2.setWidth(anchor.getWidth());
            // The width follows the anchor.
            popupWindow2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] location = new int[2];
            // getLocationInWindow writes x into location[0] and y into location[1].
            anchor.getLocationInWindow(location);
            // x and y are window coordinates: the anchor's top-left, shifted down by verticalOffset.
            popupWindow2.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0], location[1] + verticalOffset);
        }
    }

    public static void fillPopupDetails(final BondDetailItem detailItem, final LookFace lookFace) {
        View rootView;
        int labelColor;
        int detailColor;
        WeakReference<Pair<FixedPopupWindow, View>> weakReference = popupRef;
        Pair<FixedPopupWindow, View> pair = weakReference == null ? null : weakReference.get();
        // Does nothing when no popup has been built or its pair has been collected.
        if (pair != null && (rootView = pair.second) != null) {
            ImageView arrowView = (ImageView) rootView.findViewById(R.id.arrow);
            View contentView = rootView.findViewById(R.id.content);
            // Each look uses one colour for both labels and details; any look other than WHITE
            // gets the second set of drawables and colour.
            if (lookFace == LookFace.WHITE) {
                labelColor = -14540254;
                detailColor = -14540254;
                arrowView.setBackgroundResource(R.drawable.icon_popup_arrow_down_white_style);
                contentView.setBackgroundResource(R.drawable.stock_chart_popuwindow_white_bg);
            } else {
                arrowView.setBackgroundResource(R.drawable.icon_popup_arrow_down);
                contentView.setBackgroundResource(R.drawable.stock_chart_popuwindow_bg);
                detailColor = -4932146;
                labelColor = -4932146;
            }
            BondStateView stateView = (BondStateView) contentView.findViewById(R.id.bond_state_view);
            stateView.setLabelColor(labelColor);
            stateView.setDetailColor(detailColor);
            // With no item the look is still applied, but the details keep their earlier values
            // and no invalidate is made here.
            if (detailItem == null) {
                return;
            }
            String[] labels = stateView.getLabels();
            String[] details = stateView.getDetails();
            // Each label is matched by its exact text; a matched label takes
            // BondVo.formatDealState of its state field, and a label not listed keeps whatever
            // detail it already had.
            for (int i = 0; i < labels.length; i++) {
                String label = labels[i];

                switch (label) {
                    case "协商方式":
                        details[i] = BondVo.formatDealState(detailItem.consultDealState);
                        break;
                    case "点击方式":
                        details[i] = BondVo.formatDealState(detailItem.clickDealState);
                        break;
                    case "询价方式":
                        details[i] = BondVo.formatDealState(detailItem.inquiryDealState);
                        break;
                    case "匹配方式":
                        details[i] = BondVo.formatDealState(detailItem.matchDealState);
                        break;
                    case "竞买方式":
                        details[i] = BondVo.formatDealState(detailItem.biddingDealState);
                        break;
                    case "交易状态":
                        details[i] = BondVo.formatDealState(detailItem.dealState);
                        break;
                    default:
                        break;
                }
            }
            // Asks the state view to redraw once its colours and details have been set.
            stateView.invalidate();
        }
    }
}
