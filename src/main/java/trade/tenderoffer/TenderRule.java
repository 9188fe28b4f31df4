package trade.tenderoffer;

import com.android.dazhihui.util.Functions;

import app.trade.TradeHelper;

/**
 * Which tender offers a broker leaves out, by the market code (field 1021): tender offer type 3
 * supports no Shanghai securities, type 2 no Shenzhen ones (as TenderOfferEntrust tells the user).
 */
final class TenderRule {
    private TenderRule() {
    }

    static boolean isExcludedForTypeThree(String market) {
        return "SH".equals(TradeHelper.getMarketPrefix(Functions.toInt(market)));
    }

    static boolean isExcludedForTypeTwo(String market) {
        return "SZ".equals(TradeHelper.getMarketPrefix(Functions.toInt(market)));
    }
}
