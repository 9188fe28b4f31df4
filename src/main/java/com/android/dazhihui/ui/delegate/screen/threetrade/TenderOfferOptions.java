package com.android.dazhihui.ui.delegate.screen.threetrade;

/** 性质 choices of a three-board tender-offer order (ThreeTradeTenderOffer): the names shown and the "2477" values sent. */
public final class TenderOfferOptions {
    public static final String[] NATURE_NAMES = {"无限售流通股", "限售流通股"};
    public static final String[] NATURE_VALUES = {"0", "1"};

    private TenderOfferOptions() {
    }
}
