package com.android.dazhihui.ui.delegate.screen.technology;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;

/** 科创板权限开通: the client signs the STAR market risk disclosure as an electronic agreement. */
public class TechnologyAuthorityActivity extends CashBaoElectronSign {
    private static final String TITLE = "科创板股票交易风险揭示书";

    @Override
    public void init(Bundle savedInstanceState) {
        SignProtocol.putDocument(getIntent(), "kcb", TITLE,
                "科创板股票价格波动较大，存在退市风险。请确认已了解科创板的交易规则及风险。", "");
        super.init(savedInstanceState);
        setTitle(TITLE);
    }
}
