/*
 * Narrows OfferRepurchaseMenu to four query entries while keeping the parent's tap handling and
 * pages. It also carries SignDocument, a Parcelable name and url pair.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseMenu;

/** 报价回购查询: the query entries of OfferRepurchaseMenu (contracts, deals, cancellable orders). */
public class OfferRepurchaseQueryMenu extends OfferRepurchaseMenu {

    @Override
    protected String[] getMenuItems() {
        // Taps go through the inherited onMenuItem: 合约查询 gives "id_Mark" 12284, 查询 gives 12286,
        // and the two deal entries fall through to 12290. The reopened screen is
        // OfferRepurchaseMenu itself, not this subclass.
        return new String[]{getString(R.string.OfferRepurchaseMenu_HYCX), getString(R.string.OfferRepurchaseMenu_DRCJ),
                getString(R.string.OfferRepurchaseMenu_LSCJ), getString(R.string.OfferRepurchaseMenu_CX)};
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.OfferRepurchaseMenu_CX;
    }

    /** A document to sign: its name and the page that shows it (OfferRepurchaseDocumentMenu's "document" list). */
    public static class SignDocument implements Parcelable {
        public String name;
        public String url;

        public SignDocument(String name, String url) {
            this.name = name;
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, name then url, must match the reads in createFromParcel.
            dest.writeString(name);
            dest.writeString(url);
        }

        public static final Creator<SignDocument> CREATOR = new Creator<SignDocument>() {
            @Override
            public SignDocument createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the first read becomes the name and
                // the second the url.
                return new SignDocument(in.readString(), in.readString());
            }

            @Override
            public SignDocument[] newArray(int size) {
                return new SignDocument[size];
            }
        };
    }
}
