/*
 * Enumerates the chart indicators, each with a display name, a chart-area type (main, second or
 * third), a data source and a view style, and maps them to and from display names and integer
 * index codes. The shorter constructors fill in LOCAL as the source and VIEW_TYPE_DEFAULT as the
 * style, each passing through a chain that ends in the five-argument constructor. getMode and
 * getKParam(int) share one numbering for the second-area indicators, so MACD gives 1 and index 1
 * gives MACD back.
 */
package com.android.dazhihui.ui.widget.kchart;

import android.text.TextUtils;

/**
 * 指标
 * 
 */
public enum KParam {

	NONE("无指标", KParamType.MAIN_INDEX),
	
	MA("MA", KParamType.MAIN_INDEX),
	BOLL("BOLL", KParamType.MAIN_INDEX, false),
 	BS("BS决策", KParamType.MAIN_INDEX, DataSource.MARKER),	 
	BBI("BBI", KParamType.MAIN_INDEX),
	JZ("九转", KParamType.MAIN_INDEX, true, DataSource.CLOUD),
	BDW("波段王", KParamType.MAIN_INDEX, true, DataSource.CLOUD),
	ZJFZ("追击反转", KParamType.MAIN_INDEX, true),
	YTTD("云梯通道", KParamType.MAIN_INDEX, true, DataSource.CLOUD),
	DXH("D信号", KParamType.MAIN_INDEX, true), // 本地主图指标
	HJTD("黄金通道", KParamType.MAIN_INDEX, true), 
	JYB("金盈宝", KParamType.MAIN_INDEX, true, DataSource.CLOUD),
	CYX("撑压线", KParamType.MAIN_INDEX, true, DataSource.CLOUD),
	QKX("乾坤线", KParamType.MAIN_INDEX, true, DataSource.CLOUD),
	
	VOL("VOL", KParamType.SECOND_INDEX),
	CJE("成交额", KParamType.SECOND_INDEX),
	MACD("MACD", KParamType.SECOND_INDEX), 
	KDJ("KDJ", KParamType.SECOND_INDEX), 
	RSI("RSI", KParamType.SECOND_INDEX),
	BIAS("BIAS", KParamType.SECOND_INDEX),
	CCI("CCI", KParamType.SECOND_INDEX),
	WR("W&R", KParamType.SECOND_INDEX),
	DMA("DMA", KParamType.SECOND_INDEX),

	DDX("DDX", KParamType.THIRD_INDEX, DataSource.MARKER),
	DDY("DDY", KParamType.THIRD_INDEX, DataSource.MARKER),
	DDZ("DDZ", KParamType.THIRD_INDEX, DataSource.MARKER),
	SUPL("主力资金", KParamType.THIRD_INDEX, DataSource.MARKER),
	QXZD("情绪转点", KParamType.THIRD_INDEX, true, DataSource.CLOUD), 
	QCXF("抢筹先锋", KParamType.THIRD_INDEX, true, DataSource.MARKER), 

	XSDF("蓄势待发", KParamType.THIRD_INDEX, true, DataSource.MARKER), 
	JJVOL("竞价VOL", KParamType.THIRD_INDEX, true, DataSource.MARKER),
	ZLJME("主力净买额",KParamType. THIRD_INDEX, true, DataSource.MARKER),
	ZLLC("主力离场", KParamType.THIRD_INDEX, true, DataSource.MARKER),
	DZJYJD("大资金研究度", KParamType.THIRD_INDEX, true, DataSource.MARKER), 
	ZLMC("主力脉冲", KParamType.THIRD_INDEX, true, DataSource.MARKER, KParam.VIEW_TYPE_NEW),
	;

	public static final int VIEW_TYPE_DEFAULT = 0;	// 默认的样式
	public static final int VIEW_TYPE_NEW = 1;		// 新样式
	/**
	 * Display text that both name lookups match exactly, so renaming a label changes which strings
	 * find the constant.
	 */
	public final String name;
	public final KParamType type;
	public final DataSource source;
	/**
	 * Either VIEW_TYPE_DEFAULT or VIEW_TYPE_NEW; among the declared constants only ZLMC passes
	 * VIEW_TYPE_NEW, and the rest get the default through the constructor chain.
	 */
	public final int viewType;

	KParam(final String name, final KParamType type) {
		this(name, type, false, DataSource.LOCAL);
	}

	KParam(final String name, final KParamType type, final boolean isPracticalUsed) {
		this(name, type, isPracticalUsed, DataSource.LOCAL);
	}

	KParam(final String name, final KParamType type, final DataSource source) {
		this(name, type, false, source);
	}

	KParam(final String name, final KParamType type, final boolean isPracticalUsed, final DataSource source) {
		this(name, type, isPracticalUsed, source, VIEW_TYPE_DEFAULT);
	}

	KParam(final String name, final KParamType type, final boolean isPracticalUsed, final DataSource source, final int viewType) {
		this.name = name;
		this.type = type;
		this.source = source;
		this.viewType = viewType;
	}

	/**
	 * Returns the first constant in declaration order whose name and type both match; a null or
	 * empty name, a null type or no match gives null. For example ("MACD", SECOND_INDEX) finds
	 * MACD, but ("MACD", MAIN_INDEX) gives null.
	 */
	public static KParam getKParam(final String name, final KParamType type) {
		if (!TextUtils.isEmpty(name) && type != null) {
			for (KParam kParam : values()) {
				if (kParam.name.equals(name) && type == kParam.type) {
					return kParam;
				}
			}
		}
		return null;
	}

	/**
	 * Any type other than SECOND_INDEX returns 0 at once, so only the second-area cases in the
	 * switch can yield a nonzero code, and VOL or an unlisted constant keeps 0. Example: KDJ is
	 * SECOND_INDEX, reaches case KDJ and gives 2.
	 */
	public int getMode() {
		int mode = 0;
		if (type != KParamType.SECOND_INDEX) {
			return mode;
		}

		switch (this) {
			case MA:
				mode = 0;
				break;
			case MACD:
				mode = 1;
				break;
			case KDJ:
				mode = 2;
				break;
			case RSI:
				mode = 3;
				break;
			case BIAS:
				mode = 4;
				break;
			case CCI:
				mode = 5;
				break;
			case WR:
				mode = 6;
				break;
			case DMA:
				mode = 8;
				break;
			case VOL:
				break;
			
			case CJE:
				mode = 15;
				break;
			case ZLJME:
				mode = 17;
				break;
			case ZLLC:
				mode = 18;
				break;
			case DZJYJD:
				mode = 16;
				break;
			default:
				break;
		}
		return mode;
	}

	/**
	 * Matches on name alone across all types and returns the first hit in declaration order, or
	 * null for a null or unknown name.
	 */
	public static KParam getKParam(final String name) {
		if (name == null) {
			return null;
		}
		for (final KParam param : KParam.values()) {
			if (param.name.equals(name)) {
				return param;
			}
		}

		return null;
	}

	// 按旧的序号取得指标
	public static KParam getKParam(final int oldIndex) {

		// Indexes with no case, such as 7, 13 or any negative value, leave p null, so the caller
		// gets null; 0 gives VOL, the constant that getMode also maps to 0.
		KParam p = null;
		switch (oldIndex) {
			case 0:	p = KParam.VOL; 	break;
			case 1:	p = KParam.MACD;	break;
			case 2: p = KParam.KDJ;		break;
			case 3: p = KParam.RSI;		break;
			case 4: p = KParam.BIAS;	break;
			case 5: p = KParam.CCI;		break;
			case 6: p = KParam.WR;		break;
			case 8: p = KParam.DMA;		break;
			
			case 15:p = KParam.CJE; 	break;
			case 17:p = KParam.ZLJME; 	break;
			case 18:p = KParam.ZLLC; 	break;
			case 16:p = KParam.DZJYJD; 	break;
			case 19:p = KParam.JYB; 	break;
			
			case 9: p = KParam.DDX;		break;
			case 10:p = KParam.DDY;		break;
			case 11:p = KParam.DDZ;		break;
			case 12:p = KParam.SUPL;	break;
			
			case 14:p = KParam.QXZD;	break;
			
		}
		return p;
	}
}
