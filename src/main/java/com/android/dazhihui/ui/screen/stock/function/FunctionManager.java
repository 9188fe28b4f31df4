package com.android.dazhihui.ui.screen.stock.function;

import android.content.Context;

import com.android.dazhihui.ui.delegate.model.task.LoadTask;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;

import app.ThemeManager;

/** Finds a configured function (its link) by id among the functions the config server sent; null when unknown. */
public class FunctionManager {
    private static final FunctionManager INSTANCE = new FunctionManager();

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    public LoadTask<FunctionItemInfo> requestFunction(String funcId, Context context) {
        return new LoadTask<>(() -> ThemeManager.getInstance().getHomeFunctions().get(funcId));
    }
}
