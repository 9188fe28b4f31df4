package com.android.dazhihui.ui.model.stock;

/** Decides whether a kind of data (named by its tag, e.g. "量比") is asked for now. */
public interface SupportDecision {
    boolean support(String eventTag);
}
