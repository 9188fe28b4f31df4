/*
 * Builds a sortable bond list table in a fragment and passes its loading, sorting, row clicks and
 * periodic refreshes to subclass hooks. onCreateView calls initBundle and then initView, which
 * finds the table and the bottom container. onActivityCreated then resolves the header config,
 * maps the stored sort column id to a column index, reads the page size and calls initTabGroup.
 * Scroll events keep firstPosition current, and the optional loop handler passes it to
 * autoLoopRequest on each tick. Visibility changes start or stop that loop, and onDestroyView
 * stops it and drops the handler.
 */
package app.market.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import app.ThemeManager;
import app.net.packet.NetRequest;
import app.ui.base.BaseFragment;
import app.delegate.dispatch.AppConfig;
import app.util.HeaderConfigHelper;
import app.util.StockNavigator;
import d.g.e.elderTable.ElderTableUtil;

import java.util.List;
import java.util.Vector;

/**
 * 债券市场
 */
public abstract class BaseBondListFragment extends BaseFragment {
    /**
     * Server column ids in header column order; filled from the header config in onActivityCreated
     * and read through getSequenceIdByColumn.
     */
    public int[] sequenceIds;

    /**
     * The table receives sortOrder == 0 as its direction flag; header clicks only ever set 0 or 1,
     * and a newly chosen column starts at 0.
     */
    public byte sortOrder = 1;
    /** 排序字段 主站id */
    public int sortColumnId = 0;
    /** 排序字段在数组中的index, 要小于[0,sequenceIds.length) */
    public int sortColumnIndex = 0;
    /** 每次请求包含多少股票 */
    public int pageSize = 30;
    /** 首条记录索引 */
    public int firstPosition = 0;

    /**
     * Comes from getChildHeaderConfig or the default built in onActivityCreated, and supplies the
     * titles, clickable flags, sequence ids and default sort index.
     */
    public HeaderConfigHelper.HeaderConfig headerConfig;
    public String[] headerTitles;
    public boolean[] columnClickable;
    public ElderTableLayoutGroup tableLayout;
    public LinearLayout bottomLayout;
    // 自动轮询
    public Handler loopHandler;

    /**
     * Returns 0 when the ids are not loaded or the index is outside [0, length). With ids {10,
     * 20}, column 1 gives 20 and column 2 gives 0.
     */
    public final int getSequenceIdByColumn(int columnIndex) {
        if (sequenceIds != null && columnIndex >= 0 && columnIndex < sequenceIds.length) {
            return sequenceIds[columnIndex];
        }
        return 0;
    }

    /**
     * Ends the table's loading state when a request times out; netException below does the same
     * for network errors.
     */
    @Override
    public void handleTimeout(NetRequest request) {
        super.handleTimeout(request);
        if (tableLayout != null) {
            tableLayout.finishLoading();
        }
    }

    @Override
    public void netException(NetRequest request, Exception e) {
        super.netException(request, e);
        if (tableLayout != null) {
            tableLayout.finishLoading();
        }
    }

    /**
     * Only creates the handler; nothing runs until startLoopRequest posts the first message. Each
     * tick requests from the saved firstPosition, removes any queued tick and schedules the next
     * one getRefreshInterval() seconds later (times 1000 for milliseconds), so at most one tick
     * stays queued.
     */
    public final void initAutoRequest() {
        loopHandler = new Handler(msg -> {
            if (msg.what == 119) {
                autoLoopRequest(firstPosition);
                loopHandler.removeMessages(119);
                loopHandler.sendEmptyMessageDelayed(119, AppConfig.getInstance().getRefreshInterval() * 1000);
            }
            return false;
        });
    }

    public void moveTableLayout() {
    }

    /**
     * Must run after initView and the header setup in onActivityCreated, because it uses
     * tableLayout, headerTitles and columnClickable.
     */
    public final void initTabGroup() {

        tableLayout.initConfig();
        tableLayout.setContinuousLoading(false);
        tableLayout.setHeaderHaveBottomDividerLine(false);
        tableLayout.setFirstColomnMaxWidth(0.4F);
        tableLayout.setColumnClickable(columnClickable);
        tableLayout.setmContentColumnClickArray(new boolean[]{false});
        // headerColumn
        tableLayout.setHeaderColumn(headerTitles);
        // column Align
        tableLayout.setColumnAlign(Paint.Align.CENTER);
        // 首行对齐方式
        tableLayout.setFirstColumnHeadAlign(Paint.Align.LEFT);
        // Shows the initial sort marker at the index resolved in onActivityCreated.
        tableLayout.setSortColumn(sortColumnIndex, sortOrder == 0);

        // 当前风格
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        tableLayout.changeLookFace(lookFace);

        // 表格回调接口
        tableLayout.setOnLoadingListener(new ElderTableLayoutGroup.OnLoadingListener() {

            @Override
            public void loadingDown(int count) {
                sendChildLoadDownRequest(count);
            }

            @Override
            public void loadingUp() {
                sendChildLoadUpRequest();
            }
        });

        // Scroll positions pass through ElderTableUtil.clampIndex before they are stored in
        // firstPosition, the value that autoLoopRequest later receives.
        tableLayout.setOnContentScrollChangeListener(new ElderTableLayoutGroup.ColumnInfo() {
            @Override
            public void onScrollYChange(int firstVisiblePosition, int offsetY) {
                // 保存当前首条索引，轮询使用
                firstPosition = resetFirstPosition(firstVisiblePosition);
            }

            @Override
            public int resetFirstPosition(int firstVisiblePosition) {
                return ElderTableUtil.clampIndex(this, firstVisiblePosition);
            }
        });

        tableLayout.setOnTableLayoutClickListener(new ElderTableLayoutGroup.OnTableLayoutClickListener() {

            @Override
            public void onCellClick(ElderTableLayoutGroup.RowData stockModel, int columnIndex, int width) {
            }

            @Override
            public void onItemClick(ElderTableLayoutGroup.RowData clickModel, int height) {
                // Builds a StockVo from each row's first value and first extra, and records the
                // position of the row that is identical (==) to the clicked one. If no row
                // matches, index stays 0. The whole list and that index go to StockNavigator.
                List<ElderTableLayoutGroup.RowData> stockVos = tableLayout.getDataModel();
                Vector<StockVo> stockVoList = new Vector<>();
                int index = 0;
                for (int i = 0; i < stockVos.size(); i++) {
                    ElderTableLayoutGroup.RowData s = stockVos.get(i);
                    if (s == clickModel) {
                        index = i;
                    }
                    stockVoList.add(new StockVo((String) s.values[0], (String) s.extras[0], s.type, s.marked));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVoList.get(index));
                StockNavigator.openStockDetail(getActivity(), stockVoList, index, bundle);
            }

            // 点击项排在首位，其后为全部列表数据
            @Override
            public void onItemDetailClick(ElderTableLayoutGroup.RowData clickModel) {
                // The clicked row is built with marked set to false and also appears again at its
                // own place, so the list is one entry longer than the table and position 0 is
                // opened.
                Vector<StockVo> stockVoList = new Vector<>();
                stockVoList.add(new StockVo((String) clickModel.values[0], (String) clickModel.extras[0], clickModel.type, false));
                List<ElderTableLayoutGroup.RowData> stockVos = tableLayout.getDataModel();
                for (int i = 0; i < stockVos.size(); i++) {
                    final ElderTableLayoutGroup.RowData s = stockVos.get(i);
                    stockVoList.add(new StockVo((String) s.values[0], (String) s.extras[0], s.type, s.marked));
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stockVoList.get(0));
                StockNavigator.openStockDetail(getActivity(), stockVoList, 0, bundle);
            }

            @Override
            public void onTableHeaderClick(int colId) {
                // Clicking the current sort column flips the order; another column becomes the
                // sort column at order 0. For example, id 20 at order 0 clicked again gives order
                // 1, and clicking id 10 then gives id 10 at order 0. The table is cleared and
                // refresh() reloads with the new sort.
                int sortColId = getSequenceIdByColumn(colId);
                if (sortColumnId == sortColId) {
                    sortOrder = (byte) (sortOrder == 0 ? 1 : 0);
                } else {
                    sortColumnId = sortColId;
                    sortOrder = 0;
                }

                tableLayout.setSortColumn(colId, sortOrder == 0);
                tableLayout.clearData();
                refresh();
            }
        });
    }

    /**
     * Runs from onCreateView, before onActivityCreated. It attaches the optional subclass bottom
     * view and applies the theme, which initTabGroup applies again.
     */
    public final void initView(View view) {
        tableLayout = view.findViewById(R.id.table_tableLayout);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        View bottom = getChildBottomLayout();
        if (bottom != null) {
            bottomLayout.addView(bottom);
        }
        // 当前风格
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        tableLayout.changeLookFace(lookFace);
    }

    /**
     * Returning null adds nothing to the bottom container.
     */
    public View getChildBottomLayout() {
        return null;
    }

    /**
     * Returning null makes onActivityCreated build the default "债券市场" config.
     */
    public HeaderConfigHelper.HeaderConfig getChildHeaderConfig() {
        return null;
    }

    public abstract void sendChildLoadUpRequest();

    public abstract void sendChildLoadDownRequest(int i);

    public void beforeOnActivityCreated() {}

    public void initBundle() {}

    /**
     * Only a true result creates the loop handler; otherwise startLoopRequest, stopLoopRequest and
     * onFragmentChanged do nothing.
     */
    public boolean needAutoRequest() {
        return false;
    }

    public void autoLoopRequest(int firstposition) {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        beforeOnActivityCreated();

        headerConfig = getChildHeaderConfig();
        if (headerConfig == null) {
            headerConfig = HeaderConfigHelper.create("债券市场");
        }
        if (headerConfig != null) {
            headerConfig.init();

            headerTitles = headerConfig.getHeaderTitles();
            // Copies the titles and the clickable flags element by element, so these fields are
            // arrays separate from the ones the config returned.
            String[] headTitle = new String[headerTitles.length];
            for (int i = 0; i < headTitle.length; i++) {
                headTitle[i] = headerTitles[i];
            }
            headerTitles = headTitle;

            boolean[] cumuCln = headerConfig.getColumnClickable();
            boolean[] oldArray = new boolean[cumuCln.length];
            for (int i = 0; i < oldArray.length; i++) {
                oldArray[i] = cumuCln[i];
            }
            columnClickable = oldArray;
            sequenceIds = headerConfig.getSequenceIds();
            // 尝试在数组中找sortColumnId对应的index
            boolean foundInArray = false;
            // A sortColumnId of 0 skips the search. With ids {10, 20, 30}, id 20 gives index 1,
            // while id 40 falls back to the config's default index and that column's id.
            if (sequenceIds != null && sortColumnId != 0) {
                for (int i = 0; i < sequenceIds.length; i++) {
                    if (sortColumnId == sequenceIds[i]) {
                        sortColumnIndex = i;
                        foundInArray = true;
                        break;
                    }
                }
            }

            // 找不到则取配置的默认排序列
            if (!foundInArray) {
                sortColumnIndex = headerConfig.getDefaultSortIndex();
                sortColumnId = getSequenceIdByColumn(sortColumnIndex);
            }
        }

        // 每次请求数
        pageSize = AppConfig.getInstance().getPageSize();

        // 列表配置
        initTabGroup();

        // 页面轮询配置
        if (needAutoRequest()) {
            initAutoRequest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.market_base_bond_list_fragment, container, false);

        // Runs before initView, so subclasses can read their arguments before views are looked up.
        initBundle();

        initView(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes queued ticks before the handler is dropped, so no tick runs after the view is
        // gone.
        stopLoopRequest();
        loopHandler = null;
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        if (loopHandler == null) {
            return;
        }
        if (!hidden) {
            startLoopRequest();
        } else {
            stopLoopRequest();
        }
    }

    /**
     * Clears any queued tick and fires one immediately; the handler then reschedules itself.
     */
    public void startLoopRequest() {
        if (loopHandler != null) {
            loopHandler.removeMessages(119);
            loopHandler.sendEmptyMessage(119);
        }
    }

    public void stopLoopRequest() {
        if (loopHandler != null) {
            loopHandler.removeMessages(119);
        }
    }
}
