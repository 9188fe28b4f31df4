package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;

/**
 * 小微融交易协议书: a pledge entrust that the counter answered without a contract number asks the
 * client to sign this agreement first ("str1208" the counter's note, "str1867" the agreement text).
 */
public class XwrJyxys extends CashBaoElectronSign {

    @Override
    public void init(Bundle savedInstanceState) {
        String note = getIntent().getStringExtra("str1208");
        SignProtocol.putDocument(getIntent(), "xwrjyxys", "交易协议书",
                getIntent().getStringExtra("str1867") == null ? "" : getIntent().getStringExtra("str1867"), "");
        getIntent().putExtra("id_prompttext", note);
        super.init(savedInstanceState);
        setTitle("交易协议书");
    }
}
