package com.android.dazhihui.ui.widget.stockchart.bond;

import com.android.dazhihui.ui.model.stock.bond.BondVo;

/**
 * Turns one row of a bond list into the texts and colours of its cells, using the bond the list
 * belongs to.
 */
public abstract class BondListDataFormatter<Source> {
    private BondVo bondVo;

    /** Fills texts and colors (which may be null) for item, cell i labelled labels[i]. */
    public abstract void format(Source item, String[] labels, String[] texts, int[] colors);

    public BondVo getBondVo() {
        return bondVo;
    }

    public void setBondVo(BondVo bondVo) {
        this.bondVo = bondVo;
    }
}
