/*
 * Holds one shared set of bond detail colors (detail text, buy and sell text, buy and sell
 * backgrounds, and the move background), loaded from app resources for a look face. getInstance
 * builds the instance on first use and reloads every color whenever it is asked for a different
 * look face than the one last loaded. Callers should fetch through getInstance with the current
 * face rather than keep color values across a theme change. WHITE selects the white palette; any
 * other face loads the black one.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

public class BondMoveDetailColor {

    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static BondMoveDetailColor instance;
    /**
     * Look face whose colors are currently loaded, compared in getInstance to decide whether to
     * reload.
     */
    private LookFace lookFace;

    private int detailColor;
    private int buyTextColor;
    private int sellTextColor;
    private int buyBackgroundColor;
    private int sellBackgroundColor;
    private int moveBackgroundColor;

    private BondMoveDetailColor(LookFace lookFace) {
        changeLookFace(lookFace);
    }

    public static BondMoveDetailColor getInstance(LookFace lookFace) {
        if (instance == null) {
            instance = new BondMoveDetailColor(lookFace);
        }
        // Reloads only when the face differs from the last loaded one, so repeated calls with the
        // same face keep the cached values.
        if(instance.lookFace != lookFace) {
            instance.changeLookFace(lookFace);
        }
        return instance;
    }

    /**
     * Overwrites all six colors at once; any face other than WHITE, including null, takes the
     * black resources.
     */
    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        // Resources come from the application instance, not from a caller's context.
        Resources res = DzhApplication.getApplicationInstance().getResources();
        if (lookFace == LookFace.WHITE) {
            detailColor = ResourcesCompat.getColor(res, R.color.bond_detail_text_white,null);
            buyTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_buy_white,null);
            sellTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_sell_white,null);
            buyBackgroundColor = ResourcesCompat.getColor(res, R.color.bond_move_buy_background_white,null);
            sellBackgroundColor = ResourcesCompat.getColor(res, R.color.bond_move_sell_background_white,null);
            moveBackgroundColor = ResourcesCompat.getColor(res, R.color.bond_move_background_white,null);
        } else {
            detailColor = ResourcesCompat.getColor(res, R.color.bond_detail_text_black,null);
            buyTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_buy_black,null);
            sellTextColor = ResourcesCompat.getColor(res, R.color.bond_detail_sell_black,null);
            buyBackgroundColor = ResourcesCompat.getColor(res, R.color.bond_move_buy_background_black,null);
            sellBackgroundColor = ResourcesCompat.getColor(res, R.color.bond_move_sell_background_black,null);
            moveBackgroundColor = ResourcesCompat.getColor(res, R.color.bond_move_background_black,null);
        }
    }

    public int getBuyBackgroundColor() {
        return buyBackgroundColor;
    }

    public int getBuyTextColor() {
        return buyTextColor;
    }

    public int getDetailColor() {
        return detailColor;
    }

    public int getMoveBackgroundColor() {
        return moveBackgroundColor;
    }

    public int getSellBackgroundColor() {
        return sellBackgroundColor;
    }

    public int getSellTextColor() {
        return sellTextColor;
    }

}
