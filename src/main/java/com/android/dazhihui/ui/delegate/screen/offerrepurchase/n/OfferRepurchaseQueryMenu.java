package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseMenu;

/** 报价回购查询: the query entries of OfferRepurchaseMenu (contracts, deals, cancellable orders). */
public class OfferRepurchaseQueryMenu extends OfferRepurchaseMenu {

    @Override
    protected String[] getMenuItems() {
        return new String[]{getString(R.string.OfferRepurchaseMenu_HYCX), getString(R.string.OfferRepurchaseMenu_DRCJ),
                getString(R.string.OfferRepurchaseMenu_LSCJ), getString(R.string.OfferRepurchaseMenu_CX)};
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.OfferRepurchaseMenu_CX;
    }
}
