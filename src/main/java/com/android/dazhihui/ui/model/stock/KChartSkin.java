/*
 * Holds the ARGB colours and drawable resource ids that the K-line chart uses for one theme. Field
 * initializers give dark-theme defaults, and readLookFaceColor overwrites the theme-dependent
 * fields for white or dark. The ENE and QKX palettes are fixed arrays chosen per call by the
 * LookFace argument. Several fields have no initializer and stay 0 until readLookFaceColor runs.
 */
package com.android.dazhihui.ui.model.stock;

import android.content.Context;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * K线图主题颜色
 */
public class KChartSkin {

    /** 价文本颜色 */
    private int mTextColor = 0xffaab9d1;
    /** 均线 */
    private final int[] mAvgsColors = new int[] { 0xffffffff, 0xfff9c201, 0xffff00ff, 0xff00ff00, 0xff3e6ac5,
            0xffc67710, 0xffffffff, 0xfff9c201, 0xffff00ff, 0xff00ff00 };
    /**
     * Six-entry ENE palettes; where the black variant uses white, the white variant uses dark
     * grey.
     */
    private final int[] eneWhiteColors = new int[] {
    		0xFF333333, 0xFF3E6AC5, 0xFF56C32D, 0xFF333333, 0xFFFF424A, 0xFFE78512
    };
    private final int[] eneBlackColors = new int[] {
    		0xFFFFFFFF, 0xFF42C3E8, 0xFF56C32D, 0xFFFFFFFF, 0xFFFF424A, 0xFFEED602
    };
    
    /**
     * The two QKX palettes differ only in their first entry.
     */
    private final int[] qkxWhiteColors = new int[] {
    		0xFF333333, 0xFFBC2AB5, 0xFFDD3BD5, 0xFFE30000, 0xFF1C65F7, 0xFF1E9F49
    };
    private final int[] qkxBlackColors = new int[] {
    		0xFFFFFFFF, 0xFFBC2AB5, 0xFFDD3BD5, 0xFFE30000, 0xFF1C65F7, 0xFF1E9F49
    };
    
    /**
     * Cost colours are public and set to the same values for both themes in readLookFaceColor.
     * They are 0 until that method runs.
     */
    public int stockCostSolid;
    public int stockCostLine;
    public int stockCostText;
    
    /**
     * Public with no initializer, so 0 until readLookFaceColor gives it a theme value.
     */
    public int overlieColor;
    
	/**
	 * Returns the live array. readLookFaceColor rewrites its ten entries in place, so a caller
	 * holding it sees theme changes, and a caller's writes change what the skin hands out.
	 */
	public int[] getAvgsColors() {
        return mAvgsColors;
    }
	
	/**
	 * Only LookFace.BLACK selects the black palette. Any other value, null included, gets the
	 * white one; getQkxColors follows the same rule.
	 */
	public int[] getEneColors(LookFace skin) {
		if (skin == LookFace.BLACK) {
			return eneBlackColors;
		}
		return eneWhiteColors;
	}

	/**
	 * 窗口参数所对应的颜色
	 * @param skin
	 * 主题(夜间/日间主题)
	 */
	public int[] getQkxColors(LookFace skin) {
	    if (skin == LookFace.BLACK) {
	        return qkxBlackColors;
	    }
	    return qkxWhiteColors;
	}

	/** 文本颜色 */
	public int getTextColor() {
		return mTextColor;
	}
	
    /** 上涨颜色 */
    private int mUpColor = 0xffeb1a28;
    /** 下跌颜色 */
    private int mDownColor = 0xff4ca92a;
    
    public int getUpColor() {
		return mUpColor;
	}

	public int getDownColor() {
		return mDownColor;
	}

    /** 成交量上涨下跌颜色 */
    private int mVOLUpColor = 0xcdeb1a28;
    /**
     * In the dark theme the volume colours carry alpha 0xCD and are partly transparent, while the
     * white theme sets them opaque.
     */
    private int mVOLDownColor = 0xcd4ca92a;

    public int getVOLUpColor() {
		return mVOLUpColor;
	}

	public int getVOLDownColor() {
		return mVOLDownColor;
	}
	
	
    /** DDE上涨 */
    private int mDDEUpColor = 0xffeb1a28;
    /** DDE下跌 */
    private int mDDEDownColor = 0xff4ca92a;

    public int getDDEUpColor() {
		return mDDEUpColor;
	}

	public int getDDEDownColor() {
		return mDDEDownColor;
	}

	/** K线右边部分颜色 */
    private int mKlineRightPartColor = 0xffb1c0d6;

	public int getKlineRightPartColor() {
		return mKlineRightPartColor;
	}
	
    /** 移动离开虚线的颜色 */
    private int mMoveLineColor = 0xffffffff;

	public int getMoveLineColor() {
		return mMoveLineColor;
	}
	
    /** 浮窗的字体颜色 */
    private int mPopupWindowTextColor = 0xffadadad;

	public int getPopupWindowTextColor() {
        return mPopupWindowTextColor;
    }
	
	/** 浮窗的背景 */
	private int mMinPopWindowBgDrawableId = R.drawable.bg_kchart_popup_black;
	
	public int getMinPopWindowBgDrawableId() {
		return mMinPopWindowBgDrawableId;
	}
	private int mMinPopWindowUpArrowDrawableId = R.drawable.icon_popup_arrow;

	public int getMinPopWindowUpArrowDrawableId() {
		return mMinPopWindowUpArrowDrawableId;
	}

	private int mButtonBackgroundDrawableId = R.drawable.kchart_button_black;
	public int getButtonBackgroundDrawableId() {
		return mButtonBackgroundDrawableId;
	}
	
	/** 阶段统计-选中后的背景*/
	private int mPhaseStatsBtSelectBgId = R.drawable.stock_chart_phasestate_bt_select_bg;
	
    public int getParamListBackgroundId() {
        return mParamListBackgroundId;
    }

    /**
     * No initializer, so the value is 0 until readLookFaceColor picks a theme drawable. The
     * phase-stats colours and the limit colours below behave the same way.
     */
    private int mParamListBackgroundId;

    public int getPhaseStatsBtSelectBgId(){
        return mPhaseStatsBtSelectBgId;
    }

    private int mPhaseStatsBtNormalBgId = R.drawable.stock_chart_phasestate_bt_normal_bg;
    
    public int getPhaseStatsBtNormalBgId() {
        return mPhaseStatsBtNormalBgId;
    }
    /** 阶段统计-选中后的颜色*/
    private int mPhaseStatsBtSelectColor;

    public int getPhaseStatsBtSelectColor() {
        return mPhaseStatsBtSelectColor;
    }

	/** 阶段统计-普通状态的颜色*/
	private int mPhaseStatsBtNormalColor;
	
    public int getPhaseStatsBtNormalColor() {
        return mPhaseStatsBtNormalColor;
    }
    /**
     * 分割线颜色
     */
    private int dividerColorResId;
	
    /**
     * Holds an R.color resource id rather than an ARGB value like the other colour fields, so it
     * has to be resolved through resources before use.
     */
    public int getDividerColorResId() {
		return dividerColorResId;
	}
    /**
     * 涨停颜色
     */
    private int upLimitColor;
    public int getUpLimitColor(){
        return upLimitColor;
    }
    /**
     * 涨停打开颜色
     */
    private int upLimitOpenColor;
    public int getUpLimitOpenColor(){
        return upLimitOpenColor;
    }
    /**
     * 跌停颜色
     */
    private int downLimitColor;
    public int getDownLimitColor(){
        return downLimitColor;
    }
	
    /**
     * Overwrites the theme-dependent fields. Only WHITE takes the light branch; BLACK and any
     * other value, null included, take the dark branch. This differs from getEneColors and
     * getQkxColors, where only BLACK counts as dark. The context argument is not read. Call this
     * before using getters whose fields have no initializer, or they return 0.
     */
    public void readLookFaceColor(LookFace skin, Context context) {
        this.stockCostSolid = 0xccea4500;
        this.stockCostLine = 0xccea4500;
        this.stockCostText = 0xffffffff;
        // The light theme uses opaque volume colours equal to the up and down colours, plus the
        // white-style popup, arrow, parameter-list, phase-stats and button drawables.
        if (skin == LookFace.WHITE) {
            this.mTextColor = 0xff333333;
            this.mAvgsColors[0] = 0xff333333;
            this.mAvgsColors[1] = 0xffff9100;
            this.mAvgsColors[2] = 0xff1c65f7;
            this.mAvgsColors[3] = 0xffcb2995;
            this.mAvgsColors[4] = 0xff0287b5;
            this.mAvgsColors[5] = 0xFFFF4F50;
            this.mAvgsColors[6] = 0xFF3ECD6F;
            this.mAvgsColors[7] = 0xFFC8750C;
            this.mAvgsColors[8] = 0xFF25D9FF;
            this.mAvgsColors[9] = 0xFF6A02B5;
            this.mUpColor = 0xffe30000;
            this.mDownColor = 0xff1ca049;
            this.mVOLUpColor = 0xffe30000;
            this.mVOLDownColor = 0xff1ca049;
            this.mKlineRightPartColor = 0xff333333;
            this.mMoveLineColor = 0xff3e6ac5;
            this.mDDEUpColor = 0xffee2c2c;
            this.mDDEDownColor = 0xff1ca049;
            this.mPopupWindowTextColor = 0xff333333;
            this.mMinPopWindowBgDrawableId = R.drawable.bg_kchart_popup_white;
            this.mMinPopWindowUpArrowDrawableId = R.drawable.icon_popup_arrow_white_style;
            this.mParamListBackgroundId = R.drawable.kchart_param_list_bg_white;
            this.mPhaseStatsBtSelectBgId = R.drawable.stock_chart_phasestate_bt_select_bg_white;
            this.mButtonBackgroundDrawableId = R.drawable.kchart_button_white;
            this.mPhaseStatsBtSelectColor = 0xffffffff;
            this.mPhaseStatsBtNormalColor = 0xff333333;
            this.dividerColorResId = R.color.white_style_gray6;
            this.upLimitColor = 0xffe01b12;//涨停
            this.upLimitOpenColor = 0xfff8c201;//涨停打开
            this.downLimitColor = 0xff54ff99;//跌停
            this.overlieColor = 0xffeea249;//叠加颜色
        } else {
            this.mTextColor = 0xffaab9d1;
            this.mAvgsColors[0] = 0xffe4e9fe;
            this.mAvgsColors[1] = 0xffff9100;
            this.mAvgsColors[2] = 0xff3a9dff;
            this.mAvgsColors[3] = 0xffcb2995;
            this.mAvgsColors[4] = 0xff0287b5;
            this.mAvgsColors[5] = 0xFFFF4F50;
            this.mAvgsColors[6] = 0xFF3ECD6F;
            this.mAvgsColors[7] = 0xFFB66600;
            this.mAvgsColors[8] = 0xFF25D9FF;
            this.mAvgsColors[9] = 0xFF9616F1;
            this.mUpColor = 0xffdb3b42;
            this.mDownColor = 0xff029336;
            this.mVOLUpColor = 0xCDdb3b42;
            this.mVOLDownColor = 0xCD029336;
            this.mKlineRightPartColor = 0xffb1c0d6;
            this.mMoveLineColor = 0xffffffff;
            this.mDDEUpColor = 0xffdb3b42;
            this.mDDEDownColor = 0xff029336;
            this.mPopupWindowTextColor = 0xffadadad;
            this.mMinPopWindowBgDrawableId = R.drawable.bg_kchart_popup_black;
            this.mMinPopWindowUpArrowDrawableId = R.drawable.icon_popup_arrow;
            this.mParamListBackgroundId = R.drawable.kchart_param_list_bg_black;
            this.mPhaseStatsBtSelectBgId = R.drawable.stock_chart_phasestate_bt_select_bg;
            this.mButtonBackgroundDrawableId = R.drawable.kchart_button_black;
            this.mPhaseStatsBtSelectColor = 0xffffffff;
            this.mPhaseStatsBtNormalColor = 0xffb1c0d6;
            this.dividerColorResId = R.color.black;
            this.upLimitColor = 0xffff4a4a;//涨停
            this.upLimitOpenColor = 0xfff8c201;//涨停打开
            this.downLimitColor = 0xFF54FFFF;//跌停
            this.overlieColor = 0xFFC46A00;//叠加颜色           
        }
	}
}
