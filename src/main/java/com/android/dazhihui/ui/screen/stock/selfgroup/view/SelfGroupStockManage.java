/*
 * Opens a multi-choice dialog of the user's self-selected groups, with each group ticked if its
 * codes already contain the stock. On OK, the ticks are compared with the state the dialog opened
 * with: unticked groups lose the stock, and newly ticked groups gain it. A null context or code
 * does nothing, and the title falls back to the code when no name is given. The other static
 * methods are aliases that call start.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData;

/** The group picker: ticks the self-selected groups holding a stock and applies the choice. */
public final class SelfGroupStockManage {

    /**
     * Not instantiable; used only through its static entry points.
     */
    private SelfGroupStockManage() {
    }

    public static void start(final Context context, final String code, final String name) {
        if (context == null || code == null) {
            return;
        }
        final GroupManager manager = GroupManager.getInstance();
        // The group list is read once when the dialog opens; names, before and checked all share
        // its indexes.
        final List<SelfGroupData.OptionGroup> groups = manager.getGroupList();
        String[] names = new String[groups.size()];
        final boolean[] before = new boolean[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).getName();
            before[i] = groups.get(i).getCodes().contains(code);
        }
        // A copy, so before keeps the opening state while the dialog writes the user's ticks into
        // checked; the comparison on OK depends on that.
        final boolean[] checked = before.clone();
        new AlertDialog.Builder(context)
                .setTitle(name != null ? name : code)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Removals first: leaving the default group leaves every group.
                    for (int i = 0; i < groups.size(); i++) {
                        if (before[i] && !checked[i]) {
                            manager.removeStockFromGroup(0, code, name, null, groups.get(i));
                        }
                    }
                    for (int i = 0; i < groups.size(); i++) {
                        // The add step checks live membership, not before, so a group that still
                        // holds the stock after the removals is skipped; for example, a group
                        // ticked at opening and still ticked is not added again.
                        if (checked[i] && !groups.get(i).getCodes().contains(code)) {
                            manager.addStocksToGroup(0, Collections.singletonList(code),
                                    Collections.singletonList(name), new GroupOperationCallback<Integer, String>() {
                                        @Override
                                        public void onFailure(String error) {
                                            // A failed add shows the error text as a short toast.
                                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                        }
                                    }, groups.get(i));
                        }
                    }
                })
                .show();
    }

    /**
     * Same as start.
     */
    public static void startAddToGroup(Context context, String code, String name) {
        start(context, code, name);
    }

    public static void showAddStock(Context context, String code, String name) {
        start(context, code, name);
    }

    public static void addToGroup(Context context, String code, String name) {
        start(context, code, name);
    }

    public static void showAddToGroup(Context context, String code, String name) {
        start(context, code, name);
    }
}
