package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Each field caches the config value whose key is spelled exactly like the field name. The getter
 * fills it the first time it returns something non-empty. Fields are not transient, so a
 * serialized copy carries whatever values were already cached.
 */
public class URLNetConfigVo implements Serializable {
    /**
     * This field's getter is further down, between the other FUTURE getters. The declaration order
     * carries no meaning, and each field is read only through its own getter.
     */
    private String DZHRECHARGE_FUTURE_Min_DKDB_VIP;

    private String DZH_CLOUD_ADDRESS;


    /**
     * The plain and _SET variants are separate keys with separate caches. Filling one leaves the
     * other empty until its own getter is called.
     */
    private String DZH_PRIVACY_ADDRESS;
    private String DZH_PRIVACY_ADDRESS_SET;

    private String DZH_GROUP_YAOYUE_STATICIS;

    /*
    行情云服地址
     */
    private String DZH_MARKET_CLOUD_SERVER;


    private String DZH_SHOP_URL;
    private String DZHRECHARGE_FUTURE_ZLJME;
    private String DZHRECHARGE_GOLD_ZLJME;
    private String DZHRECHARGE_SUCCESSPAGE;
    private String DZHRECHARGE_FUTURE_ZLLC;
    private String DZHRECHARGE_GOLD_ZLLC;
    /**
     * Each GOLD field has a FUTURE field of the same suffix. Both are fetched by independent keys,
     * and neither falls back to the other when empty.
     */
    private String DZHRECHARGE_GOLD_JRZLZJDX_VIP;//黄金当日资金流入流出
    private String DZHRECHARGE_FUTURE_JRZLZJDX_VIP;//期货当日资金流入流出
    private String DZHRECHARGE_GOLD_Min_ZLZJ_VIP;
    private String DZHRECHARGE_GOLD_Min_ZLLC_VIP;
    private String DZHRECHARGE_GOLD_Min_DKDB_VIP;
    private String DZHRECHARGE_FUTURE_Min_ZLZJ_VIP;
    private String DZHRECHARGE_FUTURE_Min_ZLLC_VIP;
    private String DZHRECHARGE_FUTURE_DZJYJD;//期货盯住交易焦点
    private String DZHRECHARGE_GOLD_DZJYJD;//黄金盯住交易焦点
    private String DZHRECHARGE_GOLD_MRDZJRD_VIP;
    private String DZHRECHARGE_FUTURE_MRDZJRD_VIP;
    private String dzhRecord;
    private String DZHRECHARGE_VIP_XSDF;
    private String DZHRECHARGE_QXZD;
    private String DZHRECHARGE_TCW;
    private String DZHRECHARGE_NINE_REVERSE;
    private String DZHRECHARGE_ZGDS;
    private String DZHRECHARGE_QKX;
    private String DZHRECHARGE_QCXF;

    private String DZHRECHARGE_ZHUI_JI_FAN_ZHUAN;
    private String DZHRECHARGE_ZI_JIN_BO_JI;
    private String DZHRECHARGE_YOUXUANDASHI;
    private String DZHRECHARGE_YUNTITONGDAO;

    private String DZHRECHARGE_JYB;//今日金眼
    private String DZHRECHARGE_ZLMC;//资金明查
    private String DZHRECHARGE_LEVEL2;//level2逐笔

    /**
     * The _SIGNAL and _WARNING_SIGNAL fields are keys of their own, not derived from the base key.
     * An empty base value does not affect them, and the reverse holds too.
     */
    private String DZHRECHARGE_YUNTITONGDAO_SIGNAL;
    private String DZHRECHARGE_FSDD_WARNING_SIGNAL;
    private String DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL;
    private String DZHRECHARGE_XSDF_WARNING_SIGNAL;
    private String DZHRECHARGE_QXZD_WARNING_SIGNAL;
    private String DZHRECHARGE_TCW_WARNING_SIGNAL;
    private String DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL;
    private String DZHRECHARGE_ZGDS_WARNING_SIGNAL;
    private String DZHRECHARGE_QCXF_WARNING_SIGNAL;
    /**
     * _INFO is a separate key from DZHRECHARGE_ZGDS and DZHRECHARGE_ZGDS_WARNING_SIGNAL, cached on
     * its own.
     */
    private String DZHRECHARGE_ZGDS_INFO;

    //基金相关底层表入参
    private String dzhfundFavourite;
    private String dzhfundRecommend;

    /**
     * The key literal must match the field name character for character. Copying this getter for a
     * new field means changing the field in three places and the key string once; a mismatch
     * caches one key's value under another field.
     */
    public String getDZH_GROUP_YAOYUE_STATICIS() {
        // TextUtils.isEmpty treats both null and "" as missing. A key whose lookup yields an empty
        // string is therefore looked up again on every call; only a non-empty result is kept.
        if(TextUtils.isEmpty(DZH_GROUP_YAOYUE_STATICIS))
            DZH_GROUP_YAOYUE_STATICIS=getValueByKey("DZH_GROUP_YAOYUE_STATICIS");
        return DZH_GROUP_YAOYUE_STATICIS;
    }

    /*
        行情云服地址
         */
    public String getDZH_MARKET_CLOUD_SERVER() {
        // Once non-empty, the value is never refreshed for the life of this instance. Later
        // changes at the source are not seen through this object unless a new instance is used.
        if(TextUtils.isEmpty(DZH_MARKET_CLOUD_SERVER))
            DZH_MARKET_CLOUD_SERVER=getValueByKey("DZH_MARKET_CLOUD_SERVER");
        return DZH_MARKET_CLOUD_SERVER;
    }

    /**
     * This field is looked up the same way as the others. It has no base key in this class, so
     * nothing pairs with it.
     */
    public String getDZHRECHARGE_FSDD_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_FSDD_WARNING_SIGNAL))
            DZHRECHARGE_FSDD_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_FSDD_WARNING_SIGNAL");
        return DZHRECHARGE_FSDD_WARNING_SIGNAL;
    }


    /**
     * A repeated empty result costs one extra lookup per call. Callers reading this inside a loop
     * or on every frame should keep the returned value themselves.
     */
    public String getDZHRECHARGE_FUTURE_DZJYJD() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_DZJYJD))
            DZHRECHARGE_FUTURE_DZJYJD=getValueByKey("DZHRECHARGE_FUTURE_DZJYJD");
        return DZHRECHARGE_FUTURE_DZJYJD;
    }

    public String getDZHRECHARGE_FUTURE_JRZLZJDX_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_JRZLZJDX_VIP))
            DZHRECHARGE_FUTURE_JRZLZJDX_VIP=getValueByKey("DZHRECHARGE_FUTURE_JRZLZJDX_VIP");
        return DZHRECHARGE_FUTURE_JRZLZJDX_VIP;
    }

    public String getDZHRECHARGE_FUTURE_MRDZJRD_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_MRDZJRD_VIP))
            DZHRECHARGE_FUTURE_MRDZJRD_VIP=getValueByKey("DZHRECHARGE_FUTURE_MRDZJRD_VIP");
        return DZHRECHARGE_FUTURE_MRDZJRD_VIP;
    }

    public String getDZHRECHARGE_FUTURE_Min_DKDB_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_Min_DKDB_VIP))
            DZHRECHARGE_FUTURE_Min_DKDB_VIP=getValueByKey("DZHRECHARGE_FUTURE_Min_DKDB_VIP");
        return DZHRECHARGE_FUTURE_Min_DKDB_VIP;
    }

    public String getDZHRECHARGE_FUTURE_Min_ZLLC_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_Min_ZLLC_VIP))
            DZHRECHARGE_FUTURE_Min_ZLLC_VIP=getValueByKey("DZHRECHARGE_FUTURE_Min_ZLLC_VIP");
        return DZHRECHARGE_FUTURE_Min_ZLLC_VIP;
    }

    public String getDZHRECHARGE_FUTURE_Min_ZLZJ_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_Min_ZLZJ_VIP))
            DZHRECHARGE_FUTURE_Min_ZLZJ_VIP=getValueByKey("DZHRECHARGE_FUTURE_Min_ZLZJ_VIP");
        return DZHRECHARGE_FUTURE_Min_ZLZJ_VIP;
    }

    public String getDZHRECHARGE_FUTURE_ZLJME() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_ZLJME))
            DZHRECHARGE_FUTURE_ZLJME=getValueByKey("DZHRECHARGE_FUTURE_ZLJME");
        return DZHRECHARGE_FUTURE_ZLJME;
    }

    public String getDZHRECHARGE_FUTURE_ZLLC() {
        if(TextUtils.isEmpty(DZHRECHARGE_FUTURE_ZLLC))
            DZHRECHARGE_FUTURE_ZLLC=getValueByKey("DZHRECHARGE_FUTURE_ZLLC");
        return DZHRECHARGE_FUTURE_ZLLC;
    }

    public String getDZHRECHARGE_GOLD_DZJYJD() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_DZJYJD))
            DZHRECHARGE_GOLD_DZJYJD=getValueByKey("DZHRECHARGE_GOLD_DZJYJD");
        return DZHRECHARGE_GOLD_DZJYJD;
    }

    public String getDZHRECHARGE_GOLD_JRZLZJDX_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_JRZLZJDX_VIP))
            DZHRECHARGE_GOLD_JRZLZJDX_VIP=getValueByKey("DZHRECHARGE_GOLD_JRZLZJDX_VIP");
        return DZHRECHARGE_GOLD_JRZLZJDX_VIP;
    }

    public String getDZHRECHARGE_GOLD_MRDZJRD_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_MRDZJRD_VIP))
            DZHRECHARGE_GOLD_MRDZJRD_VIP=getValueByKey("DZHRECHARGE_GOLD_MRDZJRD_VIP");
        return DZHRECHARGE_GOLD_MRDZJRD_VIP;
    }

    public String getDZHRECHARGE_GOLD_Min_DKDB_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_Min_DKDB_VIP))
            DZHRECHARGE_GOLD_Min_DKDB_VIP=getValueByKey("DZHRECHARGE_GOLD_Min_DKDB_VIP");
        return DZHRECHARGE_GOLD_Min_DKDB_VIP;
    }

    public String getDZHRECHARGE_GOLD_Min_ZLLC_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_Min_ZLLC_VIP))
            DZHRECHARGE_GOLD_Min_ZLLC_VIP=getValueByKey("DZHRECHARGE_GOLD_Min_ZLLC_VIP");
        return DZHRECHARGE_GOLD_Min_ZLLC_VIP;
    }

    public String getDZHRECHARGE_GOLD_Min_ZLZJ_VIP() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_Min_ZLZJ_VIP))
            DZHRECHARGE_GOLD_Min_ZLZJ_VIP=getValueByKey("DZHRECHARGE_GOLD_Min_ZLZJ_VIP");
        return DZHRECHARGE_GOLD_Min_ZLZJ_VIP;
    }

    public String getDZHRECHARGE_GOLD_ZLJME() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_ZLJME))
            DZHRECHARGE_GOLD_ZLJME=getValueByKey("DZHRECHARGE_GOLD_ZLJME");
        return DZHRECHARGE_GOLD_ZLJME;
    }

    public String getDZHRECHARGE_GOLD_ZLLC() {
        if(TextUtils.isEmpty(DZHRECHARGE_GOLD_ZLLC))
            DZHRECHARGE_GOLD_ZLLC=getValueByKey("DZHRECHARGE_GOLD_ZLLC");
        return DZHRECHARGE_GOLD_ZLLC;
    }

    public String getDZHRECHARGE_JYB() {
        if(TextUtils.isEmpty(DZHRECHARGE_JYB))
            DZHRECHARGE_JYB=getValueByKey("DZHRECHARGE_JYB");
        return DZHRECHARGE_JYB;
    }

    public String getDZHRECHARGE_LEVEL2() {
        if(TextUtils.isEmpty(DZHRECHARGE_LEVEL2))
            DZHRECHARGE_LEVEL2=getValueByKey("DZHRECHARGE_LEVEL2");
        return DZHRECHARGE_LEVEL2;
    }

    public String getDZHRECHARGE_NINE_REVERSE() {
        if(TextUtils.isEmpty(DZHRECHARGE_NINE_REVERSE))
            DZHRECHARGE_NINE_REVERSE=getValueByKey("DZHRECHARGE_NINE_REVERSE");
        return DZHRECHARGE_NINE_REVERSE;
    }

    public String getDZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL))
            DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL");
        return DZHRECHARGE_NINE_REVERSE_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_QCXF() {
        if(TextUtils.isEmpty(DZHRECHARGE_QCXF))
            DZHRECHARGE_QCXF=getValueByKey("DZHRECHARGE_QCXF");
        return DZHRECHARGE_QCXF;
    }

    public String getDZHRECHARGE_QCXF_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_QCXF_WARNING_SIGNAL))
            DZHRECHARGE_QCXF_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_QCXF_WARNING_SIGNAL");
        return DZHRECHARGE_QCXF_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_QKX() {
        if(TextUtils.isEmpty(DZHRECHARGE_QKX))
            DZHRECHARGE_QKX=getValueByKey("DZHRECHARGE_QKX");
        return DZHRECHARGE_QKX;
    }

    public String getDZHRECHARGE_QXZD() {
        if(TextUtils.isEmpty(DZHRECHARGE_QXZD))
            DZHRECHARGE_QXZD=getValueByKey("DZHRECHARGE_QXZD");
        return DZHRECHARGE_QXZD;
    }

    public String getDZHRECHARGE_QXZD_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_QXZD_WARNING_SIGNAL))
            DZHRECHARGE_QXZD_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_QXZD_WARNING_SIGNAL");
        return DZHRECHARGE_QXZD_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_SUCCESSPAGE() {
        if(TextUtils.isEmpty(DZHRECHARGE_SUCCESSPAGE))
            DZHRECHARGE_SUCCESSPAGE=getValueByKey("DZHRECHARGE_SUCCESSPAGE");
        return DZHRECHARGE_SUCCESSPAGE;
    }

    public String getDZHRECHARGE_TCW() {
        if(TextUtils.isEmpty(DZHRECHARGE_TCW))
            DZHRECHARGE_TCW=getValueByKey("DZHRECHARGE_TCW");
        return DZHRECHARGE_TCW;
    }

    public String getDZHRECHARGE_TCW_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_TCW_WARNING_SIGNAL))
            DZHRECHARGE_TCW_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_TCW_WARNING_SIGNAL");
        return DZHRECHARGE_TCW_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_VIP_XSDF() {
        if(TextUtils.isEmpty(DZHRECHARGE_VIP_XSDF))
            DZHRECHARGE_VIP_XSDF=getValueByKey("DZHRECHARGE_VIP_XSDF");
        return DZHRECHARGE_VIP_XSDF;
    }

    public String getDZHRECHARGE_XSDF_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_XSDF_WARNING_SIGNAL))
            DZHRECHARGE_XSDF_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_XSDF_WARNING_SIGNAL");
        return DZHRECHARGE_XSDF_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_YOUXUANDASHI() {
        if(TextUtils.isEmpty(DZHRECHARGE_YOUXUANDASHI))
            DZHRECHARGE_YOUXUANDASHI=getValueByKey("DZHRECHARGE_YOUXUANDASHI");
        return DZHRECHARGE_YOUXUANDASHI;
    }

    public String getDZHRECHARGE_YUNTITONGDAO() {
        if(TextUtils.isEmpty(DZHRECHARGE_YUNTITONGDAO))
            DZHRECHARGE_YUNTITONGDAO=getValueByKey("DZHRECHARGE_YUNTITONGDAO");
        return DZHRECHARGE_YUNTITONGDAO;
    }

    public String getDZHRECHARGE_YUNTITONGDAO_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_YUNTITONGDAO_SIGNAL))
            DZHRECHARGE_YUNTITONGDAO_SIGNAL=getValueByKey("DZHRECHARGE_YUNTITONGDAO_SIGNAL");
        return DZHRECHARGE_YUNTITONGDAO_SIGNAL;
    }

    public String getDZHRECHARGE_ZGDS() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZGDS))
            DZHRECHARGE_ZGDS=getValueByKey("DZHRECHARGE_ZGDS");
        return DZHRECHARGE_ZGDS;
    }

    public String getDZHRECHARGE_ZGDS_INFO() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZGDS_INFO))
            DZHRECHARGE_ZGDS_INFO=getValueByKey("DZHRECHARGE_ZGDS_INFO");
        return DZHRECHARGE_ZGDS_INFO;
    }

    public String getDZHRECHARGE_ZGDS_WARNING_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZGDS_WARNING_SIGNAL))
            DZHRECHARGE_ZGDS_WARNING_SIGNAL=getValueByKey("DZHRECHARGE_ZGDS_WARNING_SIGNAL");
        return DZHRECHARGE_ZGDS_WARNING_SIGNAL;
    }

    public String getDZHRECHARGE_ZHUI_JI_FAN_ZHUAN() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZHUI_JI_FAN_ZHUAN))
            DZHRECHARGE_ZHUI_JI_FAN_ZHUAN=getValueByKey("DZHRECHARGE_ZHUI_JI_FAN_ZHUAN");
        return DZHRECHARGE_ZHUI_JI_FAN_ZHUAN;
    }

    public String getDZHRECHARGE_ZI_JIN_BO_JI() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZI_JIN_BO_JI))
            DZHRECHARGE_ZI_JIN_BO_JI=getValueByKey("DZHRECHARGE_ZI_JIN_BO_JI");
        return DZHRECHARGE_ZI_JIN_BO_JI;
    }

    public String getDZHRECHARGE_ZI_JIN_BO_JI_SIGNAL() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL))
            DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL=getValueByKey("DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL");
        return DZHRECHARGE_ZI_JIN_BO_JI_SIGNAL;
    }

    public String getDZHRECHARGE_ZLMC() {
        if(TextUtils.isEmpty(DZHRECHARGE_ZLMC))
            DZHRECHARGE_ZLMC=getValueByKey("DZHRECHARGE_ZLMC");
        return DZHRECHARGE_ZLMC;
    }





    /**
     * Same lazy pattern. Callers get null or "" back whenever the lookup finds nothing, so they
     * must check before building a request from it.
     */
    public String getDZH_CLOUD_ADDRESS() {
        if(TextUtils.isEmpty(DZH_CLOUD_ADDRESS))
            DZH_CLOUD_ADDRESS=getValueByKey("DZH_CLOUD_ADDRESS");
        return DZH_CLOUD_ADDRESS;
    }

    public String getDZH_PRIVACY_ADDRESS() {
        if(TextUtils.isEmpty(DZH_PRIVACY_ADDRESS))
            DZH_PRIVACY_ADDRESS=getValueByKey("DZH_PRIVACY_ADDRESS");
        return DZH_PRIVACY_ADDRESS;
    }

    public String getDZH_PRIVACY_ADDRESS_SET() {
        if(TextUtils.isEmpty(DZH_PRIVACY_ADDRESS_SET))
            DZH_PRIVACY_ADDRESS_SET=getValueByKey("DZH_PRIVACY_ADDRESS_SET");
        return DZH_PRIVACY_ADDRESS_SET;
    }

    /**
     * May return null or an empty string when the key is absent. Callers opening this as a page
     * should test with TextUtils.isEmpty first.
     */
    public String getDZH_SHOP_URL() {
        if(TextUtils.isEmpty(DZH_SHOP_URL))
            DZH_SHOP_URL=getValueByKey("DZH_SHOP_URL");
        return DZH_SHOP_URL; }

    public String getDzhRecord() {
        // Lower-case key, passed as written; changing its case looks up a different key.
        if(TextUtils.isEmpty(dzhRecord))
            dzhRecord=getValueByKey("dzhRecord");
        return dzhRecord;
    }

public String getDzhfundFavourite() {
    // Unlike most keys here, these start in lower case. The literal is passed as written, so the
    // case must match the key at its source.
    if(TextUtils.isEmpty(dzhfundFavourite))
        dzhfundFavourite=getValueByKey("dzhfundFavourite");
    return dzhfundFavourite;
}

    public String getDzhfundRecommend() {
        if(TextUtils.isEmpty(dzhfundRecommend))
            dzhfundRecommend=getValueByKey("dzhfundRecommend");
        return dzhfundRecommend;
    }

}
