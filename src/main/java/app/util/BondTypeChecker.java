/*
 * Classifies a tier code string and a business-type code string by exact match against fixed code
 * lists. Every predicate goes through the private in check, so all of them share its null, empty
 * and whitespace handling. Several public names are aliases that return the same answer as another
 * predicate. isBond and isBondCode combine the single-code checks into wider groups.
 */
package app.util;

import android.text.TextUtils;

/**
 * Tells the kind of a security from the tier (level) code of a trade reply. The convertible bond is
 * type 12 as in StockPredicates.isType12; the board tiers 128/129 (STAR) and 131 (ChiNext registration)
 * are the ones the entrust screens give the board notice for.
 */
public final class BondTypeChecker {
    private BondTypeChecker() {
    }

    /**
     * Null or empty input gives false before any list is read. The input is trimmed but the listed
     * codes are not, and matching is exact: " 12 " matches "12", while "012" does not.
     */
    private static boolean in(String code, String... codes) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        String c = code.trim();
        for (String s : codes) {
            if (s.equals(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainBoardCode(String code) {
        return in(code, "0", "1");
    }

    public static boolean isSmallBoardCode(String code) {
        return in(code, "2");
    }

    public static boolean isSmeBoardCode(String code) {
        return isSmallBoardCode(code);
    }

    public static boolean isGrowthBoardCode(String code) {
        return in(code, "3", "131");
    }

    public static boolean isGemBoardCode(String code) {
        return isGrowthBoardCode(code);
    }

    public static boolean isStarBoardCode(String code) {
        return in(code, "128", "129");
    }

    public static boolean isConvertibleBond(String code) {
        return in(code, "12");
    }

    public static boolean isConvertibleTier(String code) {
        return isConvertibleBond(code);
    }

    public static boolean isConvertibleBondStock(String code) {
        // Codes 138 and 139 are separate from the convertible bond code 12, so isConvertibleBond
        // gives false for them.
        return in(code, "138", "139");
    }

    public static boolean isExchangeableBond(String code) {
        return in(code, "13");
    }

    public static boolean isExchangeableTier(String code) {
        return isExchangeableBond(code);
    }

    public static boolean isTreasuryBond(String code) {
        return in(code, "6");
    }

    public static boolean isCorporateBond(String code) {
        return in(code, "8");
    }

    public static boolean isCorporateTier(String code) {
        return isCorporateBond(code);
    }

    public static boolean isEnterpriseTier(String code) {
        return in(code, "9");
    }

    public static boolean isPublicBond(String code) {
        return in(code, "10");
    }

    public static boolean isPrivateBond(String code) {
        return in(code, "11");
    }

    public static boolean isNewBond(String code) {
        return in(code, "14");
    }

    public static boolean isSpecialBond(String code) {
        return in(code, "15");
    }

    /** Any bond kind above. */
    public static boolean isBond(String code) {
        // This group leaves out the convertible bond 12, its stock codes 138/139, the new bond 14
        // and the special bond 15.
        return isTreasuryBond(code) || isCorporateBond(code) || isEnterpriseTier(code) || isPublicBond(code)
                || isPrivateBond(code) || isExchangeableBond(code);
    }

    /**
     * Widens isBond with codes 14 and 15, but 12 still gives false here.
     */
    public static boolean isBondCode(String code) {
        return isBond(code) || isNewBond(code) || isSpecialBond(code);
    }

    /**
     * Biz-type codes reuse in but form a separate set. Here "0" is a stock biz type, and it is
     * also a main-board tier code, so the caller must pass the right field.
     */
    public static boolean isStockBizType(String bizType) {
        return in(bizType, "0");
    }

    public static boolean isBondBizType(String bizType) {
        return in(bizType, "1");
    }

    public static boolean isFundBizType(String bizType) {
        return in(bizType, "2");
    }

    public static boolean isEtfBizType(String bizType) {
        return in(bizType, "3");
    }
}
