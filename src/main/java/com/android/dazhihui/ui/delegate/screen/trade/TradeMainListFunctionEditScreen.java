/*
 * Lets the user view and edit which trade functions appear as shortcuts, using the normal trade
 * set or the margin trade set depending on TradeHelper.tradeType. A four-column grid shows the
 * selected function ids, and a list below shows every available function. Both adapters share the
 * activity's own lists, so adding from the list, removing from the grid and dragging in the grid
 * all change selectedFunctions directly. A header button toggles edit mode, which enables dragging
 * and changes what taps do. Leaving edit mode saves the selection to AppConstants, and exiting
 * asks about unsaved edits before finishing with result code 18 once anything was saved.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.NoScrollListView;

import app.config.AppConstants;
import app.trade.TradeHelper;
import app.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TradeMainListFunctionEditScreen extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public RecyclerView recyclerView;
    public NoScrollListView listView;
    public DzhHeader header;
    /**
     * Controls what taps do, whether dragging is allowed and which icons both adapters draw; it
     * starts false to match the header's initial right text.
     */
    public boolean editMode = false; // 编辑模式
    public ArrayList<TradeFunction> functions;
    /**
     * Ordered ids currently in the grid; this same list object is the grid adapter's items, so its
     * order is both the display order and the saved order.
     */
    public ArrayList<String> selectedFunctions;
    /**
     * Snapshot of selectedFunctions taken at load and after each save; isSelectionChanged compares
     * against it element by element.
     */
    public ArrayList<String> originalSelection;
    public TradeFunctionGridAdapter gridAdapter;
    public TradeFunctionListAdapter listAdapter;
    /**
     * Set once a save has written new settings; every exit path then calls setResult(18).
     */
    public boolean modified;
    /**
     * Evaluated once, when the activity is constructed; it picks the stored array, the resource
     * array and the save code the screen uses.
     */
    public boolean tradeMode = TradeHelper.tradeType == 0; // 是否为普通交易模式，否则为融资融券交易模式

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trademain_listfunction_edit_layout);
        // Views must be bound before setupViews and setItemClickListener use header, recyclerView
        // and listView.
        bindViews();
        setupViews();
        setItemClickListener();
    }

    public final void bindViews() {
        header = (DzhHeader) findViewById(R.id.dzhheader);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_selected_functions);
        listView = (NoScrollListView) findViewById(R.id.listview);
    }

    public final void setupViews() {
        header.create(this, this);
        selectedFunctions = new ArrayList<>();
        String[] temp;
        if (tradeMode) temp = AppConstants.tradeMainFunctions;
        else temp = AppConstants.marginMainFunctions;
        // Copies the saved shortcut ids but drops the one equal to trade_function_id_12, so that
        // function can be neither shown nor reordered here.
        for (int i = 0; i < temp.length; i++) {
            if(!temp[i].equals(getResources().getString(R.string.trade_function_id_12))) {
                selectedFunctions.add(temp[i]);
            }
        }
        // Cloned rather than shared, so later edits to selectedFunctions leave the snapshot
        // unchanged; the clone is shallow, but its String elements are immutable.
        originalSelection = (ArrayList<String>) selectedFunctions.clone();
        GridLayoutManager mLayoutManager = new GridLayoutManager(TradeMainListFunctionEditScreen.this, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        // Passes the live list, not a copy, so adapter moves and the activity's add and remove
        // calls stay in step.
        gridAdapter = new TradeFunctionGridAdapter(selectedFunctions);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Adds drag support; the callback itself refuses drags unless editMode is true.
        TradeFunctionItemTouchCallback callback = new TradeFunctionItemTouchCallback(gridAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        functions = new ArrayList<>();
        String[] data;
        if (tradeMode) data = getResources().getStringArray(R.array.TradeMenuMainFunctions);
        else data = getResources().getStringArray(R.array.MarginMenuMainFunctions);
        // Builds the full list from resources, again skipping trade_function_id_12, and marks each
        // entry selected by looking it up in selectedFunctions, which therefore must be filled
        // first.
        for (int i = 0; i < data.length; i++) {
            if (!data[i].equals(getResources().getString(R.string.trade_function_id_12))) {
                TradeFunction func = new TradeFunction(data[i], isFunctionSelected(data[i]));
                functions.add(func);
            }
        }
        listAdapter = new TradeFunctionListAdapter(functions);
        listView.setAdapter(listAdapter);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(null);
        listView.setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
    }

    /**
     * Linear scan using equals; returns false for a null id or for a null or empty selection.
     */
    public final boolean isFunctionSelected(String functionId) {
        if (selectedFunctions == null || selectedFunctions.size() == 0 || functionId == null) return false;
        for (int i = 0; i < selectedFunctions.size(); i++) {
            if (functionId.equals(selectedFunctions.get(i))) {
                return true;
            }
        }
        return false;
    }

    public final void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeFunction function = (TradeFunction) listAdapter.getItem(position);
                // In edit mode a tap can only add: tapping an entry that is already selected does
                // nothing, because removal happens by tapping its tile in the grid.
                if (editMode) {
                    if (!function.isIsSelected()) {
                        addFunction(function.getFunctionId());
                        notifyAdapters();
                    }
                } else {
                    TradeHelper.openFunction(((TradeFunction) listAdapter.getItem(position)).getFunctionId());
                }
            }
        });
    }

    /**
     * Appends the id to the end of the grid, then marks the first list entry with the same id as
     * selected. The caller must refresh the adapters afterwards.
     */
    public final void addFunction(String functionId) {
        selectedFunctions.add(functionId);
        for (int i = 0; i < functions.size(); i++) {
            if (functions.get(i).getFunctionId().equals(functionId)) {
                functions.get(i).setIsSelected(true);
                return;
            }
        }
    }

    /**
     * List.remove(Object) drops only the first matching id; the matching list entry is then
     * unmarked.
     */
    public final void removeFunction(String functionId) {
        selectedFunctions.remove(functionId);
        for (int i = 0; i < functions.size(); i++) {
            if (functions.get(i).getFunctionId().equals(functionId)) {
                functions.get(i).setIsSelected(false);
                return;
            }
        }
    }

    /**
     * The comparison is order-sensitive, so the same ids in a different order count as a change.
     * Example: original [A, B, C] and current [B, A, C] have equal size but differ at index 0, so
     * this returns true, which is how a drag alone triggers a save.
     */
    public final boolean isSelectionChanged() {
        if (originalSelection.size() != selectedFunctions.size()) return true;
        else {
            for (int i = 0; i < selectedFunctions.size(); i++) {
                if (!originalSelection.get(i).equals(selectedFunctions.get(i))) return true;
            }
        }
        return false;
    }

    /**
     * Returns early while the grid adapter does not yet exist. Both adapters are redrawn because
     * editMode and the selection state affect icons in each.
     */
    public final void notifyAdapters() {
        if (gridAdapter == null) return;
        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the selection matches the snapshot. Otherwise it copies the list into a
     * new array, replaces the static array for the current mode and asks AppConstants to persist
     * it with code 64 for normal mode or 66 for margin mode. It then resets the snapshot, so a
     * second call without new edits does nothing.
     */
    public final void saveSelection() {
        if (!isSelectionChanged()) return;
        modified = true;
        String[] task = new String[selectedFunctions.size()];
        for (int i = 0; i < selectedFunctions.size(); i++) {
            task[i] = selectedFunctions.get(i);
        }
        if (tradeMode) {
            AppConstants.tradeMainFunctions = task;
            AppConstants.getInstance().saveConfig(64);
        } else {
            AppConstants.marginMainFunctions = task;
            AppConstants.getInstance().saveConfig(66);
        }
        originalSelection = (ArrayList<String>) selectedFunctions.clone();
    }

    public void handleExit() {
        // Only asks while still in edit mode with unsaved changes; edits from an earlier edit
        // session were already saved when that session ended.
        if (editMode && isSelectionChanged()) {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(getResources().getString(R.string.tishixinxi));
            dialog.setContent("已添加功能有变动，是否保存设置？");
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    saveSelection();
                    if (modified) {
                        setResult(18);
                    }
                    finish();
                }
            });
            // Cancel discards the current edits but still reports result 18 if an earlier session
            // saved.
            dialog.setNegativeButton(getResources().getString(R.string.cancel), new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (modified) {
                        setResult(18);
                    }
                    finish();
                }
            });
            // Not cancelable, so the user must pick one of the two buttons to leave.
            dialog.setCancelable(false);
            dialog.showFrom(this);
        } else {
            if (modified) {
                setResult(18);
            }
            finish();
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 is the header's left button and tag 3 its right text button.
        int id = (int) v.getTag();
        switch (id) {
            case 0:
                handleExit();
                break;
            case 3:
                // Leaving edit mode saves before redrawing; entering it only flips the flag and
                // the label.
                if (editMode) {
                    editMode = false;
                    header.setRightText("编辑");
                    saveSelection();
                } else {
                    editMode = true;
                    header.setRightText("完成");
                }
                notifyAdapters();
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to handleExit so unsaved edits can be confirmed; super is not called for
        // this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.changeLookFace(lookFace);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
        // 16424 is passed straight through as the header style code, and the initial right text
        // matches editMode starting false.
        titleInfo.style = 16424;
        titleInfo.listener = this;
        titleInfo.title = "更多交易";
        titleInfo.rightText = "编辑";
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header instance handed over by DzhHeader in the field that OnChildClick and
        // changeLookFace use.
        this.header = header;
    }

    /**
     * Turns ItemTouchHelper drag events into reorders of the grid adapter and tints a tile while
     * it is dragged.
     */
    public class TradeFunctionItemTouchCallback extends ItemTouchHelper.Callback {
        public TradeFunctionGridAdapter adapter;

        public TradeFunctionItemTouchCallback(TradeFunctionGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Uses adapter positions, which reflect the moves applied so far; returning true tells
            // ItemTouchHelper the move was applied.
            final int fromPosition = source.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();
            int fp = source.getLayoutPosition();
            adapter.moveItem(fromPosition, toPosition);
            return true;
        }

        /**
         * Swipes never reach this method, since getMovementFlags gives no swipe directions.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * 设置拖拽位置有效范围
         * @return 需返回可拖拽范围的方向
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final TradeFunctionGridAdapter adapter = (TradeFunctionGridAdapter) recyclerView.getAdapter();
            // Returning 0 disables dragging outside edit mode; in edit mode a tile can move in all
            // four directions across the grid.
            if (!editMode) return 0;
            int position = viewHolder.getLayoutPosition();
            final int dragFlags =
                    ItemTouchHelper.LEFT
                            | ItemTouchHelper.UP
                            | ItemTouchHelper.RIGHT
                            | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when a drag ends and restores the white background that onSelectedChanged
            // replaced.
            super.clearView(recyclerView, viewHolder);
            TradeFunctionGridAdapter.TradeFunctionGridViewHolder holder = (TradeFunctionGridAdapter.TradeFunctionGridViewHolder) viewHolder;
            holder.container.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Only the start of a drag changes the background; the reset happens in clearView.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                TradeFunctionGridAdapter.TradeFunctionGridViewHolder holder = (TradeFunctionGridAdapter.TradeFunctionGridViewHolder) viewHolder;
                holder.container.setBackgroundColor(getResources().getColor(R.color.none));
            }
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (dX != 0 && dY != 0 || isCurrentlyActive) {
                TradeFunctionGridAdapter adapter = (TradeFunctionGridAdapter) recyclerView.getAdapter();
            }
        }
    }

    /**
     * Shows the selected ids as tiles; items is the activity's selectedFunctions list itself.
     */
    public class TradeFunctionGridAdapter extends RecyclerView.Adapter<TradeFunctionGridAdapter.TradeFunctionGridViewHolder> {
        public List<String> items;

        public class TradeFunctionGridViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout container;
            public TextView nameText;
            public ImageView stateIcon;

            public TradeFunctionGridViewHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_item);
                stateIcon = (ImageView) itemView.findViewById(R.id.img_function_state);
                nameText = (TextView) itemView.findViewById(R.id.tv_function);
            }
        }

        public TradeFunctionGridAdapter(List<String> data) {
            this.items = data;
        }

        @Override
        public TradeFunctionGridViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trademain_listfunction_edit_gridview_item_layout, parent, false);
            // Makes each tile fill its cell's width at a fixed dip45 height.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dip45)));
            final TradeFunctionGridViewHolder holder = new TradeFunctionGridViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is ignored when the holder has no adapter position, as happens while
                    // its item is removed or a data update is pending.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    String functionId = items.get(position);
                    // In edit mode, tapping a tile removes that function; otherwise the tap opens
                    // it.
                    if (editMode) {
                        removeFunction(functionId);
                        notifyAdapters();
                    } else {
                        TradeHelper.openFunction(functionId);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(TradeFunctionGridViewHolder holder, int position) {
            // The display name is looked up from the id on every bind.
            String name = TradeHelper.getFunctionName(items.get(position));
            holder.nameText.setText(name);
            // INVISIBLE keeps the icon's space, so tile text does not shift when edit mode
            // toggles.
            if (editMode) {
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.stateIcon.setVisibility(View.INVISIBLE);
            }
            holder.nameText.setText(name);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Moves one item by swapping adjacent pairs, so the items in between each shift by one.
         * Example: moving [A, B, C, D] from 0 to 2 swaps (0,1) to give [B, A, C, D], then (1,2) to
         * give [B, C, A, D]. notifyItemMoved then animates just that one move.
         */
        public void moveItem(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Lists every available function with its tip; it shares the activity's functions list, so
     * flags set by addFunction and removeFunction show up after notifyDataSetChanged.
     */
    public class TradeFunctionListAdapter extends BaseAdapter {
        public ArrayList<TradeFunction> functions;

        public TradeFunctionListAdapter(ArrayList<TradeFunction> functions) {
            this.functions = functions;
        }

        @Override
        public int getCount() {
            return functions.size();
        }

        @Override
        public Object getItem(int position) {
            return functions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the click listener only uses the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TradeFunctionListViewHolder holder;
            // A row's views are inflated once per recycled row, and its children are cached in a
            // holder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trademain_listfunction_edit_listview_item_layout, null);
                holder = new TradeFunctionListViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.img_function_state);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
                convertView.setTag(holder);
            } else {
                holder = (TradeFunctionListViewHolder) convertView.getTag();
            }
            holder.nameView.setText(functions.get(position).getFunctionName());
            holder.tipView.setText(functions.get(position).getFunctionTip());
            // Edit mode shows a check for selected entries and an add icon for unselected ones;
            // outside edit mode every row shows the same more icon.
            if (editMode) {
                if (functions.get(position).isIsSelected()) {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.trade_listfunctions_item_gou));
                } else {
                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.trade_listfunctions_item_add));
                }
            } else {
                holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_plate_more));
            }
            return convertView;
        }

        public class TradeFunctionListViewHolder {
            public ImageView icon;
            public TextView nameView;
            public TextView tipView;
        }
    }
}
