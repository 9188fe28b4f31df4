/*
 * Forwards group create, delete, add and sort requests to GroupManager and reports each outcome
 * with a toast and a view callback, onReset or onRefresh. Every asynchronous result first checks
 * that a view is still attached and drops the result if not. Deletion also updates the
 * SELF_GROUP_SELECTED_ID_TAG preference that OptionTabLayout reads to restore its selection.
 * Adding a group is a two-step path: addGroupWithCheck gates on the group limit, login and a prior
 * sync, then asks the view to refresh.
 */
package com.torvetor.market.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.mvp.presenter.BasePresenter;

import app.jump.ActivityLifecycleTracker;
import app.market.selfstock.StockListCallback;
import app.ui.dialog.BaseDialog;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData;
import app.util.NumberUtil;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class OptionGroupManagePresenter extends BasePresenter<StockListCallback> {

    /**
     * An empty name stops here with a toast and never reaches GroupManager; the id is passed
     * through unchanged.
     */
    public void createGroup(long id, String group) {
        if (TextUtils.isEmpty(group)) {
            showToast("请输入组名！");
            return;
        }
        GroupManager.getInstance().createGroup(new GroupOperationCallback<String, String>() {
            @Override
            public void onFailure(String data) {
                if (view == null) {
                    return;
                }
                showToast(data);
            }

            @Override
            public void onSuccess(String data) {
                if (view == null) {
                    return;
                }
                showToast(data);
                view.onReset();
            }
        }, id, group);
    }

    public void deleteGroup(SelfGroupData.OptionGroup group) {
        GroupManager.getInstance().deleteGroup(new GroupOperationCallback<String, String>() {
            @Override
            public void onFailure(String data) {
                if (view == null) return;
                showToast(data);
            }

            @Override
            public void onSuccess(String data) {
                if (view == null) return;
                List<SelfGroupData.OptionGroup> tabItems = GroupManager.getInstance().getGroups();
                // If the deleted group was the saved selection, the tag moves to the first group
                // in the list read after deletion. For example, deleting id 5 while the tag is "5"
                // stores the first remaining group's id. Any other tag is left alone.
                if (PrefsHelper.getInstance(getContext()).getString("SELF_GROUP_SELECTED_ID_TAG").equals(String.valueOf(group.getId()))) {
                    PrefsHelper.getInstance(getContext()).putString("SELF_GROUP_SELECTED_ID_TAG", String.valueOf(tabItems.get(0).getId()));
                }
                showToast(data);
                view.onReset();
            }
        }, group);
    }

    public void addGroup(String group) {
        GroupManager.getInstance().addGroup(new GroupOperationCallback<String, String>() {
            @Override
            public void onFailure(String data) {
                if (view == null) {
                    return;
                }
                // A failure payload that parses to 5 gets a dialog offering a cloud sync; any
                // other payload is shown as a toast.
                if (NumberUtil.toInt(data) == 5) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(getContext().getResources().getString(R.string.warn));
                    dialog.setContent("云端自选分组超上限，请先同步云端，再进行自选增减操作!");
                    dialog.setConfirmButton("同步", () -> syncCloud());
                    dialog.setCancelButton(getContext().getString(R.string.cancel), null);
                    dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                } else {
                    showToast(data);
                }
            }

            // Reports the sync only by toast; it neither retries the add nor resets the view.
            private void syncCloud() {
                Toast.makeText(getContext(), "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                GroupManager.getInstance().syncGroups(new GroupOperationCallback() {
                    @Override
                    public void onFailure(Object data) {
                        Toast.makeText(getContext(), "网络异常，同步失败！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(getContext(), "同步成功！", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onSuccess(String data) {
                if (view == null) {
                    return;
                }
                showToast("添加自选股分组成功！");
                view.onReset();
            }
        }, group);
    }

    public void addGroupWithCheck() {
        // The limit check runs before the login check: 8 or more synced groups stops with a toast,
        // while a user who is not logged in is turned away silently.
        if (GroupManager.getInstance().getSyncedGroups() != null && GroupManager.getInstance().getSyncedGroups().size() >= 8) {
            showToast("超分组上限！");
            return;
        }
        if (!GroupManager.getInstance().isLogin(null)) {
            return;
        }
        if (GroupManager.getInstance().getSyncedGroups() == null || GroupManager.getInstance().getSyncedGroups().isEmpty()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getContext().getResources().getString(R.string.warn));
            dialog.setContent("添加分组前至少需要先进行一次自选股分组同步，是否同步？");
            dialog.setConfirmButton(getContext().getResources().getString(R.string.confirm), () -> syncSelfGroups());
            dialog.setCancelButton(getContext().getString(R.string.cancel), null);
            dialog.showFrom(getActivity());
        } else {
            // With synced groups present, the view is told to refresh.
            view.onRefresh();
        }
    }

    /**
     * A successful sync leads to the same onRefresh as the already-synced branch; a failure shows
     * its toast even with no view attached.
     */
    private void syncSelfGroups() {
        Toast.makeText(getContext(), "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
        GroupManager.getInstance().syncGroups(new GroupOperationCallback() {
            @Override
            public void onFailure(Object data) {
                Toast.makeText(getContext(), "网络异常，同步失败！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Object data) {
                if (view == null) {
                    return;
                }
                view.onRefresh();
            }
        });
    }

    /**
     * Copies the list and sets each group's sort to its position, e.g. [A, B, C] get 0, 1, 2. The
     * copy holds the same group objects, so the caller's items carry the new values too.
     */
    public void sortGroups(List<SelfGroupData.OptionGroup> originGroups) {
        List<SelfGroupData.OptionGroup> newGroups = new ArrayList<>(originGroups);
        for (int i = 0; i < newGroups.size(); i++) {
            SelfGroupData.OptionGroup item = newGroups.get(i);
            item.setSort(i);
        }
        GroupManager.getInstance().sortGroups(new GroupOperationCallback<String, String>() {
            @Override
            public void onFailure(String data) {
                if (view == null) {
                    return;
                }
                showToast(data);
            }

            @Override
            public void onSuccess(String data) {
                if (view == null) {
                    return;
                }
                showToast(data);
                view.onReset();
            }
        }, newGroups);
    }
}
