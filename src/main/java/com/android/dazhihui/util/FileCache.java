/*
 * Stores and loads one Serializable object per file name in the app's private files directory,
 * using Java object serialization. Reading and writing never throw: failures show up as null or
 * false. Aliases at the end forward to read and write.
 */
package com.android.dazhihui.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Keeps a serializable object (the maps the screens cache) in a file of the app's files dir. */
public final class FileCache {
    private FileCache() {
    }

    private static File file(Context context, String name) {
        // Strips one leading slash so "/quotes" and "quotes" name the same file. Other separators
        // are kept, and they point into subdirectories.
        return new File(context.getFilesDir(), name.startsWith("/") ? name.substring(1) : name);
    }

    /** The object stored under the name, or null when none is or it can't be read. */
    public static Object read(Context context, String name) {
        if (context == null) {
            return null;
        }
        File f = file(context, name);
        if (!f.exists()) {
            return null;
        }
        // try-with-resources closes the stream on every path. A changed class, a truncated file or
        // a cast problem all end in null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean write(Context context, String name, Serializable value) {
        if (context == null) {
            return false;
        }
        // FileOutputStream truncates the file on open, so a failed write leaves it unreadable and
        // read then returns null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, name)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Object readObject(Context context, String name) {
        return read(context, name);
    }

    public static boolean writeObject(Context context, String name, Serializable value) {
        return write(context, name, value);
    }

    public static boolean save(Context context, String name, Serializable value) {
        return write(context, name, value);
    }
}
