/*
 * Builds the page of a ComponentEntry by finding a public constructor whose parameter types
 * exactly match the runtime classes of the entry's arguments. Any lookup or construction failure
 * is rethrown as IllegalStateException with the entry's id and class name.
 */
package com.android.dazhihui.ui.delegate.core;

import java.lang.reflect.Constructor;

/** Creates the page of a ComponentEntry with the constructor that takes its arguments. */
public class ComponentFactory {

    public static Object create(ComponentEntry entry) {
        Class<?>[] types = new Class<?>[entry.args.length];
        for (int i = 0; i < types.length; i++) {
            // getConstructor needs an exact match. An Integer argument finds only an Integer
            // parameter, not int, and a subclass argument does not match a parameter of its
            // supertype.
            types[i] = entry.args[i].getClass();
        }
        try {
            Constructor<?> constructor = entry.type.getConstructor(types);
            return constructor.newInstance(entry.args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create component " + entry.id + " (" + entry.type.getName() + ")", e);
        }
    }
}
