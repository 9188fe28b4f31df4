package com.android.dazhihui.ui.delegate.core;

/** A page the trade tab creates on demand: its id, its class and the arguments of its constructor. */
public class ComponentEntry {
    public final int id;
    public final Class<?> type;
    public final Object[] args;

    public ComponentEntry(int id, Class<?> type, Object[] args) {
        this.id = id;
        this.type = type;
        this.args = args;
    }
}
