package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.fund.FundMS;

/**
 * 分级基金合并/拆分: the fund merge/split screen, "tag" "hebing" merging (type 71), "chaifen"
 * splitting (70); "scodeMother" names the parent fund.
 */
public class StructuredFundSplitOrMerge extends FundMS {

    @Override
    public void init(Bundle savedInstanceState) {
        boolean merge = "hebing".equals(getIntent().getStringExtra("tag"));
        getIntent().putExtra("mark", merge ? 71 : 70);
        if (getIntent().getStringExtra("name_Mark") == null) {
            getIntent().putExtra("name_Mark", merge ? "分级基金合并" : "分级基金拆分");
        }
        super.init(savedInstanceState);
    }
}
