/*
 * Serializable container of user settings, with nested beans for K-line indicators, refresh, VIP,
 * push and short-line options. Every nested bean is created with the object, so getters return
 * non-null until a setter stores null. Platform and version are read from ThemeManager at
 * construction, screenlighted starts at 1 and kechuang at -1, while every other int starts at 0.
 * Gson annotations map the JSON keys long and short onto the renamed fields longX and shortX, and
 * fields without annotations use their own names as keys.
 */
package com.android.dazhihui.ui.model.stock;

import app.ThemeManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDataStorageVo implements Serializable {
    /**
     * Java serialization compares this value on reading, so changing it makes previously
     * serialized instances fail to load.
     */
    private static final long serialVersionUID = 8584392639069175039L;
    private int isflash;
    private int isshowstockhistory;
    private int selfstockhigh;
    private int shortline;
    private int skin;
    private int tenaccelerate;
    private int wifishowheaderimage;
    /**
     * Both this and version are captured once when the object is built; the class offers no setter
     * to change them later.
     */
    private String platform = ThemeManager.getInstance().getPlatform();
    private String version = ThemeManager.getInstance().getVersion();
    /**
     * Starts at 1, unlike the other top-level ints, which start at 0.
     */
    private int screenlighted = 1;
    /**
     * Created eagerly, so getKlinesetting and the other nested getters never return null unless a
     * setter stores null.
     */
    private KlinesettingBean klinesetting = new KlinesettingBean();
    private RefreshsettingBean refreshsetting = new RefreshsettingBean();
    private VipsettingBean vipsetting = new VipsettingBean();
    private PushsettingBean pushsetting = new PushsettingBean();
    private ShortlinesettingBean shortlinesetting = new ShortlinesettingBean();

    /**
     * Unlike the other nested beans, this one exposes its fields through getters and setters,
     * while its indicator sub-beans use public fields.
     */
    public static class KlinesettingBean implements Serializable {
        private int adjprice;
        private int breach;
        private int section;
        @SerializedName("kechuang")
        public int kechuang = -1;
        private Ma ma = new Ma();
        private VolBean vol = new VolBean();
        private MacdBean macd = new MacdBean();
        private KdjBean kdj = new KdjBean();
        private RsiBean rsi = new RsiBean();
        private BiasBean bias = new BiasBean();
        private CciBean cci = new CciBean();
        private WrBean wr = new WrBean();
        private BollBean boll = new BollBean();
        private DmaBean dma = new DmaBean();

        /**
         * Most indicator beans share index and isshow fields; those with list values start with an
         * empty list rather than null.
         */
        public static class BiasBean implements Serializable {
            public int index;
            public int isshow;
            public List<String> value = new ArrayList();
        }

        public static class BollBean implements Serializable {
            public int index;
            public int isshow;
            public String standarddev;
            public String width;
        }

        public static class CciBean implements Serializable {
            public int index;
            public int isshow;
            public String value;
        }

        public static class DmaBean implements Serializable {
            public int index;
            public int isshow;
            /**
             * long and short are Java keywords, so the fields carry an X suffix and SerializedName
             * restores the JSON key names.
             */
            @SerializedName("long")
            public String longX;
            public String mvalue;
            @SerializedName("short")
            public String shortX;
        }

        public static class KdjBean implements Serializable {
            public int index;
            public int isshow;
            public List<String> value = new ArrayList();
        }

        /**
         * Unlike the other indicator beans, this one has no index field.
         */
        public static class Ma implements Serializable {
            public int isshow;
            public List<String> value = new ArrayList();
        }

        public static class MacdBean implements Serializable {
            public int index;
            public int isshow;
            /**
             * Same keyword renaming as in DmaBean: the JSON keys stay long and short.
             */
            @SerializedName("long")
            public String longX;
            public String mvalue;
            @SerializedName("short")
            public String shortX;
        }

        public static class RsiBean implements Serializable {
            public int index;
            public int isshow;
            public List<String> value = new ArrayList();
        }

        public static class VolBean implements Serializable {
            public int index;
            public int isshow;
            public List<String> value = new ArrayList();
        }

        public static class WrBean implements Serializable {
            public int index;
            public int isshow;
            public String value;
        }

        /**
         * Each getter hands back the live nested object, so a caller's changes to it modify this
         * settings instance directly.
         */
        public int getAdjprice() {
            return this.adjprice;
        }

        public BiasBean getBias() {
            return this.bias;
        }

        public BollBean getBoll() {
            return this.boll;
        }

        public int getBreach() {
            return this.breach;
        }

        public CciBean getCci() {
            return this.cci;
        }

        public DmaBean getDma() {
            return this.dma;
        }

        public KdjBean getKdj() {
            return this.kdj;
        }

        public Ma getMa() {
            return this.ma;
        }

        public MacdBean getMacd() {
            return this.macd;
        }

        public RsiBean getRsi() {
            return this.rsi;
        }

        public int getSection() {
            return this.section;
        }

        public VolBean getVol() {
            return this.vol;
        }

        public WrBean getWr() {
            return this.wr;
        }

        public void setAdjprice(int adjprice) {
            this.adjprice = adjprice;
        }

        /**
         * Setters accept null, after which the matching getter returns null instead of a default
         * bean.
         */
        public void setBias(BiasBean bias) {
            this.bias = bias;
        }

        public void setBoll(BollBean boll) {
            this.boll = boll;
        }

        public void setBreach(int breach) {
            this.breach = breach;
        }

        public void setCci(CciBean cci) {
            this.cci = cci;
        }

        public void setDma(DmaBean dma) {
            this.dma = dma;
        }

        public void setKdj(KdjBean kdj) {
            this.kdj = kdj;
        }

        public void setMa(Ma ma) {
            this.ma = ma;
        }

        public void setMacd(MacdBean macd) {
            this.macd = macd;
        }

        public void setRsi(RsiBean rsi) {
            this.rsi = rsi;
        }

        public void setSection(int section) {
            this.section = section;
        }

        public void setVol(VolBean vol) {
            this.vol = vol;
        }

        public void setWr(WrBean wr) {
            this.wr = wr;
        }
    }

    /**
     * Four int push options with public fields; Gson uses the field names as JSON keys.
     */
    public static class PushsettingBean implements Serializable {
        public int commonmsg;
        public int selfstock;
        public int strategy;
        public int pricealert;
    }

    /**
     * Three int refresh options, keyed by field name.
     */
    public static class RefreshsettingBean implements Serializable {
        public int kline;
        public int list;
        public int mine;
    }

    /**
     * Sixteen int short-line options, all public and keyed by their field names.
     */
    public static class ShortlinesettingBean implements Serializable {
        public int acceleratefall;
        public int bigbuy;
        public int bigbuyorder;
        public int bigsell;
        public int bigsellorder;
        public int buyorderdiv;
        public int getlimitup;
        public int mineorgbuy;
        public int mineorgsell;
        public int openlimitup;
        public int orgbuy;
        public int orgsell;
        public int pullindex;
        public int pushindex;
        public int rocketlaunch;
        public int sellorderdiv;
    }

    /**
     * Six int VIP options, keyed by their field names as they stand.
     */
    public static class VipsettingBean implements Serializable {
        public int bdw;
        public int dxh;
        public int jzjy;
        public int stzf;
        public int yttd;
        public int zlcmzz;
    }

    /**
     * Top-level int getters return the stored value, which is 0 unless a setter or deserialization
     * changed it (1 for screenlighted).
     */
    public int getIsflash() {
        return this.isflash;
    }

    public int getIsshowstockhistory() {
        return this.isshowstockhistory;
    }

    /**
     * Returns the shared nested object rather than a copy.
     */
    public KlinesettingBean getKlinesetting() {
        return this.klinesetting;
    }

    public PushsettingBean getPushsetting() {
        return this.pushsetting;
    }

    public RefreshsettingBean getRefreshsetting() {
        return this.refreshsetting;
    }

    public int getScreenlighted() {
        return this.screenlighted;
    }

    public int getSelfstockhigh() {
        return this.selfstockhigh;
    }

    public int getShortline() {
        return this.shortline;
    }

    public ShortlinesettingBean getShortlinesetting() {
        return this.shortlinesetting;
    }

    public int getSkin() {
        return this.skin;
    }

    public int getTenaccelerate() {
        return this.tenaccelerate;
    }

    public VipsettingBean getVipsetting() {
        return this.vipsetting;
    }

    public int getWifishowheaderimage() {
        return this.wifishowheaderimage;
    }

    public void setIsflash(int isflash) {
        this.isflash = isflash;
    }

    public void setIsshowstockhistory(int isshowstockhistory) {
        this.isshowstockhistory = isshowstockhistory;
    }

    /**
     * Replaces the whole K-line bean, including its indicator sub-beans, in one step.
     */
    public void setKlinesetting(KlinesettingBean klinesetting) {
        this.klinesetting = klinesetting;
    }

    public void setPushsetting(PushsettingBean pushsetting) {
        this.pushsetting = pushsetting;
    }

    public void setRefreshsetting(RefreshsettingBean refreshsetting) {
        this.refreshsetting = refreshsetting;
    }

    /**
     * Overrides the default of 1 that a new instance starts with.
     */
    public void setScreenlighted(int screenlighted) {
        this.screenlighted = screenlighted;
    }

    public void setSelfstockhigh(int selfstockhigh) {
        this.selfstockhigh = selfstockhigh;
    }

    public void setShortline(int shortline) {
        this.shortline = shortline;
    }

    public void setShortlinesetting(ShortlinesettingBean shortlinesetting) {
        this.shortlinesetting = shortlinesetting;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public void setTenaccelerate(int tenaccelerate) {
        this.tenaccelerate = tenaccelerate;
    }

    /**
     * Replacing a nested bean drops the old one entirely; there is no merging of its fields.
     */
    public void setVipsetting(VipsettingBean vipsetting) {
        this.vipsetting = vipsetting;
    }

    public void setWifishowheaderimage(int wifishowheaderimage) {
        this.wifishowheaderimage = wifishowheaderimage;
    }
}
