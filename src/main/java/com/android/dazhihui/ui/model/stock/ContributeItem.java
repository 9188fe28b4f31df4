package com.android.dazhihui.ui.model.stock;

/** A stock's contribution to its index: its rise and the index points it added. */
public class ContributeItem {

    public final String code, name;
    private final String point, rise;
    /** The raw rise, which picks the colour. */
    public int bit;

    public ContributeItem(String code, String name, String point, String rise) {
        this.code = code;
        this.name = name;
        this.point = point;
        this.rise = rise;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRise() {
        return rise;
    }

    public String getPoint() {
        return point;
    }
}
