/*
 * Holds one decoded record that pairs a CDR with its base security, and turns its raw integers
 * into display values. Prices are formatted with their den through DisplayUtil.formatPrice, change
 * rates are scaled down from hundredths, and colors follow the sign. getyj and getyjl parse the
 * formatted conversion price and base price back into floats, so they give "--" unless both format
 * to numbers. decode must fill the fields before the getters mean anything.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import com.android.dazhihui.util.DisplayUtil;

public class Stock3213Vo {
	/**
	 * Aliases of SelfStock's up and down colors, used for positive and negative values.
	 */
	public static final int UP_COLOR_WHITE = SelfStock.UP_WHITE;
	public static final int DOWN_COLOR_WHITE = SelfStock.DOWN_WHITE;

    public String codeCDR;
    public String nameCDR;
    public int denCDR;
    public int zxCDR;
    public int zdfCDR;
    public int zhjgCDR;

    public String codeBase;
    public String nameBase;
    public int denBase;
    public int zxBase;
    public int zdfBase;

	public String getCodeCDR() {
		return codeCDR;
	}

	public String getNameCDR() {
		return nameCDR;
	}

	public int getDenCDR() {
		return denCDR;
	}

	public String getZxCDR() {
		return DisplayUtil.formatPrice(zxCDR, denCDR);
	}

	/**
	 * zdfCDR is kept in hundredths: 235 gives 2.35f.
	 */
	public float getZdfCDR() {
		return zdfCDR / 100f;
	}

    public String getZhjgCDR() {
		// The conversion price is formatted with the CDR's den, not the base's.
		return DisplayUtil.formatPrice(zhjgCDR, denCDR);
	}

	public String getCodeBase() {
		return codeBase;
	}

	public String getNameBase() {
		return nameBase;
	}

	public int getDenBase() {
		return denBase;
	}

	public String getZxBase() {
		return DisplayUtil.formatPrice(zxBase, denBase);
	}

	public float getZdfBase() {
		return zdfBase / 100f;
	}

	/**
	 * Zero change gives opaque grey 0xFF888888, a positive change the up color, and a negative
	 * change the down color.
	 */
	public int getZdfBaseColor() {
		if (zdfBase == 0) {
			return 0xFF888888;
		} else if (zdfBase > 0) {
			return Stock3213Vo.UP_COLOR_WHITE;
		} else {
			return DOWN_COLOR_WHITE;
		}
	}

    public int getZdfCDRColor() {
        if (zdfCDR == 0) {
            return 0xFF888888;
        } else if (zdfCDR > 0) {
            return Stock3213Vo.UP_COLOR_WHITE;
        } else {
            return DOWN_COLOR_WHITE;
        }
    }

	// 溢价 = CDR折合价 – 基础证券最新价
	public String getyj() {
		String strZhjg = getZhjgCDR();
		String strZx = getZxBase();
		if (strZhjg.equals("--") || strZx.equals("--")) {
			return "--";
		}
		// Both operands are parsed back from their formatted strings, so the difference carries
		// formatPrice's rounding: for example, 12.50 minus 12.30 gives about 0.20 before
		// formatDecimal rounds it to 2 places.
		return "" + DisplayUtil.formatDecimal(Float.valueOf(strZhjg) - Float.valueOf(strZx), 2);
	}

    public int getyjColor() {
        String strYj = getyj();
        // Relies on getyj returning exactly "0.00" when there is no premium; any other string
        // without a leading minus counts as positive.
        if (strYj.equals("--") || strYj.equals("0.00")) {
            return 0xFF888888;
        }
        if (!strYj.startsWith("-")) {
            return Stock3213Vo.UP_COLOR_WHITE;
        }
		return DOWN_COLOR_WHITE;
    }

	// 溢价率 = （CDR折合价 - 基础证券最新价）/ 基础证券最新价 * 100%
	public String getyjl() {
		String strZhjg = getZhjgCDR();
		String strZx = getZxBase();
		if (strZhjg.equals("--") || strZx.equals("--")) {
			return "--";
		}
		// Example: 12.60 and 12.00 give 0.60 * 100 / 12.00 = 5.0, which is shown with two decimals
		// and a percent sign.
		float result = (Float.valueOf(strZhjg) - Float.valueOf(strZx)) * 100 / Float.valueOf(strZx);
		return "" + DisplayUtil.formatDecimal(result, 2) + "%";
	}
	
    public boolean decode(PacketReader aPr) {
        try {
           	// Fields are read in wire order; any exception is printed and decode returns false,
           	// leaving the fields read so far assigned.
           	codeCDR = aPr.readString();
           	nameCDR = aPr.readString();
        	denCDR = aPr.readByte();
			zxCDR = aPr.readInt();
			zdfCDR = aPr.readInt();
			zhjgCDR = aPr.readInt();
				
			codeBase = aPr.readString();
			// The rest of the base block is read only for a non-empty codeBase; otherwise nameBase
			// stays null and the base numbers stay 0.
			if (codeBase.length() > 0) {
				nameBase = aPr.readString();
				denBase = aPr.readByte();
				zxBase = aPr.readInt();
				zdfBase = aPr.readInt();
			}
        	
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
	
}
