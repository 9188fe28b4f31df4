package com.android.dazhihui.ui.delegate.model.screen;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTabFragmentActivity;

/**
 * 当日查询 / 历史查询 of the ordinary account ("name_Mark" picks the menu): the day's or the
 * history's deals and orders, one tab each, as the national-debt queries show them.
 */
public class TradeTabFragmentActivity extends NationalDebtTabFragmentActivity {
}
