/*
 * Lists the user's watchlist groups and lets them be reordered, pinned to the top, renamed,
 * deleted or added. Group data is read from GroupManager into the groups field and shown through
 * OptionGroupManageAdapter, while each change goes to OptionGroupManagePresenter.
 * setupRecyclerView() must run first, because onReset(), the click handlers and the drag callbacks
 * all use the adapter it builds. Dragging records its start position in onItemDragStart, and
 * onItemDragEnd sends the new order only if the item actually moved. Adding can start from the
 * activity's "add_group" result or from the create dialog in onRefresh().
 */
package com.torvetor.market.option;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.torvetor.market.adapter.OptionGroupManageAdapter;
import com.torvetor.market.presenter.OptionGroupManagePresenter;
import com.torvetor.widget.NumLimitEditText;
import com.torvetor.widget.dialog.ViewConvertListener;

import app.ui.base.BaseFragment;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData.OptionGroup;
import app.ui.dialog.BaseDialog;
import app.dialog.BaseDialog2;
import app.dialog.DialogViewHolder;
import app.market.selfstock.StockListCallback;
import app.ThemeManager;
import app.callback.skin.resource.util.SkinResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

public class OptionGroupManageFragment extends BaseFragment<OptionGroupManagePresenter> implements StockListCallback, OnItemDragListener {

    /**
     * Built once in setupRecyclerView(); its data list is what gets reordered and sent for
     * sorting.
     */
    public OptionGroupManageAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Replaced on each loadGroups() call and handed to the adapter as its data.
     */
    public List<OptionGroup> groups;
    /**
     * Adapter position where the current drag began, compared with the drop position in
     * onItemDragEnd.
     */
    public int dragFromPosition;

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_option_group_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so it exists before the activity's add button can be pressed.
        // With this fragment as lifecycle owner, a result is delivered only while the fragment is
        // started, and only if the parent manager is the one the activity sets "add_group" on.
        getParentFragmentManager().setFragmentResultListener("add_group", this,
                (requestKey, result) -> {
                    presenter.addGroupWithCheck();
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    /**
     * Reloads groups and swaps them into the adapter, closing any open swipe menus first so no row
     * stays slid open over new data.
     */
    @Override
    public void onReset() {
        loadGroups();
        adapter.closeAllSwipeMenus();
        adapter.setNewData(groups);
    }

    @Override
    public OptionGroupManagePresenter getPresenter() {
        return new OptionGroupManagePresenter();
    }


    /**
     * Opens the "new group" dialog. The confirm button passes the typed text to
     * presenter.addGroup, and both buttons hide the keyboard before dismissing.
     */
    @Override
    public void onRefresh() {
        app.dialog.BaseDialog.newInstance().setLayoutId(R.layout.dialog_option_group_operate).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(DialogViewHolder holder, BaseDialog2 dialog) {
                NumLimitEditText editText = (NumLimitEditText) holder.getView(R.id.edt_content);
                editText.getEditText().setHint("请输入最多8个字符");
                editText.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Confirm is enabled only while the field holds text, so an empty name
                        // cannot be submitted after the user has typed.
                        holder.getView(R.id.btnConfirm).setEnabled(!TextUtils.isEmpty(s));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                holder.setText(com.android.dazhihui.R.id.title, "新建分组")
                        .setOnClickListener(R.id.btnConfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.addGroup(editText.getText());
                                KeyboardUtils.hideSoftInput(editText.getEditText());
                                dialog.dismiss();
                            }
                        })
                        .setOnClickListener(R.id.btnCancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyboardUtils.hideSoftInput(editText.getEditText());
                                dialog.dismiss();
                            }
                        });

                // Raises the keyboard as the dialog is built. Taps outside do not close the
                // dialog, so only the two buttons dismiss it and hide the keyboard again.
                KeyboardUtils.showSoftInput(editText.getEditText());
            }

        }).setCancelOutside(false).setWidth(ScreenUtils.getScreenWidth() * 3 / 4)
                .setDimAmount(0.6f).show(getChildFragmentManager());
    }

    /**
     * Must run before onReset or any drag or click callback, because those use the adapter and
     * recyclerView fields set here.
     */
    public void setupRecyclerView() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        loadGroups();
        adapter = new OptionGroupManageAdapter(groups);
        // The drag callback is tied to the adapter so that moves made by the touch helper change
        // the adapter's data list.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // With long-press dragging off, a drag starts only from the row's iv_group_drag handle.
        adapter.enableDragItem(itemTouchHelper, R.id.iv_group_drag, false);
        adapter.setOnItemDragListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter that was clicked and indexes its current
                // data, which may differ from the groups field after drags.
                OptionGroup group = ((List<OptionGroup>) adapter.getData()).get(position);
                if (view.getId() == R.id.right || view.getId() == R.id.iv_delete) {
                    // The group named "自选股" is protected by name. Both the swipe delete button and
                    // the delete icon are refused with a toast.
                    if (TextUtils.equals(group.getName(), "自选股")) {
                        ToastUtils.showShort("自选股分组不能删除");
                        return;
                    }
                    showDeleteDialog(group);
                } else if (view.getId() == R.id.iv_group_rename) {
                    if (TextUtils.equals(group.getName(), "自选股")) {
                        ToastUtils.showShort("自选股分组不支持修改名称");
                        return;
                    }
                    showRenameDialog(group);
                } else if (view.getId() == R.id.iv_group_top) {
                    // Pin to top: the group is removed from its position and put at index 0.
                    // Pinning position 3 makes it first, and the groups at 0 to 2 shift to 1 to 3.
                    // The whole reordered list then goes to the presenter.
                    List<OptionGroup> list = OptionGroupManageFragment.this.adapter.getData();
                    list.remove(position);
                    list.add(0, group);
                    presenter.sortGroups(list);
                }
            }
        });
    }

    /**
     * Reads the current groups from GroupManager, replacing the field without touching the
     * adapter; callers pass the result to the adapter themselves.
     */
    public final void loadGroups() {
        groups = GroupManager.getInstance().getGroups();
    }


    private void deleteGroup(OptionGroup group) {
        presenter.deleteGroup(group);
    }

    /**
     * Deleting asks for confirmation first, warning that the stocks in the group go with it. Only
     * the positive button calls deleteGroup, and cancel does nothing.
     */
    public final void showDeleteDialog(OptionGroup group) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.setContent("删除分组将同时删除分组内自选股，确定要删除该分组？");
        dialog.setPositiveButton(getResources().getString(R.string.confirm), () -> {
            deleteGroup(group);
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    public final void showRenameDialog(OptionGroup group) {
        app.dialog.BaseDialog.newInstance().setLayoutId(R.layout.dialog_option_group_operate).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(DialogViewHolder holder, BaseDialog2 dialog) {
                NumLimitEditText editText = (NumLimitEditText) holder.getView(R.id.edt_content);
                editText.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        holder.getView(R.id.btnConfirm).setEnabled(!TextUtils.isEmpty(s));

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Fills the field with the current name. This happens after the watcher is added,
                // so the watcher runs and enables confirm for a non-empty name.
                editText.getEditText().setText(group.getName());
                editText.getEditText().setHint("请输入分组名");
                // Places the cursor at the end of the name but never past index 8. A 5-character
                // name puts it at 5, and a 10-character name at 8.
                editText.getEditText().setSelection(Math.min(group.getName().length(), 8));
                holder.setText(com.android.dazhihui.R.id.title, "修改分组名称")
                        .setOnClickListener(R.id.btnConfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the group's id with the edited text, so the group is
                                // renamed by id rather than by its old name.
                                presenter.createGroup(group.getId(), editText.getText());
                                KeyboardUtils.hideSoftInput(editText.getEditText());
                                dialog.dismiss();
                            }
                        })
                        .setOnClickListener(R.id.btnCancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KeyboardUtils.hideSoftInput(editText.getEditText());
                                dialog.dismiss();
                            }
                        });

                KeyboardUtils.showSoftInput(editText.getEditText());
            }

        }).setCancelOutside(false).setWidth(ScreenUtils.getScreenWidth() * 3 / 4)
                .setDimAmount(0.6f).show(getChildFragmentManager());
    }


    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    /**
     * Highlights the dragged row with the skin's drag color and records where the drag began.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder) viewHolder).setBackgroundColor(R.id.content,
                SkinResourceUtils.getColor(ThemeManager.getContext(), R.attr.skin_option_group_drag_color));
        dragFromPosition = pos;
    }

    /**
     * Restores the row's normal skin background whether or not the item moved.
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        ((BaseViewHolder) viewHolder).setBackgroundColor(R.id.content,
                SkinResourceUtils.getColor(ThemeManager.getContext(), R.attr.skin_market_3x_bg));
        // Dropping where the drag started, for example picked up and released at 2, sends nothing
        // to the presenter.
        if(dragFromPosition == pos) return;
        // By now the drag callback has moved the item within the adapter's list, so the list
        // already holds the new order and is passed as it is.
        List<OptionGroup> list = adapter.getData();
        presenter.sortGroups(list);
    }
}
