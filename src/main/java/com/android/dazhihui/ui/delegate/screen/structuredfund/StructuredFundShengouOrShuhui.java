package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.fund.LOFFundEntrust;

/**
 * 分级基金申购/赎回: the listed fund entrust screen, "tag" "shuhui" (or "", the fund home's 赎回) redeeming, otherwise buying
 * (申购); "scode" fills the fund code.
 */
public class StructuredFundShengouOrShuhui extends LOFFundEntrust {

    @Override
    public void init(Bundle savedInstanceState) {
        String tag = getIntent().getStringExtra("tag");
        boolean redeem = "shuhui".equals(tag) || "".equals(tag);
        getIntent().putExtra("id_Mark", redeem ? 1 : 0);
        getIntent().putExtra("codes", getIntent().getStringExtra("scode"));
        if (getIntent().getStringExtra("name_Mark") == null) {
            getIntent().putExtra("name_Mark", redeem ? "分级基金赎回" : "分级基金申购");
        }
        super.init(savedInstanceState);
    }
}
