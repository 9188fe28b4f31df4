package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;

/**
 * 小微融征信授权: the client signs the credit-inquiry authorization ("type" the authorization kind,
 * "isPermission" when it is asked again because the former one lapsed) before a credit business.
 */
public class XwrZxsx extends CashBaoElectronSign {

    @Override
    public void init(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 2);
        String title = getIntent().getBooleanExtra("isPermission", false) ? "征信查询重新授权" : "征信查询授权书";
        SignProtocol.putDocument(getIntent(), "xwr" + type, title,
                "本人授权贵公司向征信机构查询、报送本人的信用信息，用于审核本人的融资业务申请。", "");
        super.init(savedInstanceState);
        setTitle(title);
    }
}
