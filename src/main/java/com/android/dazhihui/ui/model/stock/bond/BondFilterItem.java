package com.android.dazhihui.ui.model.stock.bond;

import java.util.List;

/**
 * One entry of the bond screening filter (3361): a row head (type 0 with its name, type 1 holding
 * the choices in itemList) or a choice (type 1) whose id is sent in the 3362 screen request for
 * its filterType.
 */
public class BondFilterItem {
    private final int id;
    private final String name;
    private int type;
    private int filterType;
    private List<BondFilterItem> itemList;

    public BondFilterItem(int type, String name) {
        this(0, name, type, 0);
    }

    public BondFilterItem(int id, String name, int type, int filterType) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.filterType = filterType;
    }

    public int getId() {
        return id;
    }

    public void setItemList(List<BondFilterItem> itemList) {
        this.itemList = itemList;
    }
}
