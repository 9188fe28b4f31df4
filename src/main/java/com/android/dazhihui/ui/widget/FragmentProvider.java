package com.android.dazhihui.ui.widget;

/**
 * A pager adapter that gives its tab indicator an icon per page. Adapters override the one of these
 * names they use; each default passes on to the next, the last means no icon.
 */
public interface FragmentProvider {
    default int getIconResId(int position) {
        return getPageIcon(position);
    }

    default int getPageIcon(int position) {
        return getPageIconResId(position);
    }

    default int getPageIconResId(int position) {
        return getItemPosition(position);
    }

    default int getItemPosition(int position) {
        return 0;
    }
}
