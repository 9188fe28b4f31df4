package com.android.dazhihui.ui.delegate.screen.trade;

/**
 * 日收益参与: the 日收益 screen of an account the 12298 query finds in the 日收益 table ("1011" = 0);
 * the trade menu opens it with "fromGP". Same entries as DailyEarning.
 */
public class DailyEarningsCanYu extends DailyEarning {
}
