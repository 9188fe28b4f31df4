package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;

import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.VolumeColor;

/** Volume bars of the bond given by updateDate, in the drawer's area, in the skin's colours. */
public abstract class VolumeDrawer extends BaseBondDrawer {
    protected final VolumeColor skin;
    protected BondVo bondVo;

    public VolumeDrawer(Context context, VolumeColor skin) {
        this.skin = skin;
    }

    @Override
    public void updateDate(BondVo data) {
        bondVo = data;
    }
}
