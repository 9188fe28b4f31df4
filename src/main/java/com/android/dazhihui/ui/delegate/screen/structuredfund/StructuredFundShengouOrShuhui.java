package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.fund.LOFFundEntrust;

/**
 * 分级基金申购/赎回: the listed fund entrust screen, "tag" "shuhui" redeeming, otherwise buying
 * (申购); "scode" fills the fund code.
 */
public class StructuredFundShengouOrShuhui extends LOFFundEntrust {

    @Override
    public void init(Bundle savedInstanceState) {
        boolean redeem = "shuhui".equals(getIntent().getStringExtra("tag"));
        getIntent().putExtra("id_Mark", redeem ? 1 : 0);
        getIntent().putExtra("codes", getIntent().getStringExtra("scode"));
        if (getIntent().getStringExtra("name_Mark") == null) {
            getIntent().putExtra("name_Mark", redeem ? "分级基金赎回" : "分级基金申购");
        }
        super.init(savedInstanceState);
    }
}
