/*
 * Supplies a tab's title plus its selected and unselected icon values.
 */
package app.ui.dialog;

public interface TabInfo {

    int getTabSelectedIcon();

    int getTabUnselectedIcon();

    String getTabTitle();

}
