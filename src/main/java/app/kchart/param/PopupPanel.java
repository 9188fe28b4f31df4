package app.kchart.param;

/**
 * Minimal contract for a panel that can report whether it is showing and be closed.
 */
public interface PopupPanel {
    boolean isShowing();

    void dismiss();
}
