package app.net.http;

import java.lang.ref.WeakReference;

/** A page's reaction to data it waits for; it runs only while the page (its owner) lives. */
public abstract class InvokeHandler {
    private final WeakReference<Object> owner;

    public InvokeHandler(Object owner) {
        this.owner = new WeakReference<>(owner);
    }

    public final void invoke(Object object) {
        if (owner.get() != null) {
            invokeNextHandle(object);
        }
    }

    public abstract void invokeNextHandle(Object object);
}
