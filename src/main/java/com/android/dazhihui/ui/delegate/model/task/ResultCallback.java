package com.android.dazhihui.ui.delegate.model.task;

import app.core.base.net.packet.ResponseListener;

/** Hears what a LoadTask loaded; a load that failed reaches netException. */
public interface ResultCallback<T> extends ResponseListener {
    void onResult(T result);
}
