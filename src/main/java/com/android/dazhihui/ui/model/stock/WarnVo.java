package com.android.dazhihui.ui.model.stock;

/**
 * A warning push (MsgType 6) as Gson reads it from the push JSON: the sub type and the Param
 * block with the stock, the trigger time in seconds and the texts with {0}..{3} placeholders.
 */
public class WarnVo {
    public int MsgSubType;
    public WarnParam Param;

    public static class WarnParam {
        public String URL;
        public String Code;
        public String Name;
        public String Strategy;
        public String Center;
        public String Home;
        public long Time;
        public float Price;
    }
}
