/*
 * Abstract base for stock items that derives one short list label, a text and a color, from a set
 * of boolean label predicates. Every predicate returns false here, so a subclass overrides the
 * ones that hold for its stock. computeLabel2List walks the predicates in a fixed priority order,
 * stores the text and color of the first match, and then marks the label as computed.
 * isHavingListLabel and the getters only read the stored values. Until computeLabel2List runs, the
 * text is null and the color is 0.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.text.TextUtils;

public abstract class IStockSign {
    /**
     * Set to true at the end of computeLabel2List, and read through isComputeLabel2List so a
     * caller can skip recomputing. The setter lets a caller clear it so the label is derived
     * again.
     */
    public boolean isComputeLabel2List;
    public int mlabelColor2List;
    public String mlabelText2List;

    /**
     * True only after computeLabel2List has picked a label. Before the first call the text is
     * null, and after the fallback branch it is empty; both read as no label.
     */
    public boolean isHavingListLabel() {
        return !TextUtils.isEmpty(this.mlabelText2List);
    }

    public String getLabelText2List() {
        return this.mlabelText2List;
    }

    public int getLabelColor2List() {
        return this.mlabelColor2List;
    }

    public boolean isComputeLabel2List() {
        return this.isComputeLabel2List;
    }

    public void setComputeLabel2List(boolean isComputeLabel2List) {
        this.isComputeLabel2List = isComputeLabel2List;
    }

    /**
     * Label predicates, each false in this class. A subclass overrides the ones that apply, and
     * computeLabel2List consults them in its own order.
     */
    public boolean isLabelggtH() {
        return false;
    }

    public boolean isLabelggtS() {
        return false;
    }

    public boolean isLabelggtG() {
        return false;
    }

    public boolean isLabelJT() {
        return false;
    }

    public boolean isLabelKCB() {
        return false;
    }

    public boolean isLabelHH() {
        return false;
    }

    public boolean isLabelCYBJJ20() {
        return false;
    }

    public boolean isLabelFutureZhu() {
        return false;
    }

    public boolean isLabelCYBZCZ() {
        return false;
    }

    public boolean isLabelHKQZ() {
        return false;
    }

    public boolean isLabelCDR() {
        return false;
    }

    public boolean isLabelBJS() {
        return false;
    }

    public boolean isLabelQ() {
        return false;
    }

    public boolean isLabelTZero() {
        return false;
    }

    public boolean isLabelHK() {
        return false;
    }

    public boolean isLabelLending() {
        return false;
    }

    public boolean isLabelHSGDR() {
        return false;
    }

    public boolean isLabelUS() {
        return false;
    }

    /**
     * Only the first true predicate sets the label. For example, a stock that is both lending and
     * HK gets the lending text with the orange color. If no predicate matches, the text becomes
     * empty while the color is still set to orange.
     */
    public void computeLabel2List() {
        int orangeColor = Color.parseColor("#FE7400");
        int redColor = Color.parseColor("#F23133");
        int purpleColor = Color.parseColor("#7460E8");
        int yellowColor = Color.parseColor("#DDA81A");
        if (isLabelLending()) {
            this.mlabelText2List = "融";
            this.mlabelColor2List = orangeColor;
        } else if (isLabelJT()) {
            this.mlabelText2List = "警";
            this.mlabelColor2List = redColor;
        } else if (isLabelBJS()) {
            this.mlabelText2List = "京";
            this.mlabelColor2List = orangeColor;
        } else if (isLabelUS()) {
            this.mlabelText2List = "US";
            this.mlabelColor2List = purpleColor;
        } else if (isLabelHK() || isLabelHKQZ()) {
            this.mlabelText2List = "HK";
            this.mlabelColor2List = redColor;
        } else if (isLabelKCB()) {
            this.mlabelText2List = "科";
            this.mlabelColor2List = redColor;
        } else if (isLabelCYBZCZ()) {
            this.mlabelText2List = "注";
            this.mlabelColor2List = yellowColor;
        } else if (isLabelCYBJJ20()) {
            this.mlabelText2List = "±20%";
            this.mlabelColor2List = purpleColor;
        } else if (isLabelCDR()) {
            this.mlabelText2List = "C";
            this.mlabelColor2List = redColor;
        } else if (isLabelFutureZhu()) {
            this.mlabelText2List = "主";
            this.mlabelColor2List = yellowColor;
        } else if (isLabelLending()) {
            this.mlabelText2List = "R";
            this.mlabelColor2List = orangeColor;
        } else if (isLabelHSGDR()) {
            this.mlabelText2List = "G";
            this.mlabelColor2List = redColor;
        } else if (isLabelTZero()) {
            this.mlabelText2List = "T+0";
            this.mlabelColor2List = purpleColor;
        } else {
            this.mlabelText2List = "";
            this.mlabelColor2List = orangeColor;
        }
        this.isComputeLabel2List = true;
    }
}
