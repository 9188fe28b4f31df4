/*
 * Callback contract pairing a dispose action with a getter for a BaseFragment holder.
 */
package app.ui.dialog;

import app.ui.base.BaseFragment;

public interface HolderCallback {
    void dispose();

    BaseFragment getHolder();
}
