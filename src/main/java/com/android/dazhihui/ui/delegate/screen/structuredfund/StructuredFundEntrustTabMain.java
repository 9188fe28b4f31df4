package com.android.dazhihui.ui.delegate.screen.structuredfund;

/** 分级基金申购 of the fund menu: the buy page of StructuredFundShengouOrShuhui (no "tag"). */
public class StructuredFundEntrustTabMain extends StructuredFundShengouOrShuhui {
}
