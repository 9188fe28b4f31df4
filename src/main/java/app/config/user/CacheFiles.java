/*
 * Keeps one in-memory list of pushed messages, newest first, which the first getInstance call
 * fills from the preferences key as Gson JSON. addMessage, and changes made through getMessages,
 * only touch memory. Nothing reaches storage until save writes the whole list back under the same
 * key. getUnreadMessages filters that list into a new list that holds the same item objects.
 */
package app.config.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.notification.PushManager;
import app.util.PrefsHelper;

/** The user's box of pushed messages, kept in the preferences (save writes it). */
public final class CacheFiles {
    private static final String KEY = "PUSH_MESSAGE_BOX";
    private static CacheFiles instance;

    private final List<PushManager.MessageItem> messages = new ArrayList<>();

    public static synchronized CacheFiles getInstance() {
        if (instance == null) {
            instance = new CacheFiles();
            String json = PrefsHelper.getInstance().getString(KEY);
            // A missing or empty string leaves the list empty, and JSON that Gson reads as null is
            // skipped the same way.
            if (!TextUtils.isEmpty(json)) {
                List<PushManager.MessageItem> saved = new Gson().fromJson(json,
                        new TypeToken<List<PushManager.MessageItem>>() { }.getType());
                if (saved != null) {
                    instance.messages.addAll(saved);
                }
            }
        }
        return instance;
    }

    public List<PushManager.MessageItem> getMessages() {
        // Returns the field itself, so a caller's edits to it are what the next save writes.
        return messages;
    }

    /** The unread messages of the phone number (those pushed before a login have none). */
    public List<PushManager.MessageItem> getUnreadMessages(String phone) {
        List<PushManager.MessageItem> unread = new ArrayList<>();
        for (PushManager.MessageItem m : messages) {
            // A message with an empty phone matches any number passed in; one with a phone must
            // equal it exactly.
            if (m.unread == 1 && (TextUtils.isEmpty(m.phone) || TextUtils.equals(m.phone, phone))) {
                unread.add(m);
            }
        }
        return unread;
    }

    public void addMessage(PushManager.MessageItem message) {
        // Inserting at index 0 keeps the newest message first in memory and in the saved JSON.
        messages.add(0, message);
    }

    public void save() {
        PrefsHelper.getInstance().putString(KEY, new Gson().toJson(messages));
    }
}
