package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;

/**
 * 资金承诺书/电子合同签署: the appropriateness check sends the client here ("title", the agreement kind
 * "str1026", "approriateness_code_mark" the product's appropriateness code) to sign before going on.
 */
public class FundsCommitment extends CashBaoElectronSign {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String title = TextUtils.isEmpty(extras.getString("title")) ? "资金承诺书签署" : extras.getString("title");
        String kind = TextUtils.isEmpty(extras.getString("str1026")) ? "12" : extras.getString("str1026");
        String code = extras.getString("approriateness_code_mark");
        SignProtocol.putDocument(getIntent(), kind, title, "本人承诺用于本次业务的资金来源合法，并已阅读、理解相关合同条款及风险。",
                code == null ? "" : code);
        super.init(savedInstanceState);
        setTitle(title);
    }
}
