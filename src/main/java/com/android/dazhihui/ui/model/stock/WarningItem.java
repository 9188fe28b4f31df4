/*
 * Holds one stock warning as plain getters and setters, and isWarningValid decides from those
 * fields whether the warning is worth keeping. The string setters turn null into "", and the
 * fields start as "", so the string getters never return null.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * One price warning the user set on a stock: the price bounds, the day's rise, fall and
 * turnover limits, the five-minute moves, how often it fires (VA) and when it last fired.
 */
public class WarningItem {
    private String mWarningCode = "";
    private String mWarningName = "";
    private float mOverPrice;
    private float mBelowPrice;
    private float mDayIncrease;
    private float mDayFall;
    private float mDayHandOver;
    private float mfiveMinIncrease;
    private float mfiveMinFall;
    private int mDayIncreaseNum;
    private int mDayFallNum;
    private int mDayHandOverNum;
    private int mDayLandMine;
    private int mDecimalNum;
    private int VA;
    private String warnTime = "";

    /**
     * A float condition counts as set only when it is above zero, so 0, negatives and NaN all mean
     * unset: mDayFall of 0 leaves that condition off, while 2.5 turns it on.
     */
    private static boolean set(float v) {
        return !Float.isNaN(v) && v > 0;
    }

    /** A warning is kept when it has a code and at least one condition set. */
    public boolean isWarningValid() {
        // The setters never store null, so in practice the empty check is what rejects an item
        // with no code. mDayLandMine counts when it is any nonzero value, and the *Num counters
        // take no part in validity.
        return mWarningCode != null && !mWarningCode.isEmpty()
                && (set(mOverPrice) || set(mBelowPrice) || set(mDayIncrease) || set(mDayFall)
                || set(mDayHandOver) || set(mfiveMinIncrease) || set(mfiveMinFall) || mDayLandMine != 0);
    }

    public String getmWarningCode() { return mWarningCode; }
    /**
     * Null becomes "", so a cleared code fails isWarningValid as empty instead of throwing.
     */
    public void setmWarningCode(String code) { mWarningCode = code == null ? "" : code; }
    public String getmWarningName() { return mWarningName; }
    public void setmWarningName(String name) { mWarningName = name == null ? "" : name; }
    public float getmOverPrice() { return mOverPrice; }
    public void setmOverPrice(float v) { mOverPrice = v; }
    public float getmBelowPrice() { return mBelowPrice; }
    public void setmBelowPrice(float v) { mBelowPrice = v; }
    public float getmDayIncrease() { return mDayIncrease; }
    public void setmDayIncrease(float v) { mDayIncrease = v; }
    public float getmDayFall() { return mDayFall; }
    public void setmDayFall(float v) { mDayFall = v; }
    public float getmDayHandOver() { return mDayHandOver; }
    public void setmDayHandOver(float v) { mDayHandOver = v; }
    public float getMfiveMinIncrease() { return mfiveMinIncrease; }
    public void setMfiveMinIncrease(float v) { mfiveMinIncrease = v; }
    public float getMfiveMinFall() { return mfiveMinFall; }
    public void setMfiveMinFall(float v) { mfiveMinFall = v; }
    public void setmDayIncreaseNum(int v) { mDayIncreaseNum = v; }
    public void setmDayFallNum(int v) { mDayFallNum = v; }
    public void setmDayHandOverNum(int v) { mDayHandOverNum = v; }
    /**
     * Within this class mDayLandMine is read only by isWarningValid.
     */
    public void setmDayLandMine(int v) { mDayLandMine = v; }
    public int getmDecimalNum() { return mDecimalNum; }
    public void setmDecimalNum(int v) { mDecimalNum = v; }
    public int getVA() { return VA; }
    public void setVA(int v) { VA = v; }
    public String getWarnTime() { return warnTime; }
    /**
     * Null becomes "", like the other string setters.
     */
    public void setWarnTime(String time) { warnTime = time == null ? "" : time; }
}
