package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

import app.trade.TradeHelper;

/** A row of a trade menu list: a function id that is either a function itself or a category holding functions. */
public class TradeFunctionCategory {
    private final String categoryId;
    private List<TradeFunction> functionsList;

    public TradeFunctionCategory(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return TradeHelper.getFunctionName(categoryId);
    }

    public List<TradeFunction> getFunctionsList() {
        return functionsList;
    }

    public void setFunctionsList(List<TradeFunction> functionsList) {
        this.functionsList = functionsList;
    }
}
