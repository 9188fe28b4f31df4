/*
 * Receives a page position when it becomes selected or stops being selected.
 */
package app.ui.dialog;

public interface PageChangeListener {
    void onPageSelected(int position);

    void onPageDeselected(int position);
}
