package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.app.Activity;

import trade.cashbao.sign.CashBaoSigner;

/** 现金宝 entry of brokers that sign first: CashBaoSigner checks the signing, then opens CashBaoMenu. */
public class CashBaoHelper {
    private static final CashBaoHelper instance = new CashBaoHelper();

    public static CashBaoHelper getInstance() {
        return instance;
    }

    public void open(Activity activity) {
        CashBaoSigner.create().checkCashBaoPermission(activity);
    }
}
