/*
 * Wraps a scrolling screen of seventeen text views, finding each by id once and keeping it in a
 * final field so callers can reach it without repeated lookups. Both inflate overloads build the
 * layout, attach it to a parent if asked, and pass it to bind. bind does every lookup and then
 * calls the constructor, which checks nothing itself. bind stops at the first view it cannot find
 * and throws, so an instance returned by bind never holds a null child. The root must be a
 * ScrollView, because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;

public final class AddressConfigBinding {

    public final TextView agreementAddress;

    public final TextView btmTabConfigAddress;

    public final TextView commonJsonAddress;

    public final TextView companyConfigAddress;

    public final TextView homeConfigAddress;

    public final TextView marketConfigAddress;

    public final TextView marketMoreConfigAddress;

    public final TextView mineConfigAddress;

    public final TextView newsAllReadAddress;

    public final TextView newsConfigAddress;

    public final TextView newsDetailAddress;

    public final TextView newsNoticeDialogConfigAddress;

    public final TextView newsNoticeListAddress;

    public final TextView newsNoticeViewConfigAddress;

    public final TextView newsUnreadNumAddress;

    public final TextView newsUploadAddress;

    public final TextView tradeConfigAddress;

    /**
     * The same object bind received, cast to ScrollView; getRoot returns it as the view that
     * contains all seventeen children.
     */
    public final ScrollView rootView;

    /**
     * Stores the views as given, with no null or type checks; only bind guarantees that every
     * argument is present. The argument order must match the call at the end of bind: every child
     * parameter is a TextView, so a swap would still compile and put views in the wrong fields.
     */
    public AddressConfigBinding(
            ScrollView rootView,
            TextView agreementAddress,
            TextView btmTabConfigAddress,
            TextView commonJsonAddress,
            TextView companyConfigAddress,
            TextView homeConfigAddress,
            TextView marketConfigAddress,
            TextView marketMoreConfigAddress,
            TextView mineConfigAddress,
            TextView newsAllReadAddress,
            TextView newsConfigAddress,
            TextView newsDetailAddress,
            TextView newsNoticeDialogConfigAddress,
            TextView newsNoticeListAddress,
            TextView newsNoticeViewConfigAddress,
            TextView newsUnreadNumAddress,
            TextView newsUploadAddress,
            TextView tradeConfigAddress) {
        this.rootView = rootView;
        this.agreementAddress = agreementAddress;
        this.btmTabConfigAddress = btmTabConfigAddress;
        this.commonJsonAddress = commonJsonAddress;
        this.companyConfigAddress = companyConfigAddress;
        this.homeConfigAddress = homeConfigAddress;
        this.marketConfigAddress = marketConfigAddress;
        this.marketMoreConfigAddress = marketMoreConfigAddress;
        this.mineConfigAddress = mineConfigAddress;
        this.newsAllReadAddress = newsAllReadAddress;
        this.newsConfigAddress = newsConfigAddress;
        this.newsDetailAddress = newsDetailAddress;
        this.newsNoticeDialogConfigAddress = newsNoticeDialogConfigAddress;
        this.newsNoticeListAddress = newsNoticeListAddress;
        this.newsNoticeViewConfigAddress = newsNoticeViewConfigAddress;
        this.newsUnreadNumAddress = newsUnreadNumAddress;
        this.newsUploadAddress = newsUploadAddress;
        this.tradeConfigAddress = tradeConfigAddress;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and stays
     * detached until the caller places it.
     */
    public static AddressConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to the inflater and adds the view by hand. With attach set to true, the
     * inflater would return the parent instead of the new layout, and bind would then search and
     * cast the wrong view. parent is still passed so the root's layout attributes become params
     * suited to it. When attachToParent is true, parent must be non-null or addView throws a
     * NullPointerException.
     */
    public static AddressConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_activity_max911_3x_addr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A complete pass returns from inside the labeled block, and any null lookup breaks out of it
     * before the constructor runs. findViewById searches rootView and its descendants, and its
     * result is cast to TextView on assignment. A view with the right id but another type
     * therefore throws ClassCastException instead of being reported as missing.
     */
    public static AddressConfigBinding bind(View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // Only the first absent view is reported. If tvAgreementAddr and tvBtmTabConfigAddr are
        // found but tvCommonJsonAddr is not, id holds R.id.tvCommonJsonAddr when the break
        // happens, the two found views are dropped, and the later lookups never run.
        missingId: {
            id = R.id.tvAgreementAddr;
            TextView tvAgreementAddr = rootView.findViewById(id);
            if (tvAgreementAddr == null) {
                break missingId;
            }

            id = R.id.tvBtmTabConfigAddr;
            TextView tvBtmTabConfigAddr = rootView.findViewById(id);
            if (tvBtmTabConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvCommonJsonAddr;
            TextView tvCommonJsonAddr = rootView.findViewById(id);
            if (tvCommonJsonAddr == null) {
                break missingId;
            }

            id = R.id.tvCompanyConfigAddr;
            TextView tvCompanyConfigAddr = rootView.findViewById(id);
            if (tvCompanyConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvHomeConfigAddr;
            TextView tvHomeConfigAddr = rootView.findViewById(id);
            if (tvHomeConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvMarketConfigAddr;
            TextView tvMarketConfigAddr = rootView.findViewById(id);
            if (tvMarketConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvMarketMoreConfigAddr;
            TextView tvMarketMoreConfigAddr = rootView.findViewById(id);
            if (tvMarketMoreConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvMineConfigAddr;
            TextView tvMineConfigAddr = rootView.findViewById(id);
            if (tvMineConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsAllReadAddr;
            TextView tvNewsAllReadAddr = rootView.findViewById(id);
            if (tvNewsAllReadAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsConfigAddr;
            TextView tvNewsConfigAddr = rootView.findViewById(id);
            if (tvNewsConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsDetailAddr;
            TextView tvNewsDetailAddr = rootView.findViewById(id);
            if (tvNewsDetailAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsNoticeDialogConfigAddr;
            TextView tvNewsNoticeDialogConfigAddr = rootView.findViewById(id);
            if (tvNewsNoticeDialogConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsNoticeListAddr;
            TextView tvNewsNoticeListAddr = rootView.findViewById(id);
            if (tvNewsNoticeListAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsNoticeViewConfigAddr;
            TextView tvNewsNoticeViewConfigAddr = rootView.findViewById(id);
            if (tvNewsNoticeViewConfigAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsUnreadNumAddr;
            TextView tvNewsUnreadNumAddr = rootView.findViewById(id);
            if (tvNewsUnreadNumAddr == null) {
                break missingId;
            }

            id = R.id.tvNewsUploadAddr;
            TextView tvNewsUploadAddr = rootView.findViewById(id);
            if (tvNewsUploadAddr == null) {
                break missingId;
            }

            id = R.id.tvTradeConfigAddr;
            TextView tvTradeConfigAddr = rootView.findViewById(id);
            if (tvTradeConfigAddr == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded; the root cast throws
            // ClassCastException if rootView is not a ScrollView, after every lookup has already
            // run.
            return new AddressConfigBinding((ScrollView) rootView, tvAgreementAddr,
                    tvBtmTabConfigAddr, tvCommonJsonAddr, tvCompanyConfigAddr, tvHomeConfigAddr,
                    tvMarketConfigAddr, tvMarketMoreConfigAddr, tvMineConfigAddr, tvNewsAllReadAddr,
                    tvNewsConfigAddr, tvNewsDetailAddr, tvNewsNoticeDialogConfigAddr,
                    tvNewsNoticeListAddr, tvNewsNoticeViewConfigAddr, tvNewsUnreadNumAddr,
                    tvNewsUploadAddr, tvTradeConfigAddr);
        }
        // Reached only through a break, so id is the failed lookup. getResourceName turns the
        // integer into its full package:type/entry name for the message. The local String can
        // share the label's name because Java keeps labels in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null makes the failure show up at bind time rather
        // than at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
