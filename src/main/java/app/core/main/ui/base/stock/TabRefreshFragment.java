package app.core.main.ui.base.stock;

/**
 * A tab page that reloads when its tab is tapped again.
 */
public interface TabRefreshFragment {
    void refresh();
}
