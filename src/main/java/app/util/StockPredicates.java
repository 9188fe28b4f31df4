/*
 * Static boolean predicates sort securities by type number, market number, code prefix and the
 * bits of the long extended-status word, taking either a StockVo or the raw int, long or String
 * values. The low-level checks test one bit by shift and mask or compare a code against fixed
 * lists. The many descriptive names above them only delegate, so several public methods always
 * give the same answer. The public sForceFlag is shared state that turns every bit-5 check true.
 * Bit-19 checks also depend on a FeatureConfig switch, and some checks consult TradeHelper,
 * Functions or application resources at call time, so results can change without the inputs
 * changing.
 */
package app.util;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import app.trade.TradeHelper;

/**
 * Holds no instance state; every member is static and callable in any order.
 */
public class StockPredicates {
    // When set, the bit-5 status check always reports true.
    public static boolean sForceFlag = false;

    public static boolean hasLookupEntry(String code) {
        // Only the presence of an entry matters; whatever Functions.lookupCode returns is
        // discarded after the null test.
        return Functions.lookupCode(code) != null;
    }

    public static boolean isIndexCode(String str) {
        // Case-sensitive exact match against sixteen fixed codes, so "sz399003" gives false. A
        // null str throws NullPointerException because equals is called on it; isSpecialCode adds
        // the null guard.
        return str.equals("SZ399003") || str.equals("SZ399004") || str.equals("SZ399005") || str.equals("SZ399300") || str.equals("SZ399301") || str.equals("SZ399330") || str.equals("SH000688") || str.equals("SH000003") || str.equals("SH000016") || str.equals("SH000009") || str.equals("SH000010") || str.equals("SZ399106") || str.equals("SH000905") || str.equals("SH000300") || str.equals("SH000022") || str.equals("SH000011");
    }

    public static boolean isExtendedFlagged(StockVo stockVo) {
        // Both bits must hold: bit 19 through isBit19Stock, which also needs a non-null stockVo
        // and the FeatureConfig switch, then bit 18. Short-circuiting means the status is only
        // read again after the null check passed. Example: status 786432 (bits 18 and 19) gives
        // true only while the switch is on.
        return isBit19Stock(stockVo) && isBit18Set(stockVo.getStockExtendedStatus());
    }

    public static boolean isShanghaiOrShenzhenCode(int i, String str) {
        // Three gates in order: i must be 0, the code must not be one of the four codes of
        // isExcludedIndexCode, and its prefix must be one of six. Because getFirstTwoChars yields
        // "" for codes of two chars or fewer, "SH" alone fails. Example: (0, "SH600000") is true,
        // (0, "SH000001") is false.
        return i == 0 && !isExcludedIndexCode(str) && (TextUtils.equals(getFirstTwoChars(str), "SH") || TextUtils.equals(getFirstTwoChars(str), "SZ") || TextUtils.equals(getFirstTwoChars(str), "ZI") || TextUtils.equals(getFirstTwoChars(str), "GZ") || TextUtils.equals(getFirstTwoChars(str), "SW") || TextUtils.equals(getFirstTwoChars(str), "BJ"));
    }

    public static boolean isPrefixedSpecialCode(int i, String str) {
        // Only i == 8 can qualify; any other value returns before the code is inspected.
        if (i != 8) {
            return false;
        }
        // Null or codes shorter than two chars fall through to false; a code of exactly two chars
        // such as "NC" is accepted.
        if (str != null && str.length() >= 2) {
            switch (str.substring(0, 2)) {
                case "C$":
                case "DC":
                case "NC":
                case "SC":
                case "ZC":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public static boolean isMarketType20(StockVo stockVo) {
        return stockVo != null && stockVo.getMarketType() == 20;
    }

    public static boolean isBit34Set(StockVo stockVo) {
        // Bit 34 lies above the 32-bit range. Example: a status of 17179869184 (1L << 34) gives
        // true, and a null stockVo gives false without reading anything.
        return stockVo != null && (1 & (stockVo.getStockExtendedStatus() >> 34)) != 0;
    }

    public static boolean isType12(StockVo stockVo) {
        return stockVo != null && stockVo.getType() == 12;
    }

    public static boolean isBit24Set(long j) {
        // Shift right by the bit number, then mask with 1, so the result is 1 exactly when that
        // bit is set; for bits below 63 signed and unsigned shifts agree. Example: 16777216 (1 <<
        // 24) gives true.
        return ((j >> 24) & 1) > 0;
    }

    public static boolean isBit21Set(long j) {
        return ((j >> 21) & 1) > 0;
    }

    @Deprecated
    public static boolean isTypeTwoOrThree(String str) {
        // Compares against the strings "3" and "2"; TextUtils.equals returns false for null, and
        // padded values such as " 3" do not match.
        return TextUtils.equals(str, String.valueOf(3)) || TextUtils.equals(str, String.valueOf(2));
    }

    public static boolean isSpecialMarketClassify(StockVo stockVo) {
        // Two routes: market type 11 with classify 3 while TradeHelper reports the extra market
        // enabled, or type 1 on market type 19. TradeHelper is only asked when the first two
        // conditions hold. A null stockVo throws.
        return (isType11Alt(stockVo.getMarketType()) && stockVo.getmStockClassify() == 3 && TradeHelper.isExtraMarketEnabled()) || isType1Market19(stockVo.getType(), stockVo.getMarketType());
    }

    public static boolean isBit18Set(long j) {
        // Forwards to isBit18Flag; isBit18Alt and isBit18 test the same bit.
        return isBit18Flag(j);
    }

    public static boolean isMajorIndexCode(String str) {
        // The guard is required because a switch on a null String throws NullPointerException.
        if (str == null) {
            return false;
        }
        // Exact match against nine codes; isSpecialIndexCode is an alias.
        switch (str) {
            case "SZ399001":
            case "SZ399003":
            case "SZ399006":
            case "SZ399107":
            case "SZ399108":
            case "SH000001":
            case "SH000002":
            case "SH000003":
            case "SH000688":
                return true;
            default:
                return false;
        }
    }

    public static boolean isAfterHoursFlagged(StockVo stockVo) {
        // Needs bit 5 (or sForceFlag) and bit 16; with sForceFlag set and a non-null stockVo, bit
        // 16 alone decides.
        return hasBit5(stockVo) && isBit16Set(stockVo.getStockExtendedStatus());
    }

    public static boolean isMainIndexCode(String str) {
        // Also accepts the bare "399001" without market prefix. The literal is the receiver, so
        // null returns false.
        return "SZ399006".equals(str) || "SH000001".equals(str) || "SZ399001".equals(str) || "399001".equals(str);
    }

    public static boolean isBit5OrForced(long j) {
        // The flag is read first, so a set flag wins before the bit is looked at. Example: j = 32
        // gives true; j = 0 gives true only while sForceFlag is set.
        return sForceFlag || (1 & (j >>> 5)) > 0;
    }

    public static boolean hasBit5(StockVo stockVo) {
        return stockVo != null && isBit5OrForced(stockVo.getStockExtendedStatus());
    }

    public static boolean isStarBoardCode(StockVo stockVo) {
        // A prefix test, so any code beginning with "SH000688" matches, unlike the exact
        // comparison in isExcludedIndexCode.
        return stockVo != null && stockVo.getCode() != null && stockVo.getCode().startsWith("SH000688");
    }

    public static boolean isShanghaiOrShenzhenIndex(String str) {
        // Exactly two codes qualify; empty or null returns false before comparing.
        return !TextUtils.isEmpty(str) && (TextUtils.equals(str, "SH000001") || TextUtils.equals(str, "SZ399001"));
    }

    public static boolean isMarketType5(StockVo stockVo) {
        return stockVo != null && stockVo.getMarketType() == 5;
    }

    public static boolean isBroadIndexCode(String str) {
        // Sixteen exact codes, overlapping isIndexCode and including the bare "399001". A null str
        // throws; isLongPeriodCode wraps it with a null guard.
        return str.equals("SH000001") || str.equals("SZ399001") || str.equals("399001") || str.equals("SZ399005") || str.equals("SZ399006") || str.equals("SZ399300") || str.equals("SH000003") || str.equals("SZ399003") || str.equals("SH000016") || str.equals("SH000009") || str.equals("SH000010") || str.equals("SZ399004") || str.equals("SZ399106") || str.equals("SH000905") || str.equals("SH000011") || str.equals("SZ399305");
    }

    public static boolean isTypeFiveSevenEightSeventeen(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        int type = stockVo.getType();
        // The type is read once and compared against the four values 5, 7, 8 and 17.
        return type == 5 || type == 7 || type == 8 || type == 17;
    }

    public static boolean isFuturesStock(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        // Three routes tried in order: type 7, then a code starting with "SF" in any case, then
        // market type 20.
        if (stockVo.getType() == 7) {
            return true;
        }
        String code = stockVo.getCode();
        // toUpperCase makes the prefix test case-insensitive. Example: "sf1234" with type 1 on
        // market type 0 still returns true.
        if (code != null && code.toUpperCase().startsWith("SF")) {
            return true;
        }
        return isMarketType20(stockVo);
    }

    public static boolean isBzCodeStock(StockVo stockVo) {
        return stockVo != null && startsWithBz(stockVo.getCode());
    }

    /** 新三板(代码前缀 SO)的市场号 */
    public static boolean isSanBanMarket(int market) {
        // Market 3 is the basis of isNeeq, isSanBanType, isOverseas and isBjsOrXsbConvertible.
        return market == 3;
    }

    public static boolean startsWithBz(String str) {
        // Case-sensitive and null-safe.
        return str != null && str.startsWith("BZ");
    }

    public static boolean isGdrStatus(long j) {
        // Needs bit 12 and the isSupportGdr boolean resource. The resource is read through the
        // application instance on each call, but only when the bit is set. Example: j = 4096
        // returns the resource value.
        return (1 & (j >>> 12)) == 1 && DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportGdr);
    }

    public static boolean isType5(StockVo stockVo) {
        // No null check; a null stockVo throws.
        return stockVo.getType() == 5;
    }

    public static boolean isHhOrHzPrefix(String str) {
        // The code must be longer than two chars, so "HH" alone returns false.
        if (str != null && str.length() > 2) {
            String substring = str.substring(0, 2);
            return substring.equals("HH") || substring.equals("HZ");
        }
        return false;
    }

    public static boolean isKPrefixOrClass4(String str) {
        // Length of at least two here, so a code of exactly "K$" qualifies.
        if (!TextUtils.isEmpty(str) && str.length() >= 2) {
            // The market class from Functions.getCodeMarketType is checked first; the prefix is
            // only compared when the class is not 4.
            return Functions.getCodeMarketType(str) == 4 || "K$".equals(str.substring(0, 2));
        }
        return false;
    }

    public static boolean isClassFour(String str) {
        return Functions.getCodeMarketType(str) == 4;
    }

    public static boolean isSgStock(StockVo stockVo) {
        return stockVo != null && startsWithSg(stockVo.getCode());
    }

    public static boolean isBit18Flag(long j) {
        return ((j >> 18) & 1) > 0;
    }

    public static boolean startsWithSg(String str) {
        // Null and empty return false here, but a one-char string still reaches substring.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // For a one-char code such as "S", substring throws StringIndexOutOfBoundsException,
            // which the catch turns into false.
            return str.substring(0, 2).equals("SG");
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isType3WithMarket3(int i, String str) {
        // The market arrives as a string and must equal "3" exactly.
        return i == 3 && TextUtils.equals(str, String.valueOf(3));
    }

    public static boolean isNonTradeTypeWithSide(int i, int i2) {
        // isNonTradeTypeWithSide2 has the same body and always agrees with this method.
        return isNonTradeType(i) && (i2 == 0 || i2 == 1);
    }

    public static boolean isMarket7Type7(StockVo stockVo) {
        // No null check; both market type and type must be 7.
        return stockVo.getMarketType() == 7 && stockVo.getType() == 7;
    }

    public static boolean isType3Market3Stock(StockVo stockVo) {
        return stockVo != null && isType3WithMarket3(stockVo.getType(), stockVo.getMarket());
    }

    public static String getFirstTwoChars(String str) {
        // Null, empty and codes of length one or two all give "", so only longer codes yield a
        // prefix. Example: "SH" gives "", "SH6" gives "SH".
        return TextUtils.isEmpty(str) ? "" : str.length() > 2 ? str.substring(0, 2) : "";
    }

    public static boolean isHkIndexCode(int i, String str) {
        // Calls equals on str, so null throws; isHkIndex adds the null guard.
        return i == 0 && (str.equals("HKHSI") || str.equals("HKHSCEI"));
    }

    public static boolean isType12InMarket01(StockVo stockVo) {
        // Type 12 on market type 0 or 1.
        return stockVo != null && stockVo.getType() == 12 && isType0Or1(stockVo.getMarketType());
    }

    public static boolean isType15WithMarket2(int i, String str) {
        return i == 15 && TextUtils.equals(str, String.valueOf(2));
    }

    public static boolean hasBit20(StockVo stockVo) {
        // Inline bit-20 test; isBit20Set does the same for a raw long.
        return stockVo != null && ((stockVo.getStockExtendedStatus() >> 20) & 1) > 0;
    }

    public static boolean isKPrefix(String str) {
        if (!TextUtils.isEmpty(str) && str.length() >= 2) {
            // Exactly the two chars "K$", without the market-class route of isKPrefixOrClass4.
            return "K$".equals(str.substring(0, 2));
        }
        return false;
    }

    public static boolean isType15Stock(StockVo stockVo) {
        return stockVo != null && isType15WithMarket2(stockVo.getType(), stockVo.getMarket());
    }

    public static boolean isBj899050(String str) {
        return TextUtils.equals("BJ899050", str);
    }

    public static boolean isType0ClassNineteen(int i, String str) {
        // Type must be 0 and the code's market class 19.
        return i == 0 && Functions.getCodeMarketType(str) == 19;
    }

    public static boolean isType3WithMarket2(int i, String str) {
        return i == 3 && TextUtils.equals(str, String.valueOf(2));
    }

    public static boolean isOffshoreOrBjType12(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        // Only type 12 goes on to the code check; every other type returns false.
        if (stockVo.getType() == 12) {
            String code = stockVo.getCode();
            // Prefix "SO" or "BJ"; a null code returns false.
            return code != null && (code.startsWith("SO") || code.startsWith("BJ"));
        }
        return false;
    }

    public static boolean isKOrHkPrefix(String str) {
        // Accepts either "K$" or "HK" as the first two chars; isRestrictedCode is an alias.
        if (!TextUtils.isEmpty(str) && str.length() >= 2) {
            String substring = str.substring(0, 2);
            return "K$".equals(substring) || "HK".equals(substring);
        }
        return false;
    }

    public static boolean isType3Market2Stock(StockVo stockVo) {
        return stockVo != null && isType3WithMarket2(stockVo.getType(), stockVo.getMarket());
    }

    public static boolean isBit28Set(long j) {
        // isBit28SetAlt has the same body.
        return ((j >> 28) & 1) > 0;
    }

    public static boolean isType1Or4Side2(int i, int i2) {
        // Type 1 or 4, and the second value must be 2.
        return (i == 1 || i == 4) && i2 == 2;
    }

    public static boolean isSo899Stock(StockVo stockVo) {
        // The false-true ternary just returns the condition itself: true only for a non-null code
        // starting with "SO899".
        return (stockVo == null || stockVo.getCode() == null || !stockVo.getCode().startsWith("SO899")) ? false : true;
    }

    public static boolean isBit30Set(long j) {
        return ((j >> 30) & 1) > 0;
    }

    public static boolean isHkPrefixType0(int i, String str) {
        // Type must be 0 and the code non-empty with prefix "HK".
        return !TextUtils.isEmpty(str) && i == 0 && str.startsWith("HK");
    }

    public static boolean startsWithHz(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("HZ");
    }

    public static boolean isType1Market19(int i, int i2) {
        return i == 1 && i2 == 19;
    }

    public static boolean isType14Side2(int i, int i2) {
        return i == 14 && i2 == 2;
    }

    public static boolean isType16Side0(int i, int i2) {
        return i == 16 && i2 == 0;
    }

    public static boolean isType1Market19Alt(int i, int i2) {
        // Same body as isType1Market19.
        return i == 1 && i2 == 19;
    }

    public static boolean isType1Or16Side2(int i, int i2) {
        return (i == 1 || i == 16) && i2 == 2;
    }

    public static boolean isHoOrZoType5(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        String code = stockVo.getCode();
        // Codes of two chars or fewer map to "", which fails both prefix tests instead of
        // throwing.
        String substring = (code == null || code.length() <= 2) ? "" : code.substring(0, 2);
        // The type is only checked after the prefix matched "HO" or "ZO".
        if (!substring.equals("HO") && !substring.equals("ZO")) {
            return false;
        }
        return stockVo.getType() == 5;
    }

    public static boolean isBit28SetAlt(long j) {
        return ((j >> 28) & 1) > 0;
    }

    public static boolean isLtOrBit10(StockVo stockVo) {
        // No null check on stockVo. True for an "LT" code prefix, or bit 10 of the status read
        // with an unsigned shift. Example: status 1024 gives true for any code.
        return (stockVo.getCode() != null && stockVo.getCode().startsWith("LT")) || (1 & (stockVo.getStockExtendedStatus() >>> 10)) == 1;
    }

    public static boolean isBit16SetAlt(long j) {
        return ((j >> 16) & 1) > 0;
    }

    public static boolean isClassNineteen(String str) {
        return Functions.getCodeMarketType(str) == 19;
    }

    public static boolean isMainIndexSimple(String str) {
        return str.equals("SH000001") || str.equals("SZ399001") || str.equals("399001");
    }

    public static boolean isType11Alt(int i) {
        return i == 11;
    }

    public static boolean isTypeOtherThanThree12Fifteen(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        int type = stockVo.getType();
        // Returns true for type 3, 12 or 15, and for market type 6 whatever the type.
        return type == 3 || type == 12 || type == 15 || stockVo.getMarketType() == 6;
    }

    public static boolean isType12Or14Or11(int i) {
        return i == 12 || i == 14 || i == 11;
    }

    public static boolean isType16Side1(int i, int i2) {
        return i == 16 && i2 == 1;
    }

    public static boolean isBzOrJzStock(StockVo stockVo) {
        return stockVo != null && isBzOrJzNotType15(stockVo.getCode(), stockVo.getType());
    }

    public static boolean isType1Side0Or1(int i, int i2) {
        return i == 1 && (i2 == 0 || i2 == 1);
    }

    public static boolean isSdStock(StockVo stockVo) {
        // Code must be longer than two chars with prefix "SD"; null returns false.
        return (stockVo == null || stockVo.getCode() == null || stockVo.getCode().length() <= 2 || !"SD".equals(stockVo.getCode().substring(0, 2))) ? false : true;
    }

    public static boolean isType15(StockVo stockVo) {
        return 15 == stockVo.getType();
    }

    public static boolean isType16Side0Or1(int i, int i2) {
        return i == 16 && (i2 == 0 || i2 == 1);
    }

    public static boolean isExcludedIndexCode(String str) {
        // True only for a non-empty code equal to one of four codes. Example: "SH000688" gives
        // true, "SH000003" false.
        return (TextUtils.isEmpty(str) || (!TextUtils.equals(str, "SH000001") && !TextUtils.equals(str, "SZ399001") && !TextUtils.equals(str, "SZ399006") && !TextUtils.equals(str, "SH000688"))) ? false : true;
    }

    public static boolean isSpecialTypeOrBzJz(int i, String str) {
        // Types 3, 12, 15, 18 and 42 pass outright. Since type 15 is already accepted, the BZ/JZ
        // route only adds other types.
        return i == 3 || i == 12 || i == 15 || i == 18 || i == 42 || isBzOrJzNotType15(str, i);
    }

    public static boolean isKTypeWithSub(int i, int i2) {
        // First value in isTypeThreeTwelve (3, 12, 15, 18), second value 0, 1 or 6.
        return isTypeThreeTwelve(i) && (i2 == 0 || i2 == 1 || i2 == 6);
    }

    public static boolean isType1Or16Side12(int i, int i2) {
        return (i == 1 || i == 16) && i2 == 12;
    }

    public static boolean isBzOrJzNotType15(String str, int i) {
        // A "BZ" or "JZ" prefix, rejected only when the type is 15.
        return str != null && (str.startsWith("BZ") || str.startsWith("JZ")) && i != 15;
    }

    public static boolean isGzPrefixType0(int i, String str) {
        // Needs type 0 and a code of at least two chars before anything else is read.
        if (i == 0 && str != null && str.length() >= 2) {
            // The market class is fetched once and reused. Class 0 or 1 accepts any prefix,
            // otherwise only "GZ".
            int marketType = Functions.getCodeMarketType(str);
            return marketType == 0 || marketType == 1 || "GZ".equals(str.substring(0, 2));
        }
        return false;
    }

    public static boolean isBit32Set(long j) {
        // Tests bit 32 of the 64-bit value; isOtcStatus delegates here.
        return ((j >> 32) & 1) > 0;
    }

    public static boolean isBit0Set(long j) {
        // A zero shift leaves the value as is, so this tests the lowest bit. Example: 3 gives
        // true, 2 gives false.
        return ((j >>> 0) & 1) == 1;
    }

    public static boolean isType0Or1(int i) {
        return i == 0 || i == 1;
    }

    public static boolean isSpecialCodeNine(String str) {
        // Exact string values "9", "10" or "23"; null gives false.
        return str != null && (str.equals("9") || str.equals("10") || str.equals("23"));
    }

    public static boolean isNonTradeTypeWithSide2(int i, int i2) {
        return isNonTradeType(i) && (i2 == 0 || i2 == 1);
    }

    public static boolean isClassZeroOrOne(String str) {
        // May ask Functions.getCodeMarketType twice when the first answer is not 0.
        return Functions.getCodeMarketType(str) == 0 || Functions.getCodeMarketType(str) == 1;
    }

    public static boolean isType66(int i) {
        return i == 66;
    }

    public static boolean isBit1Set(long j) {
        return ((j >>> 1) & 1) == 1;
    }

    public static boolean isType1Or16Side0Or1(int i, int i2) {
        return (i == 1 || i == 16) && (i2 == 0 || i2 == 1);
    }

    public static boolean isType1Side11AndCode66(int i, int i2, int i3) {
        // Type 1, second value 11 and third value 66 must all hold.
        return isType1Side11(i, i2) && isType66(i3);
    }

    // Bit 19 only counts while the setting is enabled.
    public static boolean isBit19Set(long j) {
        // The switch is consulted first, so bit 19 is ignored while it is off. Example: j = 524288
        // (1 << 19) gives true only when the switch is on.
        return FeatureConfig.isChuangyebanStock20200616Supported() && ((j >> 19) & 1) > 0;
    }

    public static boolean isType12WithSub(int i, int i2) {
        // Type 12 with second value 0 or 1; value 19 counts only while TradeHelper reports the
        // extra market enabled.
        return i == 12 && (i2 == 0 || i2 == 1 || (i2 == 19 && TradeHelper.isExtraMarketEnabled()));
    }

    public static boolean isType66Or67(int i) {
        return i == 66 || i == 67;
    }

    public static boolean isBit19Stock(StockVo stockVo) {
        // Null-safe wrapper; isBit19, is3323Bit19, isExtendedStock, hasExtendedQuote and
        // isStock3313Type all forward here.
        return stockVo != null && isBit19Set(stockVo.getStockExtendedStatus());
    }

    public static boolean isType10Or42Side0Or1(int i, int i2) {
        // Type 10 or 42 on second value 0 or 1.
        return (i == 10 || i == 42) && (i2 == 0 || i2 == 1);
    }

    public static boolean isLsStock(StockVo stockVo) {
        return (stockVo == null || stockVo.getCode() == null || !stockVo.getCode().startsWith("LS")) ? false : true;
    }

    public static boolean isAfterHoursTrading2(StockVo stockVo) {
        // getStock3312Vo() is only read after isBit19Stock passed, so a null stockVo never reaches
        // it; its own result is used without a null check.
        return isBit19Stock(stockVo) && stockVo.getStock3312Vo().isAfterHoursTrading();
    }

    public static boolean isType1Side0Or1Or19(int i, int i2) {
        // Type 1 with second value 0, 1 or 19, without the TradeHelper gate of isType12WithSub.
        return i == 1 && (i2 == 0 || i2 == 1 || i2 == 19);
    }

    public static boolean isDowJonesIndex(int i, String str) {
        // Type 0 and one of three codes; a null str throws, and isUsIndex adds the guard.
        return i == 0 && (str.equals("IXDJIA") || str.equals("IXSPX") || str.equals("IXNDX"));
    }

    public static boolean isBit16Set(long j) {
        // Forwards to isBit16SetAlt.
        return isBit16SetAlt(j);
    }

    public static boolean isType1Or16WithSub19(int i, int i2) {
        // Same rule as isType12WithSub but for types 1 and 16.
        return (i == 1 || i == 16) && (i2 == 0 || i2 == 1 || (i2 == 19 && TradeHelper.isExtraMarketEnabled()));
    }

    public static boolean isType1Or16Or0Side15(int i, int i2) {
        return (i == 1 || i == 16 || i == 0) && i2 == 15;
    }

    public static boolean isBit16Stock(StockVo stockVo) {
        // Pairs bit 19 with bit 16, whereas isAfterHoursFlagged pairs bit 5 with bit 16.
        return isBit19Stock(stockVo) && isBit16Set(stockVo.getStockExtendedStatus());
    }

    public static boolean isType42Side0Or1(int i, int i2) {
        return i == 42 && (i2 == 0 || i2 == 1);
    }

    public static boolean isType1Or4Or10Or0Side15(int i, int i2) {
        return (i == 1 || i == 4 || i == 10 || i == 0) && i2 == 15;
    }

    public static boolean isBit17Set(long j) {
        return ((j >> 17) & 1) > 0;
    }

    public static boolean isTypeZeroOrSide4(int i, int i2) {
        // Passes when the first value is 0 or the second is 4, and the second is neither 3 nor 2.
        // Example: (0, 3) false, (5, 4) true, (0, 0) true.
        return (i == 0 || i2 == 4) && i2 != 3 && i2 != 2;
    }

    public static boolean isBit34Flag(long j) {
        // Example: 1L << 34 gives true; zero gives false at once.
        return j != 0 && ((j >> 34) & 1) != 0;
    }

    public static boolean isType7Side10(int i, int i2) {
        return i == 7 && i2 == 10;
    }

    public static boolean isTypeSixThreeTwelve(int i) {
        // Types 6, 3, 12, 15 and 18; isTypeSixThreeFifteen drops 12 and isTypeThreeTwelve drops 6.
        return i == 6 || i == 3 || i == 12 || i == 15 || i == 18;
    }

    public static boolean isType12Code(int i) {
        return i == 12;
    }

    public static boolean isTypeSixThreeFifteen(int i) {
        return i == 6 || i == 3 || i == 15 || i == 18;
    }

    public static boolean isType15Code(int i) {
        return i == 15;
    }

    public static boolean isType15Code(StockVo stockVo) {
        // Overload that reads the type from a StockVo and returns false for null.
        return stockVo != null && isType15Code(stockVo.getType());
    }

    public static boolean isTypeThreeTwelve(int i) {
        return i == 3 || i == 12 || i == 15 || i == 18;
    }

    public static boolean isType10(int i) {
        return i == 10;
    }

    public static boolean isType11(int i) {
        return i == 11;
    }

    public static boolean isNonTradeType(int i) {
        // Seven type numbers. isTradeSubtype, isExcludedType, isNonTradeTypeWithSide and
        // isTradableType all build on this list.
        return i == 2 || i == 10 || i == 11 || i == 27 || i == 28 || i == 29 || i == 42;
    }

    public static boolean isType3(int i) {
        return 3 == i;
    }

    public static boolean isTypeSevenEightSeventeen(int i) {
        return i == 7 || i == 8 || i == 17;
    }

    public static boolean isType1Side11(int i, int i2) {
        return i == 1 && i2 == 11;
    }

    public static boolean isType16(int i) {
        return i == 16;
    }

    public static boolean isIndexTypeSide16(int i, int i2) {
        // Types 1, 16 or 0, and the second value must be 16.
        return (i == 1 || i == 16 || i == 0) && i2 == 16;
    }

    public static boolean isType5Code(int i) {
        return i == 5;
    }

    public static boolean isType0SideNotZeroOne(int i, int i2) {
        // Type 0 with any second value except 0 and 1.
        return i == 0 && i2 != 1 && i2 != 0;
    }

    public static boolean isType0Side3(int i, int i2) {
        return i == 0 && i2 == 3;
    }

    public static boolean isType6Side5Or10(int i, int i2) {
        return i == 6 && (i2 == 5 || i2 == 10);
    }

    public static boolean isType9(int i) {
        return i == 9;
    }

    public static boolean isType42(int i) {
        return i == 42;
    }

    public static boolean isBit20Set(long j) {
        return ((j >> 20) & 1) > 0;
    }

    public static boolean isIndexTypeSide15Or2(int i, int i2) {
        // Same type set as isIndexTypeSide2, with second value 15 also accepted.
        return (i == 1 || i == 16 || i == 0) && (i2 == 15 || i2 == 2);
    }

    public static boolean isIndexTypeSide2(int i, int i2) {
        return (i == 1 || i == 16 || i == 0) && i2 == 2;
    }

    public static boolean isBit22Set(long j) {
        return ((j >> 22) & 1) > 0;
    }

    public static boolean isIndexTypeSide2Flagged(int i, int i2, boolean z) {
        // A true z widens the accepted types to include 14.
        return (i == 1 || i == 16 || i == 0 || (z && i == 14)) && i2 == 2;
    }

    public static boolean isBit18Alt(long j) {
        return ((j >> 18) & 1) > 0;
    }

    // ---------------------------------------------------------------- boards by code and status

    /** 创业板: SZ300/SZ301, or bit 19 (ChiNext registration) of the extended status. */
    public static boolean isChiNext(StockVo stockVo) {
        // The code prefix is tried first and needs no switch. Example: "SZ300750" gives true even
        // when FeatureConfig disables bit 19. Other codes rely on bit 19, which is gated.
        return stockVo != null && (startsWithAny(stockVo.getCode(), "SZ300", "SZ301") || isBit19Set(stockVo.getStockExtendedStatus()));
    }

    public static boolean isCyb(StockVo stockVo) {
        // Alias of isChiNext.
        return isChiNext(stockVo);
    }

    /** 科创板: bit 14 of the extended status. */
    public static boolean isKeChuang(long j) {
        // Example: j = 16384 (1 << 14) gives true.
        return ((j >> 14) & 1) > 0;
    }

    public static boolean isKeChuang(StockVo stockVo) {
        // This overload goes through isStarMarket, so it also accepts SH688/SH689 codes, unlike
        // isKeChuang(long), which tests only the bit.
        return isStarMarket(stockVo);
    }

    public static boolean isStarMarketStatus(long j) {
        return isKeChuang(j);
    }

    public static boolean isKcb(long j) {
        return isKeChuang(j);
    }

    public static boolean isStarMarket(long flags) {
        return isKeChuang(flags);
    }

    /** SH688/SH689 codes or the 科创板 status bit. */
    public static boolean isStarMarket(StockVo stockVo) {
        // Prefix first, then bit 14. Example: "SH688981" with status 0 gives true.
        return stockVo != null && (startsWithAny(stockVo.getCode(), "SH688", "SH689") || isKeChuang(stockVo.getStockExtendedStatus()));
    }

    public static boolean isKcb(StockVo stockVo) {
        return isStarMarket(stockVo);
    }

    /** 注册制: 科创板 or 创业板 registration. */
    public static boolean isRegistrationStatus(long j) {
        // Bit 14 is ungated, while bit 19 counts only when the FeatureConfig switch is on.
        // Example: 16384 is true either way; 524288 only with the switch.
        return isKeChuang(j) || isBit19Set(j);
    }

    public static boolean isRegistrationBased(long flags) {
        // isRegistrationBased, isRegisteredBoard and isRegistrationBoard all return
        // isRegistrationStatus unchanged.
        return isRegistrationStatus(flags);
    }

    public static boolean isRegisteredBoard(long flags) {
        return isRegistrationStatus(flags);
    }

    public static boolean isRegistrationBoard(long flags) {
        return isRegistrationStatus(flags);
    }

    public static boolean isRegistrationIssued(StockVo stockVo) {
        return stockVo != null && isRegistrationStatus(stockVo.getStockExtendedStatus());
    }

    /** Trade business codes of 科创板 orders start with "KC". */
    public static boolean isStarBusiness(String businessCode) {
        // Prefix "KC"; null returns false.
        return businessCode != null && businessCode.startsWith("KC");
    }

    /** 北交所: market 19, a BJ code or bit 28 of the extended status. */
    public static boolean isBeijing(long j) {
        // Only bit 28 is tested. Market type 19 is checked separately by isBeijingMarket, and no
        // code prefix is looked at.
        return isBit28Set(j);
    }

    public static boolean isBeijingStock(long j) {
        return isBit28Set(j);
    }

    public static boolean isBeijingStockExtended(long j) {
        // Tests bit 34 through isBit34Flag, not bit 28 as the two methods above do.
        return isBit34Flag(j);
    }

    public static boolean isBeijingMarket(int marketType) {
        return marketType == 19;
    }

    // CDR bit 11, GDR bit 12 (isGdrStatus).
    public static boolean isCdr(long j) {
        // Example: j = 2048 (1 << 11) gives true; isCdrStatus and isCdrBaseStatus are aliases.
        return ((j >> 11) & 1) > 0;
    }

    public static boolean isCdrStatus(long j) {
        return isCdr(j);
    }

    public static boolean isCdrBaseStatus(long j) {
        return isCdr(j);
    }

    public static boolean hasCdrBase(StockVo stockVo) {
        return stockVo != null && isCdr(stockVo.getStockExtendedStatus());
    }

    public static boolean isGdr(long j) {
        // Goes through isGdrStatus, so the isSupportGdr resource applies to every GDR alias.
        return isGdrStatus(j);
    }

    public static boolean hasGdrFlag(long j) {
        return isGdrStatus(j);
    }

    public static boolean isGdr(StockVo stockVo) {
        return stockVo != null && isGdrStatus(stockVo.getStockExtendedStatus());
    }

    /** Depository receipts trade in fractional units, except on the Hong Kong market. */
    public static boolean hasDecimalVolume(StockVo stockVo) {
        // Market type 2 vetoes first. Otherwise CDR bit 11 or GDR bit 12 with its resource. Null
        // gives false on all three calls. Example: market type 2 with bit 11 set gives false.
        return !isCdrExcluded(stockVo) && (hasCdrBase(stockVo) || isGdr(stockVo));
    }

    public static boolean usesScaledVolume(StockVo stockVo) {
        return hasDecimalVolume(stockVo);
    }

    public static boolean isCdrExcluded(StockVo stockVo) {
        // Only market type 2 is excluded; null gives false.
        return stockVo != null && stockVo.getMarketType() == 2;
    }

    // Badge bits of the extended status.
    public static boolean hasCxFlag(long j) {
        // Each badge method forwards to one bit: 24 here, 21 for hasZlFlag, 22 for both
        // isSzDelisting and isDelistedBond, and 30 for hasDelistingRiskFlag.
        return isBit24Set(j);
    }

    public static boolean hasZlFlag(long j) {
        return isBit21Set(j);
    }

    public static boolean isSzDelisting(long j) {
        return isBit22Set(j);
    }

    public static boolean isDelistedBond(long j) {
        return isBit22Set(j);
    }

    public static boolean hasDelistingRiskFlag(long j) {
        return isBit30Set(j);
    }

    /** 上市初期 (bit 17). */
    public static boolean hasCybSscqFlag(long j) {
        return isBit17Set(j);
    }

    public static boolean isEarlyListing(StockVo stockVo) {
        // Null-safe: true when bit 17 of the status is set.
        return stockVo != null && hasCybSscqFlag(stockVo.getStockExtendedStatus());
    }

    public static boolean hasCybZcFlag(long j) {
        // Goes through isBit19Set, so the FeatureConfig switch applies.
        return isBit19Set(j);
    }

    public static boolean hasCybJjFlag(StockVo stockVo) {
        // Same as isExtendedFlagged: bits 18 and 19 together.
        return isExtendedFlagged(stockVo);
    }

    /** 协议控制架构 (bit 20). */
    public static boolean isVieStatus(long j) {
        return isBit20Set(j);
    }

    public static boolean isOtcStatus(long j) {
        return isBit32Set(j);
    }

    public static boolean isTPlusZero(long j) {
        // isTPlusZero, is3323Bit0 and isBaseStock all test bit 0.
        return isBit0Set(j);
    }

    public static boolean is3323Bit0(long j) {
        return isBit0Set(j);
    }

    public static boolean isBaseStock(long j) {
        return isBit0Set(j);
    }

    public static boolean isFlagR(long j) {
        return isBit1Set(j);
    }

    public static boolean is3323Bit1Or2(StockVo stockVo) {
        // Bit 1 or bit 2, with the status read separately for each. Example: status 4 gives true
        // through bit 2.
        return stockVo != null && (isBit1Set(stockVo.getStockExtendedStatus()) || ((stockVo.getStockExtendedStatus() >>> 2) & 1) == 1);
    }

    public static boolean isSuspendById(long j) {
        // Example: j = 32768 (1 << 15) gives true.
        return ((j >> 15) & 1) > 0;
    }

    // After-hours trading (bit 5, or forced by sForceFlag).
    public static boolean is3323Bit5OrForceTrue(long j) {
        return isBit5OrForced(j);
    }

    public static boolean isForced(long j) {
        // isForced, isAfterHoursStatus and hasAfterHoursFlag are aliases of isBit5OrForced too.
        return isBit5OrForced(j);
    }

    public static boolean isAfterHoursStatus(long j) {
        return isBit5OrForced(j);
    }

    public static boolean hasAfterHoursFlag(long j) {
        return isBit5OrForced(j);
    }

    public static boolean isBit18(long j) {
        return isBit18Set(j);
    }

    public static boolean isBit19(StockVo stockVo) {
        return isBit19Stock(stockVo);
    }

    public static boolean is3323Bit19(StockVo stockVo) {
        return isBit19Stock(stockVo);
    }

    public static boolean isExtendedStock(StockVo stockVo) {
        return isBit19Stock(stockVo);
    }

    public static boolean hasExtendedQuote(StockVo stockVo) {
        return isBit19Stock(stockVo);
    }

    public static boolean isExtendedStatus(long j) {
        return isBit19Set(j);
    }

    public static boolean hasExtendedStatus(long j) {
        return isBit19Set(j);
    }

    public static boolean hasExtendedQuote(long j) {
        return isBit19Set(j);
    }

    public static boolean hasExtendedQuoteStatus(long j) {
        // Tests bit 16, whereas hasExtendedQuote(long) tests bit 19.
        return isBit16Set(j);
    }

    public static boolean needsExtendedQuote(StockVo stockVo) {
        // Uses isChiNext, so SZ300/SZ301 codes qualify without bit 19, unlike
        // hasExtendedQuote(StockVo).
        return isChiNext(stockVo);
    }

    /** 科创板 and 创业板 quotes carry the after-hours fields. */
    public static boolean isSpecialTradeStock(StockVo stockVo) {
        // Either board qualifies; isStarMarket is evaluated first.
        return isStarMarket(stockVo) || isChiNext(stockVo);
    }

    public static boolean needsForceRefresh(StockVo stockVo) {
        // needsForceRefresh, usesAlternateVolume and needsVolumeUnit all equal isStarMarket.
        return isStarMarket(stockVo);
    }

    public static boolean usesAlternateVolume(StockVo stockVo) {
        return isStarMarket(stockVo);
    }

    public static boolean needsVolumeUnit(StockVo stockVo) {
        return isStarMarket(stockVo);
    }

    // ---------------------------------------------------------------- bonds, funds, derivatives

    /** Bond codes: SH01/SH02 treasuries, SH1x, SZ10-SZ13, BJ81. */
    public static boolean isBondCode(String code) {
        // "SH1" is a short prefix, so every SH code starting with 1 counts. Example: "SZ123456"
        // gives true, "SH600000" false; null gives false.
        return startsWithAny(code, "SH01", "SH02", "SH1", "SZ10", "SZ11", "SZ12", "SZ13", "BJ81");
    }

    public static boolean isBond(StockVo stockVo) {
        // Adds BZ/JZ codes of types other than 15 to the prefix list.
        return stockVo != null && (isBondCode(stockVo.getCode()) || isBzOrJzStock(stockVo));
    }

    public static boolean isFaceValueStock(StockVo stockVo) {
        return isBond(stockVo);
    }

    /** Convertible bonds: SH110/111/113/118, SZ123/127/128, BJ810. */
    public static boolean isConvertibleBond(StockVo stockVo) {
        // Example: "SZ127045" gives true; null stockVo or null code gives false.
        return stockVo != null && startsWithAny(stockVo.getCode(), "SH110", "SH111", "SH113", "SH118", "SZ123", "SZ127", "SZ128", "BJ810");
    }

    public static boolean isKzz(StockVo stockVo) {
        return isConvertibleBond(stockVo);
    }

    public static boolean isDelistingConvertible(StockVo stockVo) {
        // A null stockVo stops at the first call, so the status is never read; then bit 30
        // decides.
        return isConvertibleBond(stockVo) && hasDelistingRiskFlag(stockVo.getStockExtendedStatus());
    }

    public static boolean isDelistConvertBond(StockVo stockVo) {
        return isDelistingConvertible(stockVo);
    }

    public static boolean isBjsOrXsbConvertible(StockVo stockVo) {
        // getCode() is non-null here because the convertible check already matched a prefix. The
        // "BJ810" prefix always satisfies the "BJ" test; other codes need market type 3.
        return isConvertibleBond(stockVo) && (stockVo.getCode().startsWith("BJ") || isSanBanMarket(stockVo.getMarketType()));
    }

    /** Reverse repos: SH204, SZ1318, or the repo type 14. */
    public static boolean isReverseRepo(StockVo stockVo) {
        // Code prefixes "SH204" or "SZ1318", or type 14 through isDebtRepo.
        return stockVo != null && (startsWithAny(stockVo.getCode(), "SH204", "SZ1318") || isDebtRepo(stockVo.getType()));
    }

    public static boolean isDebtRepo(int i) {
        return i == 14;
    }

    /** Type 12 is a bond (国债 and the rest) also in the trade screens. */
    public static boolean isNationalDebt(int i) {
        return i == 12;
    }

    public static boolean isBondType(int i) {
        // isBondType, isBondMarketType and isFaceValueMarket all test type 12.
        return isNationalDebt(i);
    }

    public static boolean isBondMarketType(int i) {
        return isNationalDebt(i);
    }

    public static boolean isFaceValueMarket(int i) {
        return isNationalDebt(i);
    }

    public static boolean isSheetUnitMarket(int i) {
        // Maps to type 14 through isDebtRepo, not to type 12 as the neighbouring aliases do.
        return isDebtRepo(i);
    }

    public static boolean isBondMarket(StockVo stockVo) {
        return stockVo != null && isNationalDebt(stockVo.getType());
    }

    public static boolean checkQuantity(int i, String code) {
        // Either the type is 12 or the code matches a bond prefix; a null code falls to the type
        // alone.
        return isNationalDebt(i) || isBondCode(code);
    }

    /** Retail bond business codes start with "ZQ". */
    public static boolean isRetailBond(String businessCode) {
        return businessCode != null && businessCode.startsWith("ZQ");
    }

    // Funds, warrants, repos and bonds are priced to three decimals.
    public static boolean isThreeDecimalType(int i) {
        // Same five types as isTypeSixThreeTwelve.
        return isTypeSixThreeTwelve(i);
    }

    public static boolean isThreeDecimalInMarket(int i, String marketCode) {
        // The type must qualify and the market string must differ from "3". Example: (3, "3")
        // false, (3, "1") true; a null marketCode counts as different.
        return isThreeDecimalType(i) && !TextUtils.equals(marketCode, String.valueOf(3));
    }

    public static boolean isHighPrecisionStock(int i, String typeCode) {
        // Either the int type or the typeCode string parsed by Functions.parseInt may qualify.
        return isThreeDecimalType(i) || isThreeDecimalType(Functions.parseInt(typeCode));
    }

    public static boolean isSecondaryTypeCode(int i) {
        return isTypeThreeTwelve(i);
    }

    public static boolean isSpecialBizType(int bizFlag) {
        return bizFlag == 1;
    }

    public static boolean isSpecialMarketCode(String marketCode) {
        // Delegates to the deprecated isTypeTwoOrThree, so "2" and "3" match.
        return isTypeTwoOrThree(marketCode);
    }

    /** 基金: 3 listed, 11 open-end, 15 ETF/LOF. */
    public static boolean isFund(int i) {
        return i == 3 || i == 11 || i == 15;
    }

    public static boolean isFundType(int i, int i2) {
        // A fund type on market 0 or 1; needsExtraDetailData is an alias.
        return isFund(i) && isType0Or1(i2);
    }

    public static boolean needsExtraDetailData(int i, int i2) {
        return isFundType(i, i2);
    }

    public static boolean isListedFund(int i, int i2) {
        // Unlike isFund, type 11 is left out.
        return (i == 3 || i == 15) && isType0Or1(i2);
    }

    public static boolean isReits(int i, int i2) {
        // Type 18 on market 0 or 1.
        return i == 18 && isType0Or1(i2);
    }

    /** 权证 (type 6); on market 2 a Hong Kong warrant. */
    public static boolean isWarrant(int i, int i2) {
        // The market argument is not used; only type 6 decides.
        return i == 6;
    }

    public static boolean isHkWarrant(int i, int i2) {
        // Type 6 on market 2.
        return i == 6 && i2 == 2;
    }

    public static boolean isFuture(int i) {
        return isTypeSevenEightSeventeen(i);
    }

    public static boolean isDerivativeType(int i) {
        // Types 7, 8, 17 and 5.
        return isFuture(i) || isType5Code(i);
    }

    /** Types without order book trading (isNonTradeType) and futures. */
    public static boolean isFuturesType(int i) {
        // Futures types joined with the seven non-trade types.
        return isFuture(i) || isNonTradeType(i);
    }

    public static boolean isTradeSubtype(int i) {
        return isNonTradeType(i);
    }

    public static boolean isExcludedType(int i) {
        return isNonTradeType(i);
    }

    public static boolean isGoodsFuture(StockVo stockVo) {
        // isGoodsFuture and alwaysRequestPankou both equal isFuturesStock, including its SF prefix
        // and market-type-20 routes.
        return isFuturesStock(stockVo);
    }

    public static boolean alwaysRequestPankou(StockVo stockVo) {
        return isFuturesStock(stockVo);
    }

    public static boolean isOptions(int i) {
        return i == 42;
    }

    public static boolean isOptionStock(StockVo stockVo) {
        return stockVo != null && isOptions(stockVo.getType());
    }

    public static boolean usesPositionAsPrice(StockVo stockVo) {
        // Type 42 through isOptions; null gives false.
        return isOptionStock(stockVo);
    }

    public static boolean isForeignExchange(StockVo stockVo) {
        // An HO or ZO code of type 5; isForeign is a further alias.
        return isHoOrZoType5(stockVo);
    }

    public static boolean isForeign(StockVo stockVo) {
        return isForeignExchange(stockVo);
    }

    public static boolean isGold(StockVo stockVo) {
        // An SG code prefix decides.
        return isSgStock(stockVo);
    }

    // ---------------------------------------------------------------- markets

    /** 指数 (0) and 板块 (16). */
    public static boolean isIndexType(int i) {
        return i == 0 || i == 16;
    }

    public static boolean isIndexType(int i, int i2) {
        // The market argument is ignored here and in isIndex.
        return isIndexType(i);
    }

    public static boolean isIndex(int i, int i2) {
        return isIndexType(i);
    }

    public static boolean hasIndexList(StockVo stockVo) {
        return stockVo != null && isIndexType(stockVo.getType());
    }

    /** Indexes and plates outside Shanghai and Shenzhen. */
    public static boolean isIndexOrPlate(int i, int i2) {
        // Index or plate type on any market other than 0 and 1. Example: (16, 2) true, (0, 1)
        // false.
        return isIndexType(i) && !isType0Or1(i2);
    }

    public static boolean usesConfiguredStockType(int i, int i2) {
        return isIndexOrPlate(i, i2);
    }

    public static boolean keepsSwitchType(int i, int i2) {
        // The market counterpart of isIndexOrPlate; the same pair can satisfy only one of them.
        return isIndexType(i) && isType0Or1(i2);
    }

    public static boolean isLongPeriodType(int i, int i2) {
        return keepsSwitchType(i, i2);
    }

    public static boolean isStock(int i, int i2) {
        // The market argument is ignored; isHs does the same with a single value.
        return i == 1;
    }

    public static boolean isHs(int i) {
        return i == 1;
    }

    /** 沪深 A 股. */
    public static boolean isAStock(int i, int i2) {
        // Type 1 on market 0 or 1; isAShareType, isHsAStock and needsMoneyFlow are aliases.
        return i == 1 && isType0Or1(i2);
    }

    public static boolean isAShareType(int i, int i2) {
        return isAStock(i, i2);
    }

    public static boolean isHsAStock(int i, int i2) {
        return isAStock(i, i2);
    }

    public static boolean isHsMarket(int i, int i2) {
        // The type argument is ignored; only market 0 or 1 decides.
        return isType0Or1(i2);
    }

    public static boolean usesLocalMarketValue(int i, int i2) {
        return isHsMarket(i, i2);
    }

    public static boolean needsMoneyFlow(int i, int i2) {
        return isAStock(i, i2);
    }

    public static boolean hasCompanyInfo(int i, int i2) {
        // Type 1 on markets 0, 1, 2, 3 or 19.
        return i == 1 && (isType0Or1(i2) || i2 == 2 || i2 == 3 || i2 == 19);
    }

    /** 沪深 B 股 (type 2 on markets 0/1). */
    public static boolean isHsb(int i, int i2) {
        // Type 2 on market 0 or 1.
        return i == 2 && isType0Or1(i2);
    }

    public static boolean isHongKong(int i, int i2) {
        // The type is ignored; market 2 alone decides.
        return i2 == 2;
    }

    public static boolean isHkMarket(int i, int i2) {
        return isHongKong(i, i2);
    }

    public static boolean isExtraDataType(int i, int i2) {
        return isHongKong(i, i2);
    }

    public static boolean isHongKongRelated(int i, int i2) {
        // Market 2, or type 2 on any market.
        return isHongKong(i, i2) || i == 2;
    }

    public static boolean isHkStock(int i, int i2) {
        // Market 2 excluding index types 0 and 16.
        return isHongKong(i, i2) && !isIndexType(i);
    }

    public static boolean isHk(int i, int i2) {
        return isHkStock(i, i2);
    }

    public static boolean isHongKongStock(int i, int i2) {
        return isHkStock(i, i2);
    }

    public static boolean isHKStock(StockVo stockVo) {
        return stockVo != null && isHkStock(stockVo.getType(), stockVo.getMarketType());
    }

    public static boolean isDetailStock(StockVo stockVo) {
        return isHKStock(stockVo);
    }

    public static boolean showsDealDetail(StockVo stockVo) {
        return isDetailStock(stockVo);
    }

    /** H shares of mainland companies (type 2 on the Hong Kong market). */
    public static boolean isSzH(int i, int i2) {
        // Type 2 on market 2.
        return i == 2 && isHongKong(i, i2);
    }

    public static boolean isHh(int i, int i2) {
        return isSzH(i, i2);
    }

    public static boolean isHhCode(String str) {
        // isHhOrHzPrefix accepts "HZ" as well as "HH".
        return isHhOrHzPrefix(str);
    }

    public static boolean isHkIndex(int i, String str) {
        // The null guard keeps isHkIndexCode from calling equals on null.
        return str != null && isHkIndexCode(i, str);
    }

    public static boolean isGgtCode(String str) {
        return Functions.isGgtStock(str);
    }

    public static boolean isUs(int i, int i2) {
        // Market 15 alone decides; the type is ignored.
        return i2 == 15;
    }

    public static boolean isUsMarket(int i, int i2) {
        return isUs(i, i2);
    }

    public static boolean isUsStock(int i, int i2) {
        // Market 15 excluding index types 0 and 16.
        return isUs(i, i2) && !isIndexType(i);
    }

    public static boolean isUsIndex(int i, String str) {
        return str != null && isDowJonesIndex(i, str);
    }

    public static boolean isOverseas(int i, int i2) {
        // True for any market except 0, 1, 3 and 19. Example: 2 gives true, 19 gives false.
        return !isType0Or1(i2) && !isSanBanMarket(i2) && i2 != 19;
    }

    public static boolean isGlobalIndex(int i, int i2) {
        // Index types on market 2 or 15.
        return isIndexType(i) && (i2 == 2 || i2 == 15);
    }

    public static boolean isOverseasIndex(int i, String str) {
        // Both routes require type 0 and a matching code; null str returns false in each.
        return isHkIndex(i, str) || isUsIndex(i, str);
    }

    public static boolean isGlobalIndex(int i, String str) {
        return isOverseasIndex(i, str);
    }

    public static boolean isNeeq(StockVo stockVo) {
        // Market type 3; null gives false.
        return stockVo != null && isSanBanMarket(stockVo.getMarketType());
    }

    public static boolean hasJsbAttributes(StockVo stockVo) {
        return isNeeq(stockVo);
    }

    public static boolean isSanBan(int market) {
        return isSanBanMarket(market);
    }

    public static boolean isSanbanMarket(int market) {
        return isSanBanMarket(market);
    }

    public static boolean isSanBanType(int i, int i2) {
        // Type 1 on market 3; isThreeTradeMarket is an alias.
        return i == 1 && isSanBanMarket(i2);
    }

    public static boolean isThreeTradeMarket(int i, int i2) {
        return isSanBanType(i, i2);
    }

    /** Three-board stocks traded by competitive bidding ('C'). */
    public static boolean isThreeTrade(int i, int i2, char transferWay) {
        // The transfer way must be exactly the uppercase char 'C'.
        return isSanBanType(i, i2) && transferWay == 'C';
    }

    /** 精选层. */
    public static boolean isJsStock(int i, int i2) {
        // Returns the same as isSanBanType, which already requires type 1.
        return isSanBanType(i, i2) && i == 1;
    }

    public static boolean isSanbanIndex(StockVo stockVo) {
        // Delegates to isSo899Stock, so the answer rests on the SO899 code prefix.
        return isSo899Stock(stockVo);
    }

    public static boolean isSanbanSpecial(StockVo stockVo) {
        // Delegates to isType3Market3Stock: type 3 with market string "3".
        return isType3Market3Stock(stockVo);
    }

    /** Trade market numbers of the three-board screens. */
    public static boolean isSupportedMarket(String market) {
        return Functions.isSupportedMarket(market);
    }

    public static boolean isNeeqType(int i) {
        // The int is turned into its decimal string before Functions.isSupportedMarket is asked.
        return isSupportedMarket(String.valueOf(i));
    }

    public static boolean isNeeqStock(int i, String entrustType) {
        // Entrust type "3" is excluded; a null entrustType counts as different.
        return isNeeqType(i) && !TextUtils.equals(entrustType, String.valueOf(3));
    }

    public static boolean isRestrictedMarket(int i) {
        // Values 4 and 15 only.
        return i == 4 || i == 15;
    }

    public static boolean isRestrictedType(int i, int i2) {
        // Futures types, or market 3 for any type.
        return isFuture(i) || isSanBanMarket(i2);
    }

    public static boolean isRestrictedCode(String str) {
        return isKOrHkPrefix(str);
    }

    public static boolean isTradeDisabled(int i, int i2) {
        // Inverts Functions.isTradeSupported for the same pair.
        return !Functions.isTradeSupported(i, i2);
    }

    public static boolean isTradableType(int i) {
        // Excludes index types 0 and 16 and all seven non-trade types.
        return !isIndexType(i) && !isNonTradeType(i);
    }

    public static boolean isKLineUnsupported(int i, int i2) {
        // Only type 9 is tested; the market argument is ignored.
        return isType9(i);
    }

    public static boolean supportsDayMinChart(int i, int i2) {
        // False only for futures types 7, 8 and 17; supportsMinuteCursor follows it.
        return !isFuture(i);
    }

    public static boolean supportsMinuteCursor(int i, int i2) {
        return supportsDayMinChart(i, i2);
    }

    public static boolean isExcludedMarketType(int i, int i2) {
        // Futures types or market 15; isTypeExcluded and isExcludedTypeMarket are aliases.
        return isFuture(i) || isUs(i, i2);
    }

    public static boolean isTypeExcluded(int i, int i2) {
        return isExcludedMarketType(i, i2);
    }

    public static boolean isExcludedTypeMarket(int i, int i2) {
        return isExcludedMarketType(i, i2);
    }

    public static boolean isRightControlledType(int i, int i2) {
        return Functions.isExRightsType(i, i2);
    }

    /** Quote and trade markets whose volume is counted twice on the minute chart. */
    public static boolean isDoubleVolumeSupported(int i, int i2) {
        // Type 1 on market 0 or 1, the same rule as isAStock.
        return i == 1 && isType0Or1(i2);
    }

    public static boolean hasDealQuotes(StockVo stockVo) {
        // Null gives false; otherwise any type except 0 and 16.
        return stockVo != null && !isIndexType(stockVo.getType());
    }

    public static boolean isSpecialStock(StockVo stockVo) {
        return Functions.isSpecialStock(stockVo);
    }

    /** Whole-lot volumes that the chart multiplies by the lot size (科创板 and depository receipts). */
    public static boolean isLotUnitStock(StockVo stockVo) {
        // 科创板 by code or bit 14, or a depository receipt outside market type 2.
        return isStarMarket(stockVo) || hasDecimalVolume(stockVo);
    }

    /** Shanghai and Shenzhen shares and funds, whose K lines can be adjusted for rights. */
    public static boolean isAdjustableType(int i, int i2) {
        // Market 0 or 1, with type 1 or a fund type 3, 11 or 15.
        return isHsMarket(i, i2) && (i == 1 || isFund(i));
    }

    /** Shanghai and Shenzhen indexes and plates, which have a K-line phase detail. */
    public static boolean isPhaseDetailType(int i, int i2) {
        return keepsSwitchType(i, i2);
    }

    /** The 3313 extended detail rows belong to 创业板 registration stocks. */
    public static boolean isStock3313Type(StockVo stockVo) {
        return isBit19Stock(stockVo);
    }

    // ---------------------------------------------------------------- codes

    public static boolean isHsIndex(String str) {
        return isShanghaiOrShenzhenIndex(str);
    }

    public static boolean isShanghaiShenzhenIndex(String str) {
        return isShanghaiOrShenzhenIndex(str);
    }

    public static boolean isSpecialIndexCode(String str) {
        return isMajorIndexCode(str);
    }

    public static boolean isSpecialCode(String str) {
        // The null guard keeps isIndexCode from throwing.
        return str != null && isIndexCode(str);
    }

    public static boolean isLongPeriodCode(String str) {
        // Null returns false before isBroadIndexCode calls equals.
        return str != null && isBroadIndexCode(str);
    }

    public static boolean isDetailCode(String str) {
        return isMainIndexCode(str);
    }

    public static boolean isExcludedCode(String str) {
        return isExcludedIndexCode(str);
    }

    public static boolean isTableChartCode(String str) {
        return isBj899050(str);
    }

    /** Plate codes: SH88xxxx and BK. */
    public static boolean isPlateCode(String str) {
        // Example: "BK0475" and "SH880001" give true; null gives false.
        return startsWithAny(str, "SH88", "BK");
    }

    public static boolean isBlockCode(String str) {
        return isPlateCode(str);
    }

    public static boolean isPlateStock(int i, String str) {
        // Type 16 or a plate code; isSpecialBoard and isBoardIndex build on it.
        return isType16(i) || isPlateCode(str);
    }

    public static boolean isSpecialBoard(int i, String str) {
        return isPlateStock(i, str);
    }

    public static boolean isBoardIndex(StockVo stockVo) {
        return stockVo != null && isPlateStock(stockVo.getType(), stockVo.getCode());
    }

    public static boolean isSpecialIndex(int i, String str) {
        return Functions.isSpecialIndex(i, str);
    }

    public static boolean skipsRepurchaseData(int i, String str) {
        // Index types 0 and 16, or any bond code prefix.
        return isIndexType(i) || isBondCode(str);
    }

    public static boolean usesShareUnit(String str) {
        // True only when Functions.getCodeMarketType returns 2.
        return Functions.getCodeMarketType(str) == 2;
    }

    private static boolean startsWithAny(String str, String... prefixes) {
        // Null returns false, so every caller passing getCode() tolerates a missing code.
        if (str == null) {
            return false;
        }
        // Prefixes are tried in the given order and the first match ends the loop; an empty prefix
        // list returns false.
        for (String prefix : prefixes) {
            if (str.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
