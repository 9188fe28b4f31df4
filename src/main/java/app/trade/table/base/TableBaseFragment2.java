/*
 * Drives a paged trade query screen: it fetches rows from the server page by page and shows them
 * either in a TableLayoutGroup or in a pull-to-refresh ListView backed by InfoQueryAdapter.
 * onCreateView runs a fixed sequence: it loads column names and ids for the category, lets the
 * subclass set mode flags and layouts, reorders the columns, configures the table and the list,
 * and loads data only if the page is visible. requestData sends a TradePacket carrying the offset,
 * page size and last page key, and remembers it as currentRequest. handleResponse processes only
 * the reply to that request, turning each server row into coloured cell texts plus a row code and
 * feeding both views. The paging fields are shared by the table's loading listener, the list's
 * refresh listener and the response handler, and resetQuery puts them back to the first page.
 */
package app.trade.table.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.jump.ActivityLifecycleTracker;
import app.trade.delegate.main.BaseTradeFragment;
import app.trade.table.base.contract.TableViewContract;
import app.net.StateUpdater;
import app.ui.infoquery.InfoQueryAdapter;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must supply initLayout, loadInitialData and onRowClicked; every other hook has an
 * empty or pass-through default, so overriding one changes only that step of the fixed create,
 * request and response sequence.
 */
public abstract class TableBaseFragment2 extends BaseTradeFragment
        implements TableViewContract {

    // ==================== 核心数据 ====================
    public String[] columnNames;
    /**
     * Parallel to columnNames: entry i is the server key whose value fills display column i. The
     * reorder methods replace both arrays together, so their order stays matched.
     */
    public String[] columnIds;
    /**
     * Raw category read from the "category" argument in readArguments (0 when absent). It must be
     * set before onCreateView, because initCategoryIndex maps it there.
     */
    public int category;
    /**
     * Keeps the arrays loaded by loadCategory in their server order. The reorder methods assign
     * new arrays to columnNames and columnIds instead of changing these, so row clicks and the
     * list adapter always see the original order.
     */
    public String[] defaultColumnNames;
    public String[] defaultColumnIds;

    public int fundTabPosition; // 基金TAB下标
    /**
     * Mapped category, also sent as the function id string in every request built by requestData.
     */
    public int categoryIndex;

    // ==================== 查询参数 ====================
    public int pageSize = DeviceUtils.isLargePage() ? 100 : 20;
    /**
     * Row offset sent under key 1206. The table listener sets it from the loaded row count, the
     * list listener sets it from nextOffset, and resetQuery and loadingUp set it back to 0.
     */
    public int pageOffset = 0;
    /**
     * Offset of the next page for the pull-up list. Each pull copies it into pageOffset and then
     * adds pageSize. With a normal page size, the first pull after a reset goes 20 → offset 20,
     * next 30.
     */
    public int nextOffset = DeviceUtils.isLargePage() ? 100 : 20;
    /**
     * -1 means the server gave no total. In that case paging relies on hasMoreData, and
     * handleResponse may set this to the size of a short final page.
     */
    public int totalCount = -1;
    /**
     * Paging cursor echoed to the server under key 1972 (empty string when null). handleResponse
     * takes it from the first or last row, and resetQuery clears it.
     */
    public String lastPageKey;

    // ==================== 表格数据 ====================
    public String[][] cellTexts = null;
    public int[][] cellColors = null;

    // ==================== 视图相关 ====================
    public View rootView;
    public FrameLayout topContainer = null;
    public FrameLayout contentContainer = null;
    public FrameLayout bottomContainer = null;
    public FrameLayout parentBottomContainer = null;
    public LayoutInflater inflater = null;
    /**
     * Table view found in findViews. setupTable, resetQuery and handleResponse all use it without
     * a null check, so it must exist in trade_base_table_layout.
     */
    public TableLayoutGroup table;
    public FrameLayout customContainer;

    // ==================== 列表视图 ====================
    public DzhRefreshListView refreshList;  // 列表刷新布局
    public ListView listView;               // 列表
    public InfoQueryAdapter adapter;        // 列表适配器

    // ==================== 状态标志 ====================
    public boolean specialStock = false;
    /**
     * Mode flags that subclasses set in initCategoryFlag. setupTable reads them to choose one
     * column reordering, and handleResponse reads them to choose the column that supplies each
     * row's code.
     */
    public boolean sortMode = false;
    public boolean textSortMode = false;
    public boolean use1090Column = false;
    public boolean queryMode = false;
    public boolean optionMode = false;
    public boolean use2285Column = false;
    public boolean use6002Column = false;
    /**
     * Column id that reorderColumnsBySelection moves to the front in text sort mode. When empty,
     * the first column is used.
     */
    public String defaultSortKey = "";
    /**
     * Column id set by setDefaultSort. With defaultSortCode and defaultSortName it turns on the
     * default reordering, and in the fallback branch of handleResponse it names the column read
     * into each row's code.
     */
    public String sortKey;
    public String defaultSortName;
    public String defaultSortCode;
    /**
     * When true and no earlier flag matched, setupTable uses reorderColumnsProduct and
     * handleResponse takes the row code from column 1036.
     */
    public boolean codeSortMode = false;
    /**
     * Set by reorderColumnsBySelection only when both 1036 and 1037 were merged into the leading
     * column. In text sort mode it makes rows take their code from 1036.
     */
    public boolean nameCodeSorted;
    /**
     * Set by reorderColumnsWithCode when column 1037 was found and replaced by the leading
     * name/code column. It gates the 1036 row code for sort and query modes.
     */
    public boolean nameCodeAdded;
    /**
     * Key whose row values decide the order of each response page. The special value
     * "reverse_sort" reverses the page instead, and an empty value leaves the server order.
     */
    public String sortField = "";

    // ==================== 其他参数 ====================
    public String subTitle = "";
    public String queryStartDate = "";
    public String queryEndDate = "";

    // ==================== 分页相关 ====================
    public boolean hasMoreData; // 是否有更多数据（未知总数时）
    /**
     * False from the moment requestData sends a request until a reply for the current request
     * parses successfully.
     */
    public boolean hasLoaded;
    /**
     * Row index from the last table click. It is stored even when the bounds check below rejects
     * the click.
     */
    public int selectedRow;
    public TableLayoutGroup.RowData selectedItem;

    // ==================== 请求相关 ====================
    public TradeRequest currentRequest;

    // ==================== 监听器 ====================
    public OnLoadResultListener stateListener;
    /**
     * Receives the clicked row with defaultColumnNames and defaultColumnIds, not the reordered
     * arrays, so a subclass looks up fields by their original positions.
     */
    public abstract void onRowClicked(TableLayoutGroup.RowData item, int position, String[] columnNames, String[] columnIds);


    /**
     * 数据加载结果回调，参数为true表示无数据
     *
     */
    public interface OnLoadResultListener {
        /**
         * Called with true when a reset cleared the data or the first page came back empty, and
         * with false when a reply contains rows or data is already shown.
         */
        void onLoadResult(Boolean flag);
    }


    /**
     * Fragment界面创建时调用
     *
     * @param inflater 布局填充器，用于将XML布局转换为View对象
     * @param container 父容器，Fragment的根视图将添加到此容器中
     * @param savedInstanceState Fragment之前保存的状态，如果是第一次创建则为null
     * @return 返回Fragment的根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 填充交易基础表格布局，不附加到父容器（由Fragment管理）
        rootView = inflater.inflate(R.layout.trade_base_table_layout, container, false);
        this.inflater = inflater;                                                                              // 保存LayoutInflater引用，供后续动态加载布局使用

        // Column arrays must be loaded before setupTable reorders them, and flags must be set
        // before setupTable reads them, so these two calls come first.
        initCategoryIndex();    // 初始化分类索引，从category映射到内部分类索引
        initCategoryFlag();     // 子类按分类设置表格模式标志（如specialStock）
        findViews();                                      // 查找并绑定所有视图组件，包括各个容器和table
        applyQueryStyle(QueryStyle.NEW);               // 应用新查询样式（表格形式）
        initLayout();           // 子类初始化布局，创建符合业务需求的布局结构（如添加查询框、状态栏等）
        initTopViews();         // 子类初始化顶部区域视图，添加顶部筛选、搜索等控件
        initContentViews();     // 子类初始化内容区域视图，添加特殊内容显示组件
        initBottomViews();      // 子类初始化底部区域视图，添加底部工具栏、分页等控件
        // Runs after the subclass layout hooks, so any column or flag changes they make are
        // reflected in the header.
        setupTable();            // 配置表格组件：设置列头、刷新监听、点击事件等
        // Creates listView and adapter. handleResponse and resetQuery use both without null
        // checks, so no request may complete before this step.
        setupRefreshList();

        // A page that is not visible yet skips its first load here, so loading it later is left to
        // subclass code.
        if (this.getUserVisibleHint()) {
            this.loadInitialData();
        }
        return rootView;
    }

    /**
     * 初始化顶部视图区域
     * 由子类重写以添加顶部筛选、搜索、标题栏等控件
     * 此方法在 findViews() 之后、setupTable() 之前被调用
     */
    public void initTopViews() {
        // 子类可重写此方法添加顶部控件
    }

    /**
     * 初始化内容区域视图
     * 由子类重写以添加特定内容显示组件
     * 此方法在 initTopViews() 之后、setupTable() 之前被调用
     */
    public void initContentViews() {
        // 子类可重写此方法添加内容区域特定控件
    }

    /**
     * 初始化底部视图区域
     * 由子类重写以添加底部工具栏、分页控件、操作按钮等
     * 此方法在 setupTable() 之前被调用
     */
    public void initBottomViews() {
        // 子类可重写此方法添加底部控件
    }

    /**
     * 初始化布局（抽象方法，子类必须实现）
     * 在此方法中动态加载和配置 topContainer、contentContainer、bottomContainer
     * 此方法在 findViews() 之后、setupTable() 之前被调用
     */
    public abstract void initLayout();

    /** Sets the page's mode flags from its category, before the table is built. */
    public void initCategoryFlag() {
    }

    /**
     * 设置顶部视图
     * 将自定义布局添加到顶部容器
     * @param topView 顶部视图布局（如查询框、筛选器等）
     */
    public void setTopView(View topView) {
        // Null is ignored and the current top view stays. Otherwise the view replaces everything
        // in topContainer, full width and wrapping its height.
        if (topView == null) return;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topContainer.removeAllViews();
        topContainer.addView(topView, params);
    }

    /**
     * 查找视图
     *
     */
    public final void findViews() {
        // Each lookup casts to FrameLayout, so the layout must declare these ids as FrameLayouts
        // or creation fails with a ClassCastException.
        contentContainer = (FrameLayout) rootView.findViewById(R.id.flContent);       // 查找中间内容区域容器
        topContainer = (FrameLayout) rootView.findViewById(R.id.flTop);               // 查找顶部区域容器
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.flBottom);         // 查找底部区域容器
        parentBottomContainer = (FrameLayout) rootView.findViewById(R.id.flParentBottom); // 查找父级底部容器
        // 查找表格布局组件
        table = (TableLayoutGroup) rootView.findViewById(R.id.tableLayout);
        // Found here, but configured only in setupRefreshList, after setupTable.
        refreshList = (DzhRefreshListView) rootView.findViewById(R.id.cardlist_listview);
    }

    /**
     * Called from setupRefreshList after the adapter is built and before its titles are set and it
     * is attached to listView, so listeners set here are in place before any rows arrive.
     */
    public void setAdapterWiring(InfoQueryAdapter adapter) {
        // 子类可重写此方法对适配器进行额外配置
    }

    /**
     * 设置内容视图
     * 将自定义布局添加到内容主体区域
     * @param contentView 自定义内容视图
     */
    public void setContentView(View contentView) {
        // Wraps the view in full-width, wrap-height parameters and passes it on. Null is ignored.
        if (contentView == null) return;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentViewWithParams(contentView, params);
    }

    /**
     * 直接设置内容视图及参数
     * 允许直接传入 LayoutParams，用于更精细的视图控制
     * @param contentView 自定义内容视图
     * @param params 布局参数
     */
    public void setContentViewWithParams(View contentView, ViewGroup.LayoutParams params) {
        // Null view or null params leaves the current content. Otherwise every existing child of
        // contentContainer is replaced.
        if (contentView == null || params == null) return;
        contentContainer.removeAllViews();
        contentContainer.addView(contentView, params);
    }

    /**
     * 设置底部视图
     * 将自定义布局添加到底部父容器
     * @param bottomView 底部视图布局（如分页栏、操作按钮等）
     */
    public void setBottomView(View bottomView) {
        // Replaces the children of parentBottomContainer, not bottomContainer, so subclasses that
        // add to bottomContainer keep their views.
        if (bottomView == null) return;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parentBottomContainer.removeAllViews();
        parentBottomContainer.addView(bottomView, params);
    }

    /**
     * 表格组件初始化完成回调
     * 在 setupTable() 完成核心配置后立即调用，子类可在此进行额外的表格定制
     * 此方法在表格配置监听器之前被调用
     * @param table 已初始化的表格组件
     */
    public void onTableReady(TableLayoutGroup table) {
        // 子类可重写此方法进行表格额外配置
    }

    /**
     * 设置自定义视图
     *
     */
    public void setCustomView(View view) {
        if (view == null) return;
        // The container is looked up on each call rather than in findViews, so customContainer
        // stays null until this method first gets a non-null view.
        customContainer = (FrameLayout) rootView.findViewById(R.id.customtableLayout);
        // 创建布局参数，设置视图宽度为匹配父容器，高度为包裹内容
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 移除自定义容器中的所有现有子视图
        customContainer.removeAllViews();
        // 将传入的视图添加到自定义容器中，应用设置的布局参数
        customContainer.addView(view, params);
    }


    /**
     * Picks at most one column reordering from the flags. Special stock, sort, query and option
     * modes always go to reorderColumnsWithCode. Otherwise the first true test wins, in this
     * order: 1090, 6002, 2285 (keeps the order), default sort, text sort, code sort. It then
     * styles the table and installs the paging and click listeners.
     */
    public final void setupTable() {
        // 如果不是特殊股票模式、不是排序模式、不是查询模式、不是期权模式
        if (!(specialStock || sortMode || queryMode || optionMode)) {
            // 如果使用1090列，重新排列列名和列ID，将名称放到第一位
            if (use1090Column) {
                reorderColumnsWithName();
                // 如果使用6002列，重新排列列名和列ID，将名称和代码放到第一位
            } else if (use6002Column) {
                reorderColumnsWithNameCode();
            } else if (use2285Column) {
                // 保持原有列顺序
                // 如果配置了默认排序
            } else if (!TextUtils.isEmpty(sortKey) && !TextUtils.isEmpty(defaultSortCode)
                    && !TextUtils.isEmpty(defaultSortName)) {
                // 如果配置了默认排序，按默认排序重新排列列名和列ID
                reorderColumnsByDefault();
                // 如果是文本排序模式，按选中的排序键重新排列列名和列ID
            } else if (textSortMode) {
                reorderColumnsBySelection(defaultSortKey);
                // 如果是品种排序模式，根据品种名称和编码重新排列列名和列ID
            } else if (codeSortMode) {
                reorderColumnsProduct();
            }
            // 如果是特殊股票模式、排序模式、查询模式、期权模式之一
        } else {
            // 按代码重新排列列名和列ID
            reorderColumnsWithCode();
        }

        // 允许子类在表格核心配置前进行自定义设置
        onTableSetup(table);

        // 设置列头数据
        table.setHeaderColumn(columnNames);
        // 关闭下拉刷新功能
        table.setPullDownLoading(false);
        // 禁用表格中的可点击列
        table.setColumnClickable(null);
        // Keeps loadingDown firing as the user scrolls to the bottom. The listener below stops it
        // through finishLoading once all rows are in.
        table.setContinuousLoading(true);
        // 设置列头背景色为浅灰色
        table.setHeaderBackgroundColor(getResources().getColor(R.color.list_background_gray));
        // 设置列头分隔线为交易风格的分隔线图片
        table.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        // 设置不显示列头的单独分隔线
        table.setDrawHeaderSeparateLine(false);
        // 设置列头文字颜色为灰色
        table.setHeaderTextColor(getResources().getColor(R.color.gray));
        // 设置列头文字大小为较小的字体尺寸
        table.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        // 设置列头高度为30dp
        table.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        // 设置表格左边距为25像素
        table.setLeftPadding(25);
        // 设置每行的分隔线为交易风格的分隔线图片
        table.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        // 设置表格行被选中时的背景高亮图片为交易按下状态图片
        table.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        // 设置股票名称列的文字颜色
        table.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        // 设置第一列使用与其他列不同的颜色区分
        table.setFirstColumnColorDifferent(true);

        // 允许子类在表格配置完成后进行自定义设置
        onTableReady(table);

        // 设置表格加载更多数据的事件监听器
        table.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            // 当用户滑动到表格底部时触发此回调，loadMoreRows为已加载的行数
            @Override
            public void loadingDown(int loadMoreRows) {
                // 如果总记录数为-1（未获取到总记录数）
                if (totalCount == -1) {
                    // 如果还有更多数据可以加载
                    if (hasMoreData) {
                        // 大分页模式每页100条，否则每页10条
                        pageSize = !DeviceUtils.isLargePage() ? 10 : 100;
                        // The loaded row count becomes the next offset. For example, after 20 rows
                        // with a known total of 45, this asks for offset 20 with 10 rows on a
                        // normal device.
                        pageOffset = loadMoreRows;
                        // 请求数据
                        requestData(false);
                        // 如果没有更多数据
                    } else {
                        // 表格停止加载更多
                        table.finishLoading();
                    }
                    // 如果当前加载的偏移量已达到或超过总记录数
                } else if (loadMoreRows >= totalCount) {
                    // 表格停止加载更多
                    table.finishLoading();
                    // 如果还有更多数据可以加载
                } else {
                    // 大分页模式每页100条，否则每页10条
                    pageSize = !DeviceUtils.isLargePage() ? 10 : 100;
                    pageOffset = loadMoreRows;
                    // 请求数据
                    requestData(false);
                }
            }

            // 当用户滑动到表格顶部时触发此回调
            @Override
            public void loadingUp() {
                // 大分页模式首次加载每页100条，否则每页20条
                pageSize = DeviceUtils.isLargePage() ? 100 : 20;
                // Restarts from offset 0 with the first-page size. Unlike resetQuery, it keeps
                // lastPageKey and the loaded rows.
                pageOffset = 0;
                // 请求数据
                requestData(false);
            }
        });

        // 设置表格行点击事件的监听器
        table.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {

            // 当用户点击表格某一行时触发此回调
            @Override
            public void onTableRowClick(TableLayoutGroup.RowData item, int row) {
                // The row and item are stored before the bounds check, so a rejected click still
                // updates selectedRow and selectedItem.
                selectedRow = row;
                selectedItem = item;
                // Only indexes inside the table's current data model reach the subclass. For
                // example, with 5 rows, index 5 or -1 is dropped.
                if (selectedRow >= 0 && selectedRow <= table.getDataModel().size() - 1) { // 防越界
                    TableBaseFragment2.this.onRowClicked(selectedItem, row, defaultColumnNames, defaultColumnIds);
                }
            }

            @Override
            public void onTableHeaderClick(int col) {

            }

            // 当用户点击表格某一列时触发此回调（空实现）
            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData rowData, int row, int col) {
            }

            // 空实现
            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
            }
        });

    }

    /**
     * Runs after the column reordering but before setHeaderColumn, so a subclass can still change
     * columnNames here and the header will show the change.
     */
    public void onTableSetup(TableLayoutGroup table) {
        // 可重写此方法进行表格额外配置
    }

    /**
     * 根据默认排序的重新排列列名和列ID
     * 将默认排序列放到第一列
     */
    public final void reorderColumnsByDefault() {
        // 如果列名数组为空或列ID数组为空，或者列名和列ID的长度不一致或少于4列，则直接返回不处理
        if (columnNames == null || columnIds == null || columnNames.length != columnIds.length || columnNames.length < 4) {
            // Unequal array lengths or fewer than 4 columns leave the columns unchanged.
            return;
        }

        // Both indexes stay -1 when their id is absent. The loop does not break, so with duplicate
        // ids the last match wins.
        int sortIndex = -1;
        int nameIndex = -1;

        // 查找sortKey和defaultSortCode在原列ID中的位置
        for (int i = 0; i < columnIds.length; i++) {
            if (columnIds[i].equals(sortKey)) {
                sortIndex = i;
            }
            if (columnIds[i].equals(defaultSortCode)) {
                nameIndex = i;
            }
        }

        // 创建ArrayList用于重排序列
        List<String> nameList = new ArrayList<String>();
        List<String> idList = new ArrayList<String>();

        // 将原列名数组中的元素添加到新列表
        for (String s : columnNames) {
            nameList.add(s);
        }

        // 将原列ID数组中的元素添加到新列表
        for (String s : columnIds) {
            idList.add(s);
        }

        // 从大到小移除，避免先移除小索引影响大索引
        if (nameIndex > sortIndex) {
            // Indexes are removed from high to low so the second index is still valid. For
            // example, with ids [A,B,C,D], sortKey C and defaultSortCode A, the method removes
            // index 2, then 0, and then prepends A, giving [A,B,D].
            nameList.remove(nameIndex);
            idList.remove(nameIndex);
            if (sortIndex > -1) {
                nameList.remove(sortIndex);
                idList.remove(sortIndex);
            }
        } else {
            if (sortIndex > -1) {
                nameList.remove(sortIndex);
                idList.remove(sortIndex);
            }
            if (nameIndex > -1) {
                nameList.remove(nameIndex);
                idList.remove(nameIndex);
            }
        }
        // 在第0个位置添加默认排序列
        nameList.add(0, defaultSortName);
        // One column with defaultSortName and defaultSortCode always goes first. If neither id was
        // found, the arrays grow by one column.
        idList.add(0, defaultSortCode);

        // 将重新排序的列表转换回数组
        String[] afterProductCodes = new String[nameList.size()];
        String[] beforeProductCodes = new String[idList.size()];

        // toArray fills the presized arrays, and the results replace both fields, leaving the
        // default arrays untouched.
        beforeProductCodes = idList.toArray(beforeProductCodes);
        afterProductCodes = nameList.toArray(afterProductCodes);

        // 更新列名和列ID数组
        this.columnNames = afterProductCodes;
        this.columnIds = beforeProductCodes;
    }

    /**
     * 根据名称和代码的重新排列列名和列ID
     * 移除6002和2363两列，并在第一列放置"名称/代码"（2363）
     */
    public final void reorderColumnsWithNameCode() {
        // 如果列名数组或列ID数组为空，则直接返回不处理
        if (columnNames == null || columnIds == null) {
            return;
        }

        // 查找codeIndex和nameIndex在原列ID中的位置
        int codeIndex = -1;
        int nameIndex = -1;
        for (int i = 0; i < columnIds.length; i++) {
            // Both ids 6002 and 2363 must be present or nothing changes. The loop keeps the last
            // match for each id.
            if (columnIds[i].equals("6002")) {
                codeIndex = i;
            }
            if (columnIds[i].equals("2363")) {
                nameIndex = i;
            }
        }
        // 如果未找到nameIndex或codeIndex，则直接返回
        if (nameIndex == -1 || codeIndex == -1) {
            return;
        }

        // 创建ArrayList用于重排序列
        List<String> afterProductNames = new ArrayList<String>();
        List<String> beforeProductCodes = new ArrayList<String>();

        // 将原列名数组中的元素添加到新列表
        for (String s : columnNames) {
            afterProductNames.add(s);
        }

        // 将原列ID数组中的元素添加到新列表
        for (String s : columnIds) {
            beforeProductCodes.add(s);
        }

        // 从大到小移除，避免先移除小索引影响大索引
        if (nameIndex > codeIndex) {
            // The larger index is removed first so the smaller index stays valid. Two columns are
            // removed, one is prepended, and the array shrinks by one. For example, [6002,X,2363]
            // becomes [2363,X].
            afterProductNames.remove(nameIndex);
            beforeProductCodes.remove(nameIndex);
            afterProductNames.remove(codeIndex);
            beforeProductCodes.remove(codeIndex);
        } else {
            afterProductNames.remove(codeIndex);
            beforeProductCodes.remove(codeIndex);
            afterProductNames.remove(nameIndex);
            beforeProductCodes.remove(nameIndex);
        }
        // 在第0个位置添加"名称/代码"
        afterProductNames.add(0, "名称/代码");
        // 在第0个位置添加2363
        beforeProductCodes.add(0, "2363");

        // 将重新排序的列表转换回数组
        String[] afterProductCodes = new String[afterProductNames.size()];
        // The new arrays replace columnNames and columnIds. The header then shows the merged
        // name/code label where the two separate columns were.
        String[] beforeProductCodes2 = new String[beforeProductCodes.size()];

        beforeProductCodes2 = beforeProductCodes.toArray(beforeProductCodes2);
        afterProductCodes = afterProductNames.toArray(afterProductCodes);

        // 更新列名和列ID数组
        this.columnNames = afterProductCodes;
        this.columnIds = beforeProductCodes2;
    }

    /**
     * 根据名称的重新排列列名和列ID
     * 将名称字段放到第一列
     */
    public final void reorderColumnsWithName() {
        // 如果列名数组或列ID数组为空，则直接返回不处理
        if (columnNames == null || columnIds == null) {
            return;
        }

        // 查找codeIndex和nameIndex在原列ID中的位置
        int codeIndex = -1;
        int nameIndex = -1;
        for (int i = 0; i < columnIds.length; i++) {
            // Looks for ids 1090 and 1091. If either is missing, the columns stay unchanged.
            if (columnIds[i].equals("1090")) {
                codeIndex = i;
            }
            if (columnIds[i].equals("1091")) {
                nameIndex = i;
            }
        }
        // 如果未找到nameIndex或codeIndex，则直接返回
        if (nameIndex == -1 || codeIndex == -1) {
            return;
        }

        // 创建ArrayList用于重排序列
        List<String> afterProductNames = new ArrayList<String>();
        List<String> beforeProductCodes = new ArrayList<String>();

        // 将原列名数组中的元素添加到新列表
        for (String s : columnNames) {
            afterProductNames.add(s);
        }

        // 将原列ID数组中的元素添加到新列表
        for (String s : columnIds) {
            beforeProductCodes.add(s);
        }

        // 从大到小移除，避免先移除小索引影响大索引
        if (nameIndex > codeIndex) {
            // Drops both columns from high to low index, then puts id 1091 first under the label
            // 名称, so one column replaces two.
            afterProductNames.remove(nameIndex);
            beforeProductCodes.remove(nameIndex);
            afterProductNames.remove(codeIndex);
            beforeProductCodes.remove(codeIndex);
        } else {
            afterProductNames.remove(codeIndex);
            beforeProductCodes.remove(codeIndex);
            afterProductNames.remove(nameIndex);
            beforeProductCodes.remove(nameIndex);
        }
        // 在第0个位置添加"名称"
        afterProductNames.add(0, "名称");
        // 在第0个位置添加1091（名称字段）
        beforeProductCodes.add(0, "1091");

        // 将重新排序的列表转换回数组
        String[] afterProductCodes = new String[afterProductNames.size()];
        String[] beforeProductCodes2 = new String[beforeProductCodes.size()];

        beforeProductCodes2 = beforeProductCodes.toArray(beforeProductCodes2);
        afterProductCodes = afterProductNames.toArray(afterProductCodes);

        // 更新列名和列ID数组
        this.columnNames = afterProductCodes;
        this.columnIds = beforeProductCodes2;
    }

    /**
     * 根据代码的重新排列列名和列ID
     * 将代码字段放到第一列，并根据不同场景设置列名
     */
    public final void reorderColumnsWithCode() {
        // 如果列名数组或列ID数组为空，则直接返回不处理
        if (columnNames == null || columnIds == null) {
            return;
        }

        // 查找nameIndex和codeIndex在原列ID中的位置
        int nameIndex = -1;
        int codeIndex = -1;
        for (int i = 0; i < columnIds.length; i++) {
            // Finds ids 1036 and 1037. The loop keeps the last match for each id.
            if (columnIds[i].equals("1036")) {
                nameIndex = i;
            }
            if (columnIds[i].equals("1037")) {
                codeIndex = i;
            }
        }
        // Special stock mode needs both ids. Sort or option mode needs at least one. Query mode
        // alone has no early exit, which is the only path to the business name fallback below.
        if (specialStock) {
            // 特殊股票模式：必须找到两个索引才能继续处理
            // 如果未同时找到nameIndex和codeIndex，则直接返回不处理
            if (codeIndex == -1 || nameIndex == -1) {
                // Neither array is changed, so nameCodeAdded stays as it was and the code-based
                // row code logic for these modes depends on its earlier value.
                return;
            }
        } else if ((sortMode || optionMode)) {
            // 排序模式或期权模式：两个索引都没有找到时直接返回不处理
            if (!(codeIndex != -1 || nameIndex != -1)) {
                // Returns with the columns unchanged when neither 1036 nor 1037 exists.
                return;
            }
        }

        // 创建ArrayList用于重排序列
        List<String> afterProductNames = new ArrayList<String>();
        List<String> beforeProductCodes = new ArrayList<String>();

        // 将原列名数组中的元素添加到新列表
        for (String s : columnNames) {
            afterProductNames.add(s);
        }

        // 将原列ID数组中的元素添加到新列表
        for (String s : columnIds) {
            beforeProductCodes.add(s);
        }

        // 从大到小移除，避免先移除小索引影响大索引
        if (codeIndex > nameIndex) {
            // High index first, and a missing index (-1) is skipped, so one or both columns are
            // dropped before the replacement column is added.
            afterProductNames.remove(codeIndex);
            beforeProductCodes.remove(codeIndex);
            if (nameIndex > -1) {
                afterProductNames.remove(nameIndex);
                beforeProductCodes.remove(nameIndex);
            }
        } else {
            if (nameIndex > -1) {
                afterProductNames.remove(nameIndex);
                beforeProductCodes.remove(nameIndex);
            }
            if (codeIndex > -1) {
                afterProductNames.remove(codeIndex);
                beforeProductCodes.remove(codeIndex);
            }
        }

        // 在第0个位置添加"名称/代码"
        if (codeIndex > -1) {
            // When 1037 exists, it leads under 名称/代码 and nameCodeAdded is set. For example,
            // [1036,A,1037] becomes [1037,A].
            afterProductNames.add(0, "名称/代码");
            beforeProductCodes.add(0, "1037");
            // The flag is read by handleResponse, which makes each row take its code from 1036 in
            // sort or query mode.
            nameCodeAdded = true;
            // 仅有1036列时，在第0个位置添加"代码"
        } else if (nameIndex > -1) {
            afterProductNames.add(0, "代码");
            beforeProductCodes.add(0, "1036");
            // 两列都不存在时改按业务名称排列
        } else {
            // Reached only when neither id exists. That method rebuilds the arrays from the
            // unchanged fields, which is why the lists built above are discarded here.
            this.reorderColumnsBusinessName();
            return;
        }

        // 将重新排序的列表转换回数组
        String[] afterProductCodes = new String[afterProductNames.size()];
        String[] beforeProductCodes2 = new String[beforeProductCodes.size()];

        beforeProductCodes2 = beforeProductCodes.toArray(beforeProductCodes2);
        afterProductCodes = afterProductNames.toArray(afterProductCodes);

        // 更新列名和列ID数组
        this.columnNames = afterProductCodes;
        this.columnIds = beforeProductCodes2;
    }

    /**
     * 根据品种重新排列列名和列ID
     * 移除1036和1037两列，并在第一列放置"品种"（1037）
     */
    public final void reorderColumnsProduct() {
        // 如果列名数组为空、列ID数组为空、或列名和列ID的长度不一致或少于4列，则直接返回
        if (columnNames == null || columnIds == null || columnNames.length != columnIds.length || columnNames.length < 4) {
            // Needs matching lengths and at least 4 columns, otherwise the columns stay unchanged.
            return;
        }

        // 查找nameIndex和codeIndex在原列ID中的位置
        int codeIndex = -1;
        int nameIndex = -1;

        // In this method, codeIndex tracks id 1036 and nameIndex tracks id 1037.
        for (int i = 0; i < columnIds.length; i++) {
            if (columnIds[i].equals("1036")) {
                codeIndex = i;
            }
            if (columnIds[i].equals("1037")) {
                nameIndex = i;
            }
        }

        // 创建ArrayList用于重排序列
        List<String> afterProductNames = new ArrayList<String>();
        List<String> beforeProductCodes = new ArrayList<String>();

        // 将原列名数组中的元素添加到新列表
        for (String s : columnNames) {
            afterProductNames.add(s);
        }

        // 将原列ID数组中的元素添加到新列表
        for (String s : columnIds) {
            beforeProductCodes.add(s);
        }

        // 从大到小移除，避免先移除小索引影响大索引
        if (nameIndex > codeIndex) {
            // Removal skips ids that are absent. The 品种 column with id 1037 is then prepended even
            // if neither id was found, which makes the arrays one longer.
            afterProductNames.remove(nameIndex);
            beforeProductCodes.remove(nameIndex);
            if (codeIndex > -1) {
                afterProductNames.remove(codeIndex);
                beforeProductCodes.remove(codeIndex);
            }
        } else {
            if (codeIndex > -1) {
                afterProductNames.remove(codeIndex);
                beforeProductCodes.remove(codeIndex);
            }
            if (nameIndex > -1) {
                afterProductNames.remove(nameIndex);
                beforeProductCodes.remove(nameIndex);
            }
        }

        // 在第0个位置添加"品种"
        afterProductNames.add(0, "品种");
        // 在第0个位置添加1037
        beforeProductCodes.add(0, "1037");

        // 将重新排序的列表转换回数组
        String[] afterProductCodes = new String[afterProductNames.size()];
        // The arrays built here replace the fields, and nameCodeAdded and nameCodeSorted stay
        // unchanged.
        String[] beforeProductCodes2 = new String[beforeProductCodes.size()];

        beforeProductCodes2 = beforeProductCodes.toArray(beforeProductCodes2);
        afterProductCodes = afterProductNames.toArray(afterProductCodes);

        // 更新列名和列ID数组
        this.columnNames = afterProductCodes;
        this.columnIds = beforeProductCodes2;
    }

    /**
     * 根据选择的列ID重新排列列名和列ID
     * @param selectedColumnId 选中的列ID
     */
    public final void reorderColumnsBySelection(String selectedColumnId) {
        // 如果列名数组为空或列ID数组为空，则直接返回不处理
        if (columnNames == null || columnIds == null) {
            // Null arrays are ignored. Otherwise one of two strategies runs, depending on whether
            // both 1036 and 1037 exist.
            return;
        }

        // 查找nameIndex和codeIndex在原列ID中的位置
        int nameIndex = -1;
        int codeIndex = -1;
        // The indexes keep the last match, with no early break.
        for (int i = 0; i < columnIds.length; i++) {
            if (columnIds[i].equals("1036")) {
                nameIndex = i;
            }
            if (columnIds[i].equals("1037")) {
                codeIndex = i;
            }
        }

        // 创建ArrayList用于重排序列
        List<String> afterProductNames = new ArrayList<String>();
        List<String> beforeProductCodes = new ArrayList<String>();

        // 将原列名数组中的元素添加到新列表
        for (String s : columnNames) {
            afterProductNames.add(s);
        }

        // 将原列ID数组中的元素添加到新列表
        for (String s : columnIds) {
            beforeProductCodes.add(s);
        }

        // 如果未找到nameIndex或codeIndex，则将选中的列移到第一列
        if (nameIndex == -1 || codeIndex == -1) {
            // 如果未选择列ID，默认使用第一个列ID
            if (TextUtils.isEmpty(selectedColumnId)) {
                // An empty selection falls back to whichever id is currently first, so this case
                // leaves the order as it is.
                selectedColumnId = columnIds[0];
            }

            // 查找选中的列在原列ID中的位置
            int index = -1;
            // The selected id is searched over the original array, and the last match wins.
            for (int i = 0; i < columnIds.length; i++) {
                if (columnIds[i].equals(selectedColumnId)) {
                    index = i;
                }
            }

            // 如果未找到，则直接返回
            if (index == -1) {
                // An unknown selection leaves the columns unchanged.
                return;
            }

            // 将选中的列名和列ID移到第0个位置
            String selectedNames = columnNames[index];
            // The column moves to the front and keeps its own label. For example, selecting C in
            // [A,B,C] gives [C,A,B].
            afterProductNames.remove(index);
            beforeProductCodes.remove(index);
            afterProductNames.add(0, selectedNames);
            beforeProductCodes.add(0, selectedColumnId);
        } else {
            // 标记名称代码排序已完成
            nameCodeSorted = true;

            // 从大到小移除，避免先移除小索引影响大索引
            if (codeIndex > nameIndex) {
                // With both ids present, nameCodeSorted is set, both columns are removed from high
                // to low, and a single 名称/代码 column with id 1037 is put first.
                afterProductNames.remove(codeIndex);
                beforeProductCodes.remove(codeIndex);
                afterProductNames.remove(nameIndex);
                beforeProductCodes.remove(nameIndex);
            } else {
                afterProductNames.remove(nameIndex);
                beforeProductCodes.remove(nameIndex);
                afterProductNames.remove(codeIndex);
                beforeProductCodes.remove(codeIndex);
            }

            // 在第0个位置添加"名称/代码"和对应的列ID
            String nameCode = "名称/代码";
            // The arrays shrink by one. In text sort mode, handleResponse takes each row's code
            // from 1036.
            afterProductNames.add(0, nameCode);
            beforeProductCodes.add(0, "1037");
        }

        // 将重新排序的列表转换回数组
        String[] afterProductCodes = new String[afterProductNames.size()];
        String[] beforeProductCodes2 = new String[beforeProductCodes.size()];

        beforeProductCodes2 = beforeProductCodes.toArray(beforeProductCodes2);
        afterProductCodes = afterProductNames.toArray(afterProductCodes);

        // 更新列名和列ID数组
        this.columnNames = afterProductCodes;
        this.columnIds = beforeProductCodes2;
    }

    /**
     * 将业务名称（1083）移到第一列
     * 重新排列列名和列ID，使业务名称显示在最前面
     */
    public final void reorderColumnsBusinessName() {
        // 如果列名数组为空或列ID数组为空，则直接返回不处理
        if (columnNames == null || columnIds == null) {
            return;
        }

        // 查找业务名称（1083）在原列ID中的位置
        int businessNameIndex = -1;
        for (int i = 0; i < columnIds.length; i++) {
            // Keeps the last index whose id is 1083. Without one, nothing changes.
            if (columnIds[i].equals("1083")) {
                businessNameIndex = i;
            }
        }
        // 如果未找到业务名称列，则直接返回
        if (businessNameIndex == -1) {
            return;
        }

        // 创建ArrayList用于重排序列
        List<String> afterProductNames = new ArrayList<String>();

        // 将原列名数组中的元素添加到新列表
        for (String s : columnNames) {
            afterProductNames.add(s);
        }
        List<String> beforeProductCodes = new ArrayList<String>();
        // 将原列ID数组中的元素添加到新列表
        for (String s : columnIds) {
            beforeProductCodes.add(s);
        }
        // 移除业务名称在原位置
        afterProductNames.remove(businessNameIndex);
        // Only one column moves, so the length stays the same, but its label is replaced by 业务名称
        // whatever the server named it.
        beforeProductCodes.remove(businessNameIndex);

        // 在第0个位置添加"业务名称"
        String businessName = "业务名称";
        afterProductNames.add(0, businessName);
        // 在第0个位置添加1083（业务名称字段）
        beforeProductCodes.add(0, "1083");

        // 将重新排序的列表转换回数组
        String[] afterProductCodes = new String[afterProductNames.size()];
        String[] beforeProductCodes2 = new String[beforeProductCodes.size()];

        beforeProductCodes2 = beforeProductCodes.toArray(beforeProductCodes2);
        afterProductCodes = afterProductNames.toArray(afterProductCodes);

        // 更新列名和列ID数组
        this.columnNames = afterProductCodes;
        this.columnIds = beforeProductCodes2;
    }

    /**
     * Reads sortField each time it compares, so changing sortField affects the next response page
     * without rebuilding the comparator.
     */
    public Comparator<Hashtable> rowComparator = new Comparator<Hashtable>() {

        @Override
        public int compare(Hashtable o1, Hashtable o2) {
            // Used by handleResponse on each page's rows when sortField is set and is not
            // "reverse_sort".
            return compareBySortField(o1, o2);
        }
    };

    // 按sortField降序比较，空值排在前面
    private int compareBySortField(Hashtable o1, Hashtable o2) {

        // The result starts at -1 so that an empty first value against a filled second value sorts
        // first.
        int result = -1;
        if (o1 == null || TextUtils.isEmpty((String) o1.get(sortField))) {
            // A null row counts the same as an empty value. Two empty values compare equal, which
            // keeps their relative order under Collections.sort.
            return (o2 == null || TextUtils.isEmpty((String) o2.get(sortField))) ? 0 : result;
        }
        if (o2 == null || TextUtils.isEmpty((String) o2.get(sortField))) {
            // A filled first value after an empty second one returns 1, so rows with empty values
            // always lead.
            return 1;
        }

        String s1 = (String) o1.get(sortField);
        String s2 = (String) o2.get(sortField);

        // Reversed string order gives a descending sort by text. For example, "9" sorts before
        // "10" because the comparison is by text, not by number.
        result = s2.compareTo(s1);


        return result;
    }

    /**
     * Clears both views and returns the paging state to the first page: offset 0, first-page size,
     * nextOffset equal to that size, and no cursor. Needs table and adapter, so only call it after
     * onCreateView.
     */
    public void resetQuery() {
        table.clearData();
        // The adapter is cleared together with the table, so the list view and the table never
        // show leftovers from an earlier query.
        adapter.clearItems();
        pageOffset = 0;
        pageSize = DeviceUtils.isLargePage() ? 100 : 20;
        nextOffset = !DeviceUtils.isLargePage() ? 20 : 100;
        // Dropping the cursor makes the next request send an empty 1972 value, starting paging
        // over on the server side.
        lastPageKey = null;
        // Lets the table's continuous loading fire again after an earlier finishLoading.
        table.resetLoading();
        if (stateListener != null) {
            // Reports "no data" right after clearing. A following reply with rows reports false.
            stateListener.onLoadResult(true);
        }
    }

    /**
     * Each subclass decides how its first load starts. onCreateView calls this only when the
     * fragment is visible.
     */
    public abstract void loadInitialData();


    /**
     * 刷新数据
     *
     */
    public void refreshData() {
        // The subclass hook runs before the reset, while the old rows and paging values are still
        // in place.
        onBeforeRefresh();
        this.resetQuery();
        // Requests page 0 with a loading indicator, using the state just reset.
        requestData(true);
    }

    /**
     * 刷新数据前的回调，子类可重写
     */
    public void onBeforeRefresh() {
        // 默认空实现
    }

    /**
     * 请求数据
     *
     */
    public void requestData(boolean withLoading) {
        // When TradeHelper refuses requests, nothing is sent and hasLoaded and currentRequest keep
        // their previous values.
        if (!TradeHelper.isRequestAllowed()) {
            return;
        }
        // Cleared here and set again only after a successful reply to this request.
        hasLoaded = false;
        // categoryIndex becomes the function id string. pageOffset goes under key 1206 and
        // pageSize under 1277.
        TradePacket trade = TradeHelper.createPacket(String.valueOf(categoryIndex)).putInt("1206", pageOffset)
                .putInt("1277", pageSize);
        // A null cursor is sent as an empty value, so the first page always carries the key.
        trade.putString("1972", lastPageKey == null ? "" : lastPageKey);
        // A subclass may add fields or return another packet. Everything after this works on the
        // returned one.
        TradePacket newTrade = prepareRequestModel(trade);
        // If the prepared packet has no value for key 1277, pageSize and nextOffset jump to 10000.
        // A pull-up then asks for an offset beyond any normal reply, and hasMoreData can be true
        // only if a page holds exactly 10000 rows.
        if (TextUtils.isEmpty(newTrade.getValue("1277"))) {
            nextOffset = 10000;
            pageSize = 10000;
        }
        RequestPacket[] requestPackets = new RequestPacket[] {new RequestPacket(newTrade.build())};

        // Replacing currentRequest here is what makes handleResponse and the error callbacks
        // ignore replies to any earlier request.
        currentRequest = new TradeRequest(requestPackets);
        // Null by default. A subclass can return a tag to tell its requests apart in its own
        // callbacks.
        Object requestTag = this.createRequestTag();
        currentRequest.setTag(requestTag);
        // The listener is registered before sending, so the reply cannot arrive before the
        // fragment is registered for it.
        registRequestListener(this.currentRequest);
        sendRequest(this.currentRequest, withLoading);
    }


    /**
     * 请求发送前准备请求模型，子类可重写做预处理
     *
     */
    public TradePacket prepareRequestModel(TradePacket model) {
        // Identity by default, so the packet is sent with only the function id, offset, page size
        // and cursor.
        return model;
    }

    /**
     * 创建请求标签，用于标识请求
     *
     */
    public Object createRequestTag() {
        // Returning null leaves the request untagged.
        return null;
    }

    /**
     * 转换响应数据，子类可重写
     *
     */
    public TradePacket transformTableModel(TradePacket model) {
        // 默认什么也不做
        return model;
    }

    /**
     * 获取自定义值
     *
     * @param columnId 列ID
     * @param value 原值
     * @return 自定义值，如果返回null则使用默认值
     */
    public String getCustomValue(String columnId, String value) {
        // A non-null return replaces the cell text, skips TradeHelper formatting, and is also
        // recorded as button text for the row. Null keeps the normal formatting.
        return null;
    }

    /**
     * 处理服务器返回的数据
     *
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // The pull-up spinner is stopped for every reply, even one that is later ignored.
        super.handleResponse(request, response);
        refreshList.finishRefresh(true);
        if (request instanceof TradeRequest) {
            PacketResponse specialResponse = (PacketResponse) response;
            RequestPacket requestPacket = specialResponse.getPacket();
            // An empty or missing payload leads to the connection-failure toast instead of any
            // data handling.
            if (requestPacket != null && requestPacket.getData() != null && requestPacket.getData().length != 0) {
                // The packet must pass RequestPacket.isValid, and the reply must belong to
                // currentRequest. A stale reply is dropped quietly, and the table's loading state
                // is left as it is.
                if (RequestPacket.isValid(requestPacket, getActivity()) && request == currentRequest) {
                        // onResponseData sees the parsed packet before transformTableModel runs,
                        // so it always gets the server form.
                        TradePacket resultPacket = TradePacket.parse(requestPacket.getData());
                        onResponseData(resultPacket, request);

                        TradePacket demoPacket = resultPacket;
                        // A subclass may rewrite the packet here. Returning null stops all further
                        // handling without touching either view.
                        demoPacket = transformTableModel(demoPacket);
                        if (demoPacket == null) {
                            return;
                        }
                        // A failed reply shows the server message and leaves rows, totalCount and
                        // hasLoaded as they were.
                        if (!demoPacket.isSuccess()) {
                            showMessage(demoPacket.getMessage());
                            return;
                        }
                        // From here on the reply counts as loaded, even if it turns out to be
                        // empty.
                        hasLoaded = true;
                        // Read fresh on every page. A reply that reports -1 switches paging back
                        // to guessing from page fullness.
                        totalCount = demoPacket.getIntValue("1289");
                        int rowCountCurrent = demoPacket.getRowCount();

                        // Only an empty first page (nothing shown yet) counts as "no records". An
                        // empty later page falls through to the normal path and adds nothing.
                        if (rowCountCurrent == 0 && table.getDataModel().size() <= 0) {
                            if (stateListener != null) {
                                stateListener.onLoadResult(true);
                            } else {
                                // Without a listener, the empty-state image is drawn on both
                                // views. The list is stretched to full height so the image fills
                                // the area.
                                table.setBackgroundResource(R.drawable.norecord);
                                // The cast assumes refreshList places listView in a FrameLayout,
                                // otherwise this throws a ClassCastException.
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
                                if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    listView.setLayoutParams(params);
                                }
                                listView.setBackgroundResource(R.drawable.norecord);
                            }
                            return;
                        } else {
                             // A non-empty reply, or any reply after rows exist, reports data
                             // present and restores white backgrounds. The isAdded check keeps
                             // getResources from running on a detached fragment.
                             if (stateListener != null) {
                                 stateListener.onLoadResult(false);
                             }
                             if (isAdded()) {
                                 table.setBackgroundColor(getResources().getColor(R.color.white));
                                 listView.setBackgroundColor(getResources().getColor(R.color.white));
                             }
                        }

                        // When there is no total, a full page means more may follow. A short page
                        // fixes the total. For example, with pageSize 20, a 20-row reply sets
                        // hasMoreData, while a 7-row reply sets totalCount to 7.
                        if (totalCount == -1) {
                            // A page of exactly one row is treated as final even when pageSize is
                            // 1.
                            if (rowCountCurrent == pageSize && rowCountCurrent != 1) {
                                hasMoreData = true;
                            } else {
                                totalCount = rowCountCurrent;
                                hasMoreData = false;
                            }
                        }

                        // Filled only when the page has rows. An empty page leaves both views and
                        // lastPageKey unchanged.
                        List<TableLayoutGroup.RowData> rowDataList = new ArrayList<>();
                        // 判断当前页是否有数据
                        if (rowCountCurrent > 0) {
                            // The feature flag decides whether the cursor for the next page comes
                            // from the last row or the first row of this page.
                            if (FeatureConfig.isSmTradeFlagSet()) {
                                lastPageKey = demoPacket.getRowValue(rowCountCurrent - 1, "1972");
                            } else {
                                lastPageKey = demoPacket.getRowValue(0, "1972");
                            }

                            if (!TextUtils.isEmpty(sortField)) {
                                // Arrays.asList gives a fixed-size view backed by the array, so
                                // reverse and sort rearrange that array itself and no copy is
                                // made.
                                List<Hashtable> listC = Arrays.asList(demoPacket.getRows());
                                // The value "reverse_sort" reverses the server order. Any other
                                // non-empty key sorts descending with empty values first, through
                                // rowComparator.
                                if (TextUtils.equals(sortField, "reverse_sort")) {
                                    Collections.reverse(listC);
                                } else {
                                    Collections.sort(listC, rowComparator);
                                }
                            }
                            // Subclasses see the current display column ids and the row count
                            // after sorting and before any cells are built.
                            onResponseColumns(demoPacket, columnIds, rowCountCurrent);

                            // 在for循环中收集Map
                            ArrayList<Map<String, String>> newExtraRows = new ArrayList<>(rowCountCurrent);


                            // 循环处理每一行数据
                            int[][] colors = new int[rowCountCurrent][];
                            // Rows are read in their current order, so a sort or reverse done
                            // above decides display order. Cells are built for each display
                            // column.
                            for (int r = 0; r < rowCountCurrent; r++) {

                                TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
                                // Cell arrays are sized by columnNames, while values are looked up
                                // by columnIds[ii], so the two arrays must be at least as long as
                                // each other in that direction.
                                String[] cellText = new String[this.columnNames.length];
                                int[] cellTextColor = new int[this.columnNames.length];
                                Map<String, String> rowBtnText = new HashMap<String, String>(); // 按钮的 文本

                                // 遍历每一列的数据
                                for (int ii = 0; ii < this.columnNames.length; ii++) {
                                    // Any exception while reading or trimming a cell shows "-" in
                                    // that cell instead of stopping the page.
                                    try {
                                        cellText[ii] = Functions.toSafeString(demoPacket.getRowValue(r, columnIds[ii])).trim();
                                    } catch (Exception e) {
                                        cellText[ii] = "-";
                                    }
                                    // The hook is called twice for each cell. The second call's
                                    // result is the one kept, and it is also stored by column id
                                    // as button text.
                                    if (getCustomValue(columnIds[ii], cellText[ii]) != null) {
                                        cellText[ii] = getCustomValue(columnIds[ii], cellText[ii]);
                                        // Custom values are recorded per row so the adapter can
                                        // label buttons with them.
                                        rowBtnText.put(columnIds[ii], cellText[ii]);
                                    } else {
                                        // 使用TradeHelper格式化字段值
                                        cellText[ii] = TradeHelper.formatValue(columnIds[ii], cellText[ii]);
                                    }

                                    // 根据方向字段或涨跌字段应用颜色
                                    if (!isAdded()) {
                                        // On a detached fragment, colors are skipped because they
                                        // need getResources, so those cells keep color value 0.
                                        continue;
                                    }

                                    // Function ids are compared only in special stock mode. Those
                                    // four ids color each cell by the change value in key 1064,
                                    // and every other case colors by direction.
                                    if (specialStock && (demoPacket.getFunctionId().equals("11147") || demoPacket.getFunctionId().equals("12131")
                                            || demoPacket.getFunctionId().equals("12351") || demoPacket.getFunctionId().equals("22033"))) {
                                        cellTextColor[ii] = getChangeColor(demoPacket, r, ii);
                                    } else {
                                        // All cells in a row get the same direction color, because
                                        // the color depends only on that row's 1026 value.
                                        cellTextColor[ii] = getDirectionColor(demoPacket, r, ii);
                                    }
                                }

                                // 处理行级别的数据绑定
                                if (rowBtnText.size() > 0) {
                                    // Only rows with at least one custom value add a map. The
                                    // adapter gets the growing list again after each addition.
                                    newExtraRows.add(rowBtnText);
                                    adapter.setExtraRows(newExtraRows);
                                }

                                // 处理表格特殊配置
                                if (specialStock || (sortMode && nameCodeAdded) || (textSortMode && nameCodeSorted) || codeSortMode || (queryMode && nameCodeAdded)) {
                                    // The first matching test picks the key for the row code.
                                    // Code-merged modes use 1036, then the 1090, 6002 and 2285
                                    // flags, and otherwise sortKey when it is set.
                                    row.code = demoPacket.getRowValue(r, "1036");
                                } else if (use1090Column) {
                                    row.code = demoPacket.getRowValue(r, "1090");
                                } else if (use6002Column) {
                                    row.code = demoPacket.getRowValue(r, "6002");
                                } else if (use2285Column) {
                                    // An empty 2285 value falls back to 2287, so the row code may
                                    // come from either key.
                                    String specialCode = demoPacket.getRowValue(r, "2285");
                                    // 2285为空时取2287
                                    if (TextUtils.isEmpty(specialCode)) {
                                        specialCode = demoPacket.getRowValue(r, "2287");
                                    }
                                    row.code = specialCode;
                                } else {
                                    // With no sortKey and no mode flag, row.code stays at its
                                    // RowData default.
                                    if (!TextUtils.isEmpty(sortKey)) {
                                        row.code = Functions.toSafeString(demoPacket.getRowValue(r, sortKey));
                                    }
                                }

                                // The row keeps references to this iteration's arrays, and the
                                // same color array is also stored in colors for the adapter.
                                row.texts = cellText;
                                row.colors = cellTextColor;
                                rowDataList.add(row);

                                // Indexed by packet row, before filterRows runs, so the adapter
                                // colors follow the unfiltered order.
                                colors[r] = cellTextColor;
                            }
                            // 批量更新表格和Adapter
                            rowDataList = filterRows(rowDataList, demoPacket);
                            // Both hooks get the offset this page was requested at, before the
                            // table shows it.
                            onPageLoaded(demoPacket, pageOffset);
                            updatePageInfo(demoPacket, pageOffset);
                            // The filtered rows are placed at pageOffset, so the table replaces or
                            // extends its model from that position.
                            table.updateRows(rowDataList, pageOffset);
                            // Undoes the full-height stretch used for the empty image, so the list
                            // wraps its rows again.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
                            if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                listView.setLayoutParams(layoutParams);
                            }
                            // The adapter gets the colors and the raw packet, not the filtered
                            // rows, so filterRows changes only the table.
                            adapter.setRowColors(colors);
                            // The adapter builds its own items from the packet at the same offset
                            // the table used.
                            adapter.addItemsFromPacket(demoPacket, pageOffset);
                        }
                }
            } else {
                // Shown for any trade reply with an empty payload, whether or not it belongs to
                // currentRequest.
                Toast toast = Toast.makeText(getActivity(), "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }

    }

    /**
     * 根据需要过滤或修改表格行数据模型，子类可重写
     * @param rows 初始的行数据列表
     * @param response 服务器响应数据包
     * @return 过滤或修改后的行数据列表
     */
    public List<TableLayoutGroup.RowData> filterRows(List<TableLayoutGroup.RowData> rows, TradePacket response) {
        // Runs after all rows are built and before the table update. Returning a shorter list
        // hides rows only in the table.
        return rows; // 默认无修改
    }

    /**
     * 收到服务器数据后回调，子类可重写
     * @param packet 服务器响应数据包
     * @param request 请求对象
     */
    public void onResponseData(TradePacket packet, NetRequest2 request) {
        // 默认空实现
    }

    /**
     * 收到服务器数据后，解析列头信息回调，子类可重写
     * @param packet 服务器响应数据包
     * @param columnIds 列ID数组
     * @param rowCountCurrent 当前页行数
     */
    public void onResponseColumns(TradePacket packet, String[] columnIds, int rowCountCurrent) {
        // 默认空实现
    }


    /**
     * 服务器网络异常时回调
     *
     */
    @Override
    public void netException(NetRequest2 request, Exception exception) {
        // Only a failure of currentRequest stops the loading indicators. Errors from earlier
        // requests leave them running.
        super.netException(request, exception);
        if (request == currentRequest) {
            table.finishLoading();
            refreshList.finishRefresh(true);
        }

        // The error callback runs only while this fragment's activity is the one
        // ActivityLifecycleTracker reports as current, so background screens stay quiet.
        if (getActivity() == ActivityLifecycleTracker.getCurrentActivity()) {
            // The code 9 passed here separates network failures from the timeout path, which
            // passes 1.
            onRequestError(9);
        }
    }

    
    /**
     * 服务器超时时回调
     *
     */
    @Override
    public void handleTimeout(NetRequest2 request) {
        // Same handling as netException, except that onRequestError gets 1 instead of 9.
        super.handleTimeout(request);
        if (request == currentRequest) {
            table.finishLoading();
            refreshList.finishRefresh(true);
        }
        if (getActivity() == ActivityLifecycleTracker.getCurrentActivity()) {
            onRequestError(1);
        }
    }

    /**
     * 设置列表样式
     *
     */
    @Override
    public void applyQueryStyle(QueryStyle style) {
        // ORIGINAL shows the pull-to-refresh list and hides the table. Any other style does the
        // reverse. onCreateView calls this with NEW, before refreshList is configured.
        if (style == QueryStyle.ORIGINAL) {
            if (table != null) {
                table.setVisibility(View.GONE);
            }
            if (refreshList != null) {
                refreshList.setVisibility(View.VISIBLE);
            }
        } else {
            if (table != null) {
                table.setVisibility(View.VISIBLE);
                // Rows that already exist are pushed again after the next layout pass, through
                // post, so a table that was hidden redraws its data once visible.
                if (table.getDataModel() != null && !table.getDataModel().isEmpty()) {
                    // 确保在table完全初始化后刷新数据
                    table.post(() -> {
                        table.updateRows(table.getDataModel(), 0);
                    });
                }
            }
            if (refreshList != null) {
                refreshList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置刷新数据
     *
     */
    public final void setupRefreshList() {
        // 跟随列表配置刷新和加载组件
        refreshList.setScrollingWhileRefreshingEnabled(true);
        // Only pull-up from the end is enabled, so the list can load more pages but cannot be
        // pulled down to refresh.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // 上拉加载更多监听
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 分页加载更多
                if (totalCount == -1) {
                    // With no total, the next page is fetched only while the last reply filled its
                    // page. Otherwise the spinner is closed after a short delay.
                    if (hasMoreData) {
                        // The pull-up page is 10 rows on a normal device, smaller than the first
                        // page of 20, and 100 on a large-page device.
                        pageSize = DeviceUtils.isLargePage() ? 100 : 10;
                        // The offset comes from nextOffset, which is then advanced by the new
                        // size. For example, 20 → request offset 20, nextOffset becomes 30.
                        pageOffset = nextOffset;
                        nextOffset += pageSize;
                        requestData(true);
                    } else {
                        // 停止刷新
                        new Handler().postDelayed(new Runnable() {
                            // The spinner is closed after 100 ms rather than at once, through a
                            // Handler on the current thread.
                            @Override
                            public void run() {
                                refreshList.finishRefresh(true);
                            }
                        }, 100);
                    }
                } else {
                    // With a known total, paging stops once nextOffset reaches it. For example, a
                    // total of 25 and nextOffset 30 end paging.
                    if (nextOffset >= totalCount) {
                        // 停止刷新
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshList.finishRefresh(true);
                            }
                        }, 100);
                    } else {
                        // Same step as the unknown-total branch: shrink the page, move the offset,
                        // advance nextOffset, and request with a loading indicator.
                        pageSize = DeviceUtils.isLargePage() ? 100 : 10;
                        pageOffset = nextOffset;
                        nextOffset += pageSize;
                        requestData(true);
                    }
                }
            }
        });

        // 获取ListView并设置适配器
        listView = refreshList.getRefreshableView();
        // The cast requires the hosting activity to be a BaseActivity.
        adapter = new InfoQueryAdapter((BaseActivity) getActivity());

        // 子类可重写，添加业务特定事件监听
        setAdapterWiring(adapter);

        // The adapter always uses the server-order arrays, so reordering for the table header does
        // not affect the list.
        adapter.setTitlesAndKeys(defaultColumnNames, defaultColumnIds);
        listView.setAdapter(adapter);
    }

    /**
     * Sets categoryIndex and loads fresh column arrays. The defaults share those same arrays until
     * a reorder replaces columnNames and columnIds.
     */
    public void loadCategory(int category) {
        categoryIndex = category;

        // The key pair set is looked up with the index plus one. For example, index 0 asks
        // StateUpdater for "1", and row 0 of the result holds names and row 1 holds ids.
        String[][] data = StateUpdater.splitKeyPairs(String.valueOf(category + 1));

        columnNames = data[0];
        columnIds = data[1];

        // Storing the loaded arrays as defaults here is what lets clicks and the adapter keep the
        // server order after setupTable reorders the working arrays.
        defaultColumnNames = this.columnNames;
        defaultColumnIds = this.columnIds;
    }

    /**
     * 将传入的 `category` 参数映射为一个新的分类索引。
     * 子类可以重写此方法以提供特定的映射逻辑。
     *
     * @param category 原始分类值。
     * @return 映射后的分类索引。默认情况下，返回原始值。
     */
    public int mapCategoryIndex(int category) {
        // Identity by default. An override returns the index used both for column loading and as
        // the request function id.
        return category;
    }

    // ---------- 初始化步骤 ----------
    public final void initCategoryIndex() {
        // Must run before initCategoryFlag and setupTable, because both rely on the columns loaded
        // here.
        int idx = mapCategoryIndex(category);
        categoryIndex = idx;
        // loadCategory sets categoryIndex to the same value again, so the assignment before it has
        // no further effect.
        loadCategory(idx);
    }

    /**
     * Colors cells by the row's 1026 value. The col argument does not change the result.
     */
    public int getDirectionColor(TradePacket demoPacket, int row, int col) {
        String direction = demoPacket.getRowValue(row, "1026");
        // Black is the fallback for a missing value or for any value other than the four listed.
        int textColor = Color.BLACK;
        if (direction != null) {
            // Both spellings of each side are accepted. For example, "109" gets the same color as
            // "0".
            if (direction.equals("0") || "109".equals(direction)) { // 0/109: 买入
                textColor = getResources().getColor(R.color.list_item_buy_color);
            } else if (direction.equals("1") || "110".equals(direction)) { // 1/110: 卖出
                textColor = getResources().getColor(R.color.list_item_sell_color);
            }
        }
        return textColor;
    }

    /**
     * Colors by the sign of the row's 1064 value. The col argument does not change the result.
     */
    public int getChangeColor(TradePacket demoPacket, int row, int col) {
        String changeCode = demoPacket.getRowValue(row, "1064");
        int textColor = Color.BLACK;
        // Empty or "--" counts as zero, which gives black.
        if (TextUtils.isEmpty(changeCode) || changeCode.equals("--")) {
            changeCode = "0";
        }
        // The sign picks the color. For example, "1.25" uses the buy color, "-0.3" uses
        // market_down_color, and "0.00" gives black.
        double changeValue = NumberUtil.parseDouble(changeCode);
        if (changeValue > 0) {
            textColor = getResources().getColor(R.color.list_item_buy_color);
        } else if (changeValue < 0) {
            textColor = getResources().getColor(R.color.market_down_color);
        } else {
            textColor = Color.BLACK;
        }
        return textColor;
    }

    /**
     * Once a listener is set, handleResponse reports to it instead of drawing the empty-state
     * image, and resetQuery reports through it too.
     */
    public void setOnLoadResultListener(OnLoadResultListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 设置默认排序列
     * @param sortKey 排序列ID
     * @param defaultSortCode 放到第一列的列ID
     * @param defaultSortName 放到第一列的列名
     */
    public void setDefaultSort(String sortKey, String defaultSortCode, String defaultSortName) {
        // Takes effect on the column order only if set before onCreateView runs setupTable, and
        // only when all three values are non-empty and no earlier flag branch matched.
        this.sortKey = sortKey;
        this.defaultSortCode = defaultSortCode;
        this.defaultSortName = defaultSortName;
    }

    /**
     * 读取Fragment参数
     */
    @Override
    public void readArguments() {
        // Without arguments, the fields keep their defaults: category 0 and empty date strings.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each key has a default, so a missing key leaves category and fundTabPosition at 0
            // and both dates empty.
            category = arguments.getInt("category", 0);
            fundTabPosition = arguments.getInt("fundtabposition", 0);
            queryStartDate = arguments.getString("query_sdate", "");
            queryEndDate = arguments.getString("query_edate", "");
        }
    }
}
