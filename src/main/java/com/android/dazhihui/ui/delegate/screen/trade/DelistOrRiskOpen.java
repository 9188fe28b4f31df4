package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;

/**
 * 退市板块 / 风险警示板 opening of broker 8646: "type" "delistopen" or "riskopen" names the board,
 * whose risk disclosure SignProtocol has the client sign.
 */
public class DelistOrRiskOpen extends SignProtocol {

    @Override
    public void init(Bundle savedInstanceState) {
        getIntent().putExtra("Protocol", "riskopen".equals(getIntent().getStringExtra("type")) ? 1 : 0);
        super.init(savedInstanceState);
    }
}
