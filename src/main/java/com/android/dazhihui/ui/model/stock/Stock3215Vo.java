/*
 * Holds one stock entry that decode reads as code, name, den, latest price and change. Its getters
 * format the price through DisplayUtil, scale the change from hundredths and pick a color by its
 * sign. Self-selection is cached: checkIsSelfStock asks SelfSelectedStockManager and stores the
 * answer, and isSelfStock returns false until that check runs.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import com.android.dazhihui.util.DisplayUtil;

public class Stock3215Vo {
	public static final int UP_COLOR_WHITE = SelfStock.UP_WHITE;
	public static final int DOWN_COLOR_WHITE = SelfStock.DOWN_WHITE;
	private boolean isSelfStock;
    public String code;
    public String name;
    public int den;
    public int zx;
    public int zdf;

    public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getZx() {
		return DisplayUtil.formatPrice(zx, den);
	}

	public float getZdf() {
		// Stored in hundredths: -150 gives -1.5f.
		return zdf / 100f;
	}

	public int getColor() {
		if (zdf == 0) {
			return 0xFF888888;
		} else if (zdf > 0) {
			return UP_COLOR_WHITE;
		} else {
			return DOWN_COLOR_WHITE;
		}
	}
	
    /**
     * Reads the fields in a fixed order; a reader exception is printed and gives false, with
     * earlier fields already assigned.
     */
    public boolean decode(PacketReader aPr) {
        try {
           	code = aPr.readString();
           	name = aPr.readString();
        	den = aPr.readByte();
			zx = aPr.readInt();
			zdf = aPr.readInt();
        	
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * The lookup uses code, so this is meaningful only after decode has set it.
	 */
	public void checkIsSelfStock() {
		isSelfStock = SelfSelectedStockManager.getInstance().isSelfStock(code);
	}

	public boolean isSelfStock() {
		return isSelfStock;
	}
}
