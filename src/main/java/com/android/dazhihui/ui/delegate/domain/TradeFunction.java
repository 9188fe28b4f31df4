package com.android.dazhihui.ui.delegate.domain;

import app.trade.TradeHelper;

/** A trade menu function: its id, the name shown, a short tip, and whether it is on the main page. */
public class TradeFunction {
    private final String functionId;
    private final String functionName;
    private final String functionTip = "";
    private boolean isSelected;

    public TradeFunction(String functionId, String functionName) {
        this.functionId = functionId;
        this.functionName = functionName;
    }

    public TradeFunction(String functionId, boolean isSelected) {
        this(functionId, TradeHelper.getFunctionName(functionId));
        this.isSelected = isSelected;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionTip() {
        return functionTip;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
