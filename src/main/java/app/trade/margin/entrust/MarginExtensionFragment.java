/*
 * Shows margin contracts that can be extended, lets the user check rows and submits one extension
 * request for the checked contracts. Contracts arrive in pages from a trade query built by
 * requestContractList, using the date range, page index, page size and position string held in
 * fields. handleResponse matches the reply to the request field that sent it and fills the table.
 * A confirm click collects the checked rows into selectedContracts and selectedCount, then opens a
 * tip dialog, a confirmation dialog and, per broker or feature flags, a risk dialog or the
 * appropriateness flow. submitExtensionRequest sends those contracts, either directly or from
 * onDataReady. onCreateView must bind the views before initTable, because initTable writes to them
 * and attaches their listeners.
 */
package app.trade.margin.entrust;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.appropriateness.AppropriatenessManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.net.StateUpdater;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.delegate.main.BaseTradeFragment;
import app.ui.dialog.AgreementDialog;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import app.util.PrefsHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as an AppropriatenessManager.DialogHost: onDataReady, onFailure and onTimeout are the
 * callbacks through which that manager's check either leads to submission or stops it.
 */
public class MarginExtensionFragment extends BaseTradeFragment implements AppropriatenessManager.DialogHost {
    public Button chooseAllButton, queryButton, reverseAllButton, submitButton;
    /**
     * Filled together with columnNames from StateUpdater.splitKeyPairs in initTable;
     * handleResponse reads row values by these keys, so both arrays must stay the same length.
     */
    public String[] columnKeys; // 下标从0开始，查询对应的key，与columnNames对应
    public String[] columnNames; // 下标从0开始，表头名称
    /**
     * Set by the row click listener just before showDetailDialog, which reads its values instead
     * of its index argument.
     */
    public TableLayoutGroup.RowData currentTableRow;
    public int currentItemIndex;
    public String currentTradeMode;
    /**
     * Each request field holds the latest request of its kind, and handleResponse tells replies
     * apart by reference equality against these fields.
     */
    public TradeRequest extendRequest;
    public LinearLayout endDateLayout;
    public TextView endDateText;
    /**
     * The end and start year, month and day fields hold a 1-based month, so DatePickerDialog calls
     * subtract one and the listeners add one back.
     */
    public int endDay;
    public int endMonth;
    public int endYear;
    /**
     * Consulted only while totalItemCount is -1, when the page size is the only hint that more
     * rows exist.
     */
    public boolean hasMoreData;
    /**
     * Position string taken from the last page's rows and echoed back to the server under the same
     * key; null means start from the beginning.
     */
    public String nextStartPos;
    public TradeRequest queryRequest;
    public TradeRequest riskRequest;
    public LinearLayout startDateLayout;
    public TextView startDateText;
    public int startDay;
    public int startMonth;
    public int startYear;
    public TableLayoutGroup tableLayout;
    /**
     * The first page asks for 20 rows, later pages for 10; resetPaging and loadingUp restore 20.
     */
    public int itemsPerPage = 20;
    public int currentPage = 0;
    public int selectedCount = 0;
    /**
     * Rebuilt on every confirm click, in the same loop that counts selectedCount, so its size
     * equals selectedCount when submitExtensionRequest runs.
     */
    public List<String> selectedContracts = new ArrayList();
    public int requestRetries = 0;
    /**
     * -1 marks the total as unknown; any other value comes from the query reply and bounds
     * loadingDown.
     */
    public int totalItemCount = -1;
    public String[][] tableData = null;
    public int[][] tableColors = null;
    /**
     * Both dates are eight-digit yyyymmdd strings, so the query button can compare them as plain
     * strings; requestContractList empties them for some accounts.
     */
    public String startDateValue = "";
    public String endDateValue = "";
    /**
     * Caches the first risk tip received so requestRiskTip can show it again without another
     * request.
     */
    public String riskTipMessage = "";

    // 日期选择监听器
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            startYear = year;
            // DatePicker months are 0-based; adding one gives the calendar month that is shown and
            // encoded.
            startMonth = monthOfYear + 1;
            startDay = dayOfMonth;

            startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

            // Multiplying packs the parts into yyyymmdd: month 3 and day 5 add 305, keeping the
            // month and day at two digits each so the string comparison in the click listener
            // stays correct.
            startDateValue = "" + (startYear * 10000 + startMonth * 100 + startDay);
        }
    };

    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            endYear = year;
            endMonth = monthOfYear + 1;
            endDay = dayOfMonth;

            endDateText.setText(endYear + "-" + endMonth + "-" + endDay);

            endDateValue = "" + (endYear * 10000 + endMonth * 100 + endDay);
        }
    };

    // 点击事件处理
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            if (R.id.btn_query == viewId) {
                // 查询按钮 - 先检查日期范围
                if (startDateValue.compareTo(endDateValue) > 0) {
                    showMessage("　　起始日期不能比结束日期晚。");
                    return;
                } else {
                    reloadData();
                    return;
                }
            } else if (R.id.btn_zq == viewId || R.id.confirmButton == viewId) {
                //确认按钮
                selectedCount = 0;
                selectedContracts.clear();

                DialogModel dialogModel = DialogModel.create();
                double totalInterest = 0;

                for (int i = 0; i < tableLayout.getDataModel().size(); i++) {
                    if (tableLayout.isRowChecked(i)) {
                        Hashtable<String, String> rowData = getRowData(i);
                        // nonNull keeps a missing value from reaching parseDouble; each checked
                        // row's value is added to the total used in the confirmation message.
                        String yqgxj = Functions.nonNull(rowData.get("1921"));
                        totalInterest += NumberUtil.parseDouble(yqgxj);
                        dialogModel.add("证券名称:", rowData.get("1037"));
                        // Which lines each checked row adds to the confirmation table depends on
                        // the broker id; the contract number line is added in both branches.
                        if (FeatureConfig.getBrokerId() != 8662){
                            dialogModel.add("归还截止日期:", rowData.get("1621"));
                        }
                        if (FeatureConfig.getBrokerId() == 8628 && !TextUtils.isEmpty(Functions.nonNull(rowData.get("6188")))){
                            dialogModel.add("合约编号:", rowData.get("1911"));
                            dialogModel.add("展期后负债到期日期:", rowData.get("6188"));
                        }else {
                            dialogModel.add("合约编号:", rowData.get("1911"));
                        }
                        // This per-row value is what submitExtensionRequest later writes as the
                        // contract of each request row.
                        selectedContracts.add(Functions.nonNull(rowData.get("1800")));
                        ++selectedCount;
                    }
                }

                String confirmMsg;
                // Only broker 8624 gets a summary with the count and summed amount; every other
                // broker passes an empty message.
                if (FeatureConfig.getBrokerId() == 8624){
                    confirmMsg = "共计" + selectedCount + "笔合约需要申请展期，未归还利息共计" + totalInterest + "元，请确认！";
                } else {
                    confirmMsg = "";
                }


                if (selectedCount == 0) {
                    // 没有选择合约
                    showShortToast("请选择您要展期的合约");
                } else {
                    // Brokers 8646 and 8626 skip the tip and go straight to confirmation; 8660
                    // also skips it, inside this branch.
                    if (FeatureConfig.getBrokerId() != 8646 && FeatureConfig.getBrokerId() != 8626){
                        Resources res = getResources();
                        String tipMsg = "";
                        if (FeatureConfig.getBrokerId() == 8628){
                            tipMsg = res.getString(R.string.margin_contract_tip1);
                        }else if(FeatureConfig.getBrokerId() == 8624){
                            tipMsg = res.getString(R.string.nanjing_margin_contract_tip1);
                        }else {
                            tipMsg = res.getString(R.string.margin_contract_tip);
                        }
                        if (FeatureConfig.getBrokerId() == 8660){
                            showConfirmDialog(dialogModel.getTableList(), confirmMsg);
                        }else {
                            // Confirming the tip dismisses it and opens the confirmation dialog
                            // with the rows collected above; cancelling ends the flow with the
                            // selection still held.
                            BaseDialog tipDialog = new BaseDialog();
                            tipDialog.setTitle("温馨提示");
                            tipDialog.setContent(tipMsg);
                            tipDialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    tipDialog.dismiss();
                                    showConfirmDialog(dialogModel.getTableList(), confirmMsg);
                                }
                            });
                            tipDialog.setCancelButton(getString(R.string.cancel), null);
                            tipDialog.showFrom(getActivity());
                        }
                    }else {
                        showConfirmDialog(dialogModel.getTableList(), confirmMsg);
                    }
                }
            } else if (R.id.ll_start_date == viewId) {
                // 起始日期选择
                DatePickerDialog startDatePicker = new DatePickerDialog(
                        getActivity(),
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        startDateListener,
                        startYear,
                        startMonth - 1,
                        startDay
                );
                startDatePicker.show();
            } else if (R.id.ll_end_date == viewId) {
                // 结束日期选择
                DatePickerDialog endDatePicker = new DatePickerDialog(
                        getActivity(),
                        DatePickerDialog.THEME_HOLO_LIGHT,
                        endDateListener,
                        endYear,
                        endMonth - 1,
                        endDay
                );
                endDatePicker.show();
            }else if (R.id.chooseAll == viewId){
                //全选
                tableLayout.setAllChecked(true);
            }else if (R.id.reverseAll == viewId){
                //反选
                tableLayout.reverseChecked();
            }
        }
    };

    /**
     * Called by the appropriateness flow once its checks pass; the trade mode it supplies goes
     * into the extension request.
     */
    @Override
    public void onDataReady(String tradeMode) {
        submitExtensionRequest(tradeMode);
    }

    @Override
    public void onFailure(String errorMessage) {
        // A null message ends the failure silently.
        if (errorMessage != null) {
            showMessage(errorMessage);
        }
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // The base class handles the reply first; a null response stops here before any cast.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        if (request == queryRequest) {
            // 查询请求响应
            RequestPacket packet = ((PacketResponse) response).getPacket();
            if (RequestPacket.isValid(packet, getActivity())) {
                TradePacket tradePacket = TradePacket.parse(packet.getData());
                if (!tradePacket.isSuccess()) {
                    // 服务器返回错误
                    showMessage(tradePacket.getMessage());
                    return;
                }

                // Read before the trade type check, so the total is updated even when the table is
                // not filled.
                totalItemCount = tradePacket.getIntValue("1289");
                if (FeatureConfig.getTradeType() == 0) {
                    int itemCount = tradePacket.getRowCount();

                    // 显示无数据背景（如果没有数据）
                    if (itemCount == 0 && tableLayout.getDataModel().size() == 0) {
                        tableLayout.setBackgroundResource(R.drawable.norecord);
                        return;
                    } else {
                        tableLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    if (totalItemCount == -1) {
                        // 总数未知时按本页条数判断是否还有更多数据
                        if (itemCount == itemsPerPage) {
                            hasMoreData = true; // 当前页已满，可能有更多数据
                        } else {
                            hasMoreData = false; // 当前页未满，没有更多数据
                        }
                    }

                    if (itemCount > 0) {
                        // 记录下一页的定位串
                        if (FeatureConfig.isPositionFromLastRow()) {
                            nextStartPos = tradePacket.getString(itemCount - 1, "1972");
                        } else {
                            nextStartPos = tradePacket.getString(0, "1972");
                        }

                        List<TableLayoutGroup.RowData> newData = new ArrayList<>();
                        for (int i = 0; i < itemCount; i++) {
                            TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                            String[] rowValues = new String[columnNames.length];
                            int[] rowColors = new int[columnNames.length];

                            for (int j = 0; j < columnNames.length; j++) {
                                try {
                                    // A missing value or any lookup exception shows as "--", so
                                    // every cell has text.
                                    rowValues[j] = tradePacket.getString(i, columnKeys[j]);
                                    if (rowValues[j] != null) {
                                        rowValues[j] = rowValues[j].trim();
                                    } else {
                                        rowValues[j] = "--";
                                    }
                                } catch (Exception e) {
                                    rowValues[j] = "--";
                                }

                                // 设置行颜色，根据业务逻辑定制
                                String statusFlag = tradePacket.getString(i, "1026");
                                int textColor = Color.BLACK; // 默认黑色

                                if (statusFlag != null) {
                                    if (statusFlag.equals("0")) {
                                        textColor = Color.RED; // 红色
                                    } else {
                                        textColor = getResources().getColor(R.color.bule_color); // 蓝色
                                    }
                                }

                                // 按字段格式化显示值
                                rowValues[j] = TradeHelper.formatValue(columnKeys[j], rowValues[j]);
                                rowColors[j] = textColor;
                            }

                            rowData.values = rowValues;
                            rowData.colors = rowColors;
                            newData.add(rowData);
                        }
                        updatePageInfo(tradePacket, currentPage);
                        // 给表格添加数据
                        tableLayout.refreshData(newData, currentPage);
                    }
                }
            }
        } else {
            if (request == extendRequest) {
                // 提交展期请求响应
                RequestPacket packet = ((PacketResponse) response).getPacket();
                TradePacket tradePacket = TradePacket.parse(packet.getData());
                if (!tradePacket.isSuccess()) {
                    // 服务器返回错误
                    Toast toast = Toast.makeText(getActivity(), tradePacket.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    // 显示展期成功信息
                    String successMsg = tradePacket.getString(0, "1273") + "\n";
                    for (int i = 0; i < tradePacket.getRowCount(); i++) {
                        if (tradePacket.getInt(i, "6146") == 0) {
                            successMsg += tradePacket.getString(i, "6147") + "\n";
                        }
                    }
                    showMessage(successMsg);
                    // Reloading clears the table and refetches from page 0 so extended contracts
                    // disappear; the selection is then cleared.
                    reloadData(); // 刷新列表
                    selectedContracts.clear(); // 清空选择
                }
            } else if (request == riskRequest) {
                // 风险提示响应
                RequestPacket packet = ((PacketResponse) response).getPacket();
                TradePacket tradePacket = TradePacket.parse(packet.getData());
                if (!tradePacket.isSuccess()) {
                    // 服务器返回错误
                    Toast toast = Toast.makeText(getActivity(), tradePacket.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // 显示风险提示
                    String riskMsg = tradePacket.getString(0, "1208");
                    // Stored so later requestRiskTip calls show this text without querying again.
                    riskTipMessage = riskMsg;
                    showMessage(riskMsg);
                }
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        showShortToast("网络请求超时");
    }

    public final void showDetailDialog(int index) {
        // 验证有效性
        if (FeatureConfig.getTradeType() == 0 && (currentItemIndex < 0 || currentItemIndex >= tableLayout.getDataModel().size())) {
            return;
        }

        String[] rowData = currentTableRow.values;
        if (rowData == null) return;

        DialogModel dialogModel = DialogModel.create();
        // Pairs each column name with the value at the same position in the clicked row, which
        // handleResponse built to columnNames length.
        for (int i = 0, count = columnKeys.length; i != count; ++i) {
            String columnName = columnNames[i] + ":";
            dialogModel.add(columnName, rowData[i]);
        }

        BaseDialog detailDialog = new BaseDialog();
        detailDialog.setTitle("详细信息");
        detailDialog.setTableRows(dialogModel.getTableList());
        detailDialog.setConfirmButton(getString(R.string.confirm),
                new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        detailDialog.dismiss();
                    }
                });
        detailDialog.setCancelButton(getString(R.string.cancel), null);
        detailDialog.showFrom(getActivity());
    }

    // 重置分页后重新查询
    public void reloadData() {
        resetPaging();
        requestContractList(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // Broker 8628 gets its own layout; both layouts must contain every id bindViews looks up.
        if(FeatureConfig.getBrokerId() == 8628){
            root = inflater.inflate(R.layout.margin_contract_extension_entrust_datong, null);
        }else{
            root = inflater.inflate(R.layout.margin_contract_extension_entrust, null);
        }
        // Binding must come first: initTable sets date texts and listeners on these views, and
        // requestContractList then sends the first page with progress.
        bindViews(root);
        initTable();
        requestContractList(true);
        super.afterCreateView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back while this fragment's appropriateness dialog is showing, the
        // manager is told to move to its next step.
        if(FeatureConfig.isNewAppropriatenessSupported()) {
            if(AppropriatenessManager.getInstance().isCurrentHost(this) && AppropriatenessManager.getInstance().isDialogShown()){
                AppropriatenessManager.getInstance().proceedNext();
            }
        }
    }

    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
        // Clears the manager so the interrupted check does not continue; the confirm paths also
        // clear it before starting a new one.
        AppropriatenessManager.getInstance().clearState();
    }

    // 重置分页信息
    public void resetPaging() {
        // Clearing nextStartPos and restoring the 20-row page size makes the next query start from
        // the first contract.
        tableLayout.clearData();
        currentPage = 0;
        itemsPerPage = 20;
        nextStartPos = null;
        tableLayout.resetLoading();
    }

    public final void bindViews(View root) {
        tableLayout = root.findViewById(R.id.tableLayout);
        startDateLayout = root.findViewById(R.id.ll_start_date);
        endDateLayout = root.findViewById(R.id.ll_end_date);
        queryButton = root.findViewById(R.id.btn_query);
        startDateText = root.findViewById(R.id.tv_start_date);
        endDateText = root.findViewById(R.id.tv_end_date);
        chooseAllButton = root.findViewById(R.id.chooseAll);
        reverseAllButton = root.findViewById(R.id.reverseAll);
        // Account type 10 and broker 8662 use confirmButton and hide the date row; all others use
        // btn_zq and hide confirmButton, and the click listener handles both ids alike.
        if (FeatureConfig.getAccountType() == 10 || FeatureConfig.getBrokerId() == 8662) {
            submitButton = root.findViewById(R.id.confirmButton);
            LinearLayout contractExtension_DateLayout = root.findViewById(R.id.contractExtension_DateLayout);
            contractExtension_DateLayout.setVisibility(View.GONE);
        } else {
            submitButton = root.findViewById(R.id.btn_zq);
            Button confirmButton = root.findViewById(R.id.confirmButton);
            confirmButton.setVisibility(View.GONE);
        }
    }

    public final void initTable() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // This trade mode is used when submitExtensionRequest is called directly from the
            // confirmation dialog.
            currentTradeMode = bundle.getString("sdxjym");
        }

        // 初始化日期
        startDateValue = TradeHelper.getDateString(0);
        // Broker 8659 starts from getDateString(-10) instead of getDateString(0); the parsing is
        // the same in both branches.
        if(FeatureConfig.getBrokerId() == 8659){
            startDateValue = TradeHelper.getDateString(-10);
            startYear = Integer.parseInt(startDateValue.substring(0, 4));
            startMonth = Integer.parseInt(startDateValue.substring(4, 6));
            startDay = Integer.parseInt(startDateValue.substring(6, 8));
        }else{
            startYear = Integer.parseInt(startDateValue.substring(0, 4));
            startMonth = Integer.parseInt(startDateValue.substring(4, 6));
            startDay = Integer.parseInt(startDateValue.substring(6, 8));
        }

        // 设置起始日期显示
        startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

        endDateValue = TradeHelper.getDateString(30);
        endYear = Integer.parseInt(endDateValue.substring(0, 4));
        endMonth = Integer.parseInt(endDateValue.substring(4, 6));
        endDay = Integer.parseInt(endDateValue.substring(6, 8));
        endDateText.setText(endYear + "-" + endMonth + "-" + endDay);

        // Returns the header names in the first array and the query keys in the second.
        String[][] columnInfo = StateUpdater.splitKeyPairs("12953");
        columnNames = columnInfo[0];
        columnKeys = columnInfo[1];

        // A single empty column keeps the table and the row loops working when no column set is
        // available.
        if (columnNames == null || columnKeys == null) {
            // 使用默认列定义
            columnNames = new String[]{""};
            columnKeys = new String[]{""};
        }
        tableLayout.setCanCheck(true);
        // 配置表格
        tableLayout.setHeaderColumn(columnNames);
        tableLayout.setPullDownLoading(false);
        tableLayout.setColumnClickable(null);
        tableLayout.setContinuousLoading(false);
        tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setDrawHeaderSeparateLine(false);
        tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        tableLayout.setLeftPadding(25);
        tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        tableLayout.setFirstColumnColorDifferent(true);

        // 设置表格事件监听
        tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
            @Override
            public void onTableHeaderClick(int columnIndex) {
            }

            @Override
            public void onTableRowClick(TableLayoutGroup.RowData rowData, int rowIndex) {
                currentItemIndex = rowIndex;
                currentTableRow = rowData;
                showDetailDialog(rowIndex);
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData rowData, int columnIndex, int rowIndex) {
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData tableRow) {
            }
        });

        // 设置加载更多监听
        tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void loadingDown(int pageIndex) {
                // With an unknown total, hasMoreData from the last reply decides whether to fetch;
                // otherwise the requested page index is compared with totalItemCount.
                if (totalItemCount == -1) {
                    // 不能确定总数时使用hasMoreData判断
                    if (hasMoreData) {
                        // 之后每次加载10条
                        itemsPerPage = 10;
                        currentPage = pageIndex;
                        requestContractList(false);
                    } else {
                        tableLayout.finishLoading();
                    }
                } else {
                    // 可以确定总数时使用totalItemCount判断
                    if (pageIndex >= totalItemCount) {
                        tableLayout.finishLoading();
                    } else {
                        // 之后每次加载10条
                        itemsPerPage = 10;
                        currentPage = pageIndex;
                        requestContractList(false);
                    }
                }
            }

            @Override
            public void loadingUp() {
                // 重新加载首页数据
                itemsPerPage = 20;
                currentPage = 0;
                requestContractList(false);
            }
        });

        // 设置按钮点击事件
        queryButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        startDateLayout.setOnClickListener(clickListener);
        endDateLayout.setOnClickListener(clickListener);
        chooseAllButton.setOnClickListener(clickListener);
        reverseAllButton.setOnClickListener(clickListener);
    }

    // 请求风控提示信息
    public void requestRiskTip() {
        // Without a trade login nothing is sent; the same guard is in requestContractList.
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }

        // 如果已经有风险提示数据，直接显示
        if (!TextUtils.isEmpty(riskTipMessage)) {
            showMessage(riskTipMessage);
            return;
        }

        // 查询风险提示
        TradePacket packet = TradeHelper.createPacket("12992");
        packet.put("1026", "1");
        packet.put("1206", "");
        packet.put("1277", "");
        packet.put("2315", "0");

        RequestPacket[] requestPackets = new RequestPacket[]{new RequestPacket(packet.build())};
        TradeRequest request = new TradeRequest(requestPackets);
        riskRequest = request;
        registRequestListener(riskRequest);
        sendRequest(riskRequest, false);
    }

    // 查询可展期合约列表
    public void requestContractList(boolean showProgress) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }

        // 这些情况下不按日期查询
        if (FeatureConfig.getAccountType() == 10 || FeatureConfig.getBrokerId() == 8662) {
            startDateValue = "";
            endDateValue = "";
        }

        TradePacket packet = TradeHelper.createPacket("12952");
        packet.put("1022", startDateValue);
        packet.put("1023", endDateValue);
        // Sends the page index, page size and position string kept by resetPaging and the loading
        // listener; a null position is sent as an empty string.
        packet.putInt("1206", currentPage);
        packet.putInt("1277", itemsPerPage);
        packet.put("1972", nextStartPos != null ? nextStartPos : "");
        // Brokers 8628 and 8662 add one extra integer field to the query.
        if (FeatureConfig.getBrokerId() == 8628 || FeatureConfig.getBrokerId() == 8662) {
            packet.putInt("1010", 1);
        }

        RequestPacket[] requestPackets = new RequestPacket[]{new RequestPacket(packet.build())};
        TradeRequest request = new TradeRequest(requestPackets);
        queryRequest = request;
        registRequestListener(queryRequest);
        sendRequest(queryRequest, showProgress);
    }

    public final void submitExtensionRequest(String tradeMode) {
        TradePacket packet = TradeHelper.createPacket("18404");

        // A null trade mode leaves that field out, which happens when the risk dialog submits
        // without the appropriateness flow.
        if(tradeMode != null){
            packet.put("6225", tradeMode);
        }

        // 设置选择的合约数量
        packet.beginRows(selectedCount);

        // 逐条写入选中的合约
        for (int i = 0; i < selectedCount; i++) {
            packet.beginRow(i);

            // 合约编号 (1800)
            String contractId = selectedContracts.get(i);
            packet.putRowValue("1800", contractId);

            // Each row carries the same two fixed values next to its contract number.
            packet.putRowValue("1552", "1");

            packet.putRowValue("2315", "0");

            packet.endRow(i);
        }

        packet.endRows(selectedCount);

        // 创建并发送请求
        RequestPacket[] requestPackets = new RequestPacket[]{new RequestPacket(packet.buildTable())};
        TradeRequest request = new TradeRequest(requestPackets);
        extendRequest = request;
        registRequestListener(extendRequest);
        sendRequest(extendRequest, true);
    }

    public final void showRiskTipDialog() {
        // Reads stored tip JSON, parses it with Gson and uses the first entry's first
        // contract-extension item for the dialog text and title.
        String tipJson = PrefsHelper.getInstance(getActivity()).getString("TIP_JSON");
        String riskContent = "";
        String riskTitle = "合约展期风险提示";
        List<TipJson> tipList = null;

        try {
            Type jsonType = new TypeToken<List<TipJson>>() {
            }.getType();
            tipList = new Gson().fromJson(tipJson, jsonType);

            if (tipList != null && tipList.size() > 0) {
                riskContent = tipList.get(0).getData().getHyzq().get(0).getInfo();
                riskTitle = tipList.get(0).getData().getHyzq().get(0).getFlag_id();
            }
        } catch (Exception e) {
        }

        BaseDialog riskDialog = new AgreementDialog();
        riskDialog.setTitle(riskTitle);
        riskDialog.setContent(riskContent);
        riskDialog.setCancelButton("取消", null);
        riskDialog.setConfirmButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // With the new appropriateness flow the manager takes over and onDataReady submits
                // later; otherwise it submits at once with no trade mode.
                if(FeatureConfig.isNewAppropriatenessSupported()){
                    AppropriatenessManager.getInstance().clearState();
                    AppropriatenessManager.getInstance().startWithDefaults(getActivity(),
                            MarginExtensionFragment.this, "", null, null, "9", "7", "0");
                }else{
                    submitExtensionRequest(null);
                }
            }
        });
        riskDialog.showFrom(getActivity());
    }

    /**
     * Last step before submission: the rows come from the checked contracts and the message from
     * the broker-specific summary.
     */
    public final void showConfirmDialog(ArrayList<String[]> rows, final String confirmMsg) {
        // 显示确认对话框
        final BaseDialog confirmDialog = new BaseDialog();
        confirmDialog.setTitle("合约展期确认");
        confirmDialog.setTableRows(rows);
        confirmDialog.setContent(confirmMsg);
        confirmDialog.setConfirmButton("确认展期", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                // Broker 8646 goes through the risk tip dialog, whose own confirm button starts
                // the appropriateness flow or submits.
                if(FeatureConfig.getBrokerId() == 8646){
                    // 8646 先显示风险提示
                    showRiskTipDialog();
                }else{
                    // The new appropriateness flow is used unless the broker is 8660; it clears
                    // earlier manager state, then lets onDataReady submit with the trade mode it
                    // returns.
                    if (FeatureConfig.isNewAppropriatenessSupported() && FeatureConfig.getBrokerId() != 8660) {
                        // 新适当性检查流程
                        AppropriatenessManager.getInstance().clearState();
                        AppropriatenessManager.getInstance().startWithDefaults(getActivity(),
                                MarginExtensionFragment.this, "", null, null, "9", "7", "0");
                    } else {
                        // 直接提交
                        submitExtensionRequest(currentTradeMode);
                    }
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.setCancelButton(getString(R.string.cancel), null);
        confirmDialog.showFrom(getActivity());
    }
}
