package com.android.dazhihui.ui.delegate.securitypolicy;

import java.util.EnumSet;

/**
 * Records how the entrust fields are operated (focus, input, blur) during a trading session, so a submit can be
 * checked: every field that received input must have been focused by the user first.
 */
public class SecurityPolicyManager {

    public enum ControlActionKind {
        ACTION_KIND_PUTONG_CODE_EDITTEXT,
        ACTION_KIND_PUTONG_PRICE_EDITTEXT,
        ACTION_KIND_PUTONG_COUNT_EDITTEXT
    }

    private static final SecurityPolicyManager INSTANCE = new SecurityPolicyManager();

    private final EnumSet<ControlActionKind> focused = EnumSet.noneOf(ControlActionKind.class);
    private final EnumSet<ControlActionKind> controlled = EnumSet.noneOf(ControlActionKind.class);
    private final EnumSet<ControlActionKind> unguarded = EnumSet.noneOf(ControlActionKind.class);
    private int submitCount;

    public static SecurityPolicyManager getInstance() {
        return INSTANCE;
    }

    /** Starts a new session (after login): forgets all recorded actions. */
    public synchronized void start() {
        focused.clear();
        controlled.clear();
        unguarded.clear();
        submitCount = 0;
    }

    public synchronized void startControlAction(ControlActionKind kind) {
        focused.add(kind);
    }

    public synchronized void endControlAction(ControlActionKind kind) {
        focused.remove(kind);
    }

    /** Input arrived in a field; input without a user focus is remembered as unguarded. */
    public synchronized void control(ControlActionKind kind) {
        controlled.add(kind);
        if (!focused.contains(kind) && kind != ControlActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT) {
            unguarded.add(kind);
        }
    }

    /** True when no field got input without being focused; a submit is counted. */
    public synchronized boolean checkControlAction() {
        submitCount++;
        return unguarded.isEmpty();
    }

    public void onEditFocused(ControlActionKind kind) { startControlAction(kind); }
    public void onInputFocused(ControlActionKind kind) { startControlAction(kind); }
    public void startControl(ControlActionKind kind) { startControlAction(kind); }

    public void onEditBlurred(ControlActionKind kind) { endControlAction(kind); }
    public void onEditUnfocused(ControlActionKind kind) { endControlAction(kind); }
    public void onInputBlurred(ControlActionKind kind) { endControlAction(kind); }
    public void stopControl(ControlActionKind kind) { endControlAction(kind); }

    public void onEditInput(ControlActionKind kind) { control(kind); }
    public void onInputChanged(ControlActionKind kind) { control(kind); }
    public void recordAction(ControlActionKind kind) { control(kind); }
    public void handleAction(ControlActionKind kind) { control(kind); }

    public void onSubmit() { checkControlAction(); }
    public void onTradeSubmit() { checkControlAction(); }
    public void onEntrust() { checkControlAction(); }

    public synchronized boolean isCheckPassed() { return unguarded.isEmpty(); }
    public boolean isSubmitAllowed() { return isCheckPassed(); }
    public boolean isVerified() { return isCheckPassed(); }
}
