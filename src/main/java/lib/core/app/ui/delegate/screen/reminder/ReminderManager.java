package lib.core.app.ui.delegate.screen.reminder;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.vote.reminder.VoteReminder;

/** 重要提醒 of a trade menu: asks for the pending shareholder-meeting votes and shows them on the attached page. */
public class ReminderManager {
    private static final ReminderManager INSTANCE = new ReminderManager();
    private WeakReference<Activity> activity;

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public ReminderManager attach(Activity activity) {
        this.activity = activity == null ? null : new WeakReference<>(activity);
        return this;
    }

    public void request() {
        Activity current = activity == null ? null : activity.get();
        if (current != null && !current.isFinishing()) {
            VoteReminder.getReminder().bind(current).showReminderIfNeeded();
        }
    }
}
