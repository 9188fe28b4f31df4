package app.common.main.ui.widget.indicator.navigator;

/** The tab strip a MagicIndicator holds: told when it is attached, detached and when a page is selected. */
public interface MagicNavigator {
    void onAttached();

    void onDetached();

    void onPageSelected(int position);
}
