/*
 * Lists margin contracts within a chosen date range, lets the user check rows, and submits an
 * extension request for every checked contract id. onCreateView wires the views and table, then
 * sends the first list query (12952). handleResponse tells list, submit and tip replies apart by
 * comparing the reply's request with the stored request objects. A confirm click fills
 * selectedCount and selectedContractIds from the checked rows. submitExtension reads them later,
 * after one or more dialogs and, when enabled, an appropriateness check whose callbacks lead back
 * into this class. The broker id and platform type choose the layout, the dialog chain and some
 * request fields.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabViewBaseFragment;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.widget.ChoiceDialog;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import com.android.dazhihui.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 融资融券合约展期
 */
public class MarginContractExtensionEntrust extends TradeTabViewBaseFragment implements AppropriatenessHelper.SuitabilityCallback {

    /**
     * Checkable table of contracts; a row's index here is also the index the confirm branch passes
     * to getTableRowData to read that row's raw fields.
     */
    protected TableLayoutGroup tableLayout;
    private Button confirmButton; //确认按钮
    private Button chooseAllButton;
    private Button reverseAllButton;
    /**
     * Date parts of the two range ends, months held 1-based; they seed the DatePickerDialogs,
     * which take 0-based months.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    /**
     * Set together by a row click and read by showRowDetail to find the tapped row and its values.
     */
    private int clickedRow;
    /**
     * Paging cursor taken from field 1972 of the last list reply and sent back in the next query;
     * null is sent as an empty string and is restored by onHidden.
     */
    private String nextPosition;

    private TableLayoutGroup.RowData clickedRowData;
    private LinearLayout startDateLayout, endDateLayout; //开始日期结束日期的layout
    private TextView startDateText, endDateText; //开始日期结束日期
    private Button queryButton; //查询按钮

    /**
     * handleResponse matches replies by reference, so every new send replaces the field, and a
     * late reply to an earlier request of the same kind no longer matches any branch.
     */
    private TradeRequest tipRequest, listRequest, submitRequest;
    /**
     * Parallel arrays from ColumnConfig: column j shows the header headers[j] and holds the reply
     * value under key fieldKeys[j].
     */
    private String[] headers, fieldKeys;
    /**
     * Only consulted when the list reply gives totalCount -1; set when the last page came back
     * full.
     */
    private boolean hasMorePages;
    private String extraData;
    /**
     * Shared by the query, confirm, date, choose-all and reverse buttons; each branch is picked by
     * the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_query) {
                // Both ends are eight-digit yyyyMMdd strings, so comparing them character by
                // character gives date order.
                if (startDate.compareTo(endDate) > 0) {

                    showResultDialog("　　起始日期不能比结束日期晚。");
                    return;
                }

                tryLoad();
            } else if (id == R.id.btn_zq || id == R.id.confirmButton) {
                // Cleared on every click and rebuilt from the current check marks, so pressing
                // confirm twice never doubles the selection.
                selectedCount = 0;
                selectedContractIds.clear();
                double backAmount = 0;
                StringBuilder contractNos = new StringBuilder();
                String message = "";
                // For each checked row: add field 1921 to backAmount, append that contract's
                // summary lines to contractNos, and record its id.
                for (int i = 0; i < tableLayout.getDataModel().size(); i++) {
                    if (tableLayout.isChecked(i)) {
                        Hashtable<String, String> rowData = getTableRowData(i);
                        backAmount += NumberUtils.parseDouble(Functions.nonNull(rowData.get("1921")));
                        contractNos.append("");
                        contractNos.append(Functions.nonNull(rowData.get("1037")));
                        contractNos.append("\n");

                        // 归还截止日期(8662不显示)
                        if (AppConfig.getBrokerId() != 8662) {
                            contractNos.append("归还截止日期: ");
                            contractNos.append(Functions.nonNull(rowData.get("1621")));
                            contractNos.append("\n");

                        }
                        // For broker 8628, when field 6188 is present it is added as the
                        // post-extension due date. Every other case only adds field 1911. Both
                        // branches end with a blank line, so contracts appear as separate blocks.
                        if (AppConfig.getBrokerId() == 8628 && !TextUtils.isEmpty(Functions.nonNull(rowData.get("6188")))) {
                            contractNos.append("");
                            contractNos.append(Functions.nonNull(rowData.get("1911")));
                            contractNos.append("\n");
                            contractNos.append("展期后负债到期日期: ");
                            contractNos.append(Functions.nonNull(rowData.get("6188")));
                            contractNos.append("\n\n");
                        } else {
                            contractNos.append("");
                            contractNos.append(Functions.nonNull(rowData.get("1911")));
                            contractNos.append("\n\n");
                        }

                        // 保存所有被选中的合约编号
                        selectedContractIds.add(Functions.nonNull(rowData.get("1800")));

                        selectedCount++;
                    }
                }

                // Broker 8624 puts the selected count and the summed amount ahead of the contract
                // list.
                if (AppConfig.getBrokerId() == 8624) {
                    message += "" + selectedCount + "" + backAmount + "";

                }
                message += contractNos.toString();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Only broker 8661 gives the builder content: the notice is appended and shown in
                // red. For other brokers the builder stays empty and is never shown.
                if (AppConfig.getBrokerId() == 8661) {
                    String openanaccountlist = "提示：本人申请合约展期，如合约利息未偿还，委托贵公司清算时扣划，如预留资金不够清算时扣划，同意不足部分从清算后（次日）转为融资负债并计收利息\n";
                    message += openanaccountlist;
                    builder = new SpannableStringBuilder(message);
                    // The notice was appended last, so the span from its index through its length
                    // covers exactly the notice text.
                    final int start = message.indexOf("提示：本人申请合约展期，如合约利息未偿还，委托贵公司清算时扣划，如预留资金不够清算时扣划，同意不足部分从清算后（次日）转为融资负债并计收利息\n");
                    builder.setSpan(new ForegroundColorSpan(Color.RED), start, start + openanaccountlist.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // Checked after the text is built: with nothing checked only a toast appears and
                // no dialog opens.
                if (selectedCount == 0) {
                    showToast("请选择您要展期的合约");
                    return;
                }

                // These brokers skip the preliminary tip dialog and go straight to the summary
                // confirmation.
                if (AppConfig.getBrokerId() == 8646 || AppConfig.getBrokerId() == 8621 ||
                        AppConfig.getBrokerId() == 8626) {
                    showConfirmDialog(message);
                    return;
                }

                Resources res = getResources();
                String confirmMessage = null;

                // Selects the preliminary tip text by broker: 8628 and 8624 each have their own
                // string, and every other broker uses the default.
                if (AppConfig.getBrokerId() == 8628) {
                    confirmMessage = res.getString(R.string.margin_contract_tip1);
                } else if (AppConfig.getBrokerId() == 8624) {
                    confirmMessage = res.getString(R.string.nanjing_margin_contract_tip1);
                } else {
                    confirmMessage = res.getString(R.string.margin_contract_tip);
                }
                // Broker 8660 also skips the tip dialog. Every other broker sees two steps: the
                // tip dialog, then the summary, which broker 8661 sees in the styled form.
                if (AppConfig.getBrokerId() == 8660) {
                    showConfirmDialog(message);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setTitle("");
                    dialog.setContent(confirmMessage);
                    // Final copies allow the anonymous listener to capture the message and
                    // builder.
                    final String message1 = message;
                    final SpannableStringBuilder finalBuilder = builder;
                    dialog.setConfirm(getString(R.string.confirm),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onListener() {
                                    dialog.dismiss();
                                    if (AppConfig.getBrokerId() == 8661) {
                                        showStyledConfirmDialog(finalBuilder);
                                    } else {
                                        showConfirmDialog(message1);
                                    }
                                }
                            });
                    dialog.setCancel(getString(R.string.cancel), null);
                    dialog.showDialog(getActivity());
                }
            } else if (id == R.id.ll_start_date) {
                // Subtracting 1 converts the stored 1-based month to the 0-based month the picker
                // expects.
                new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, startDateSetListener, startYear, startMonth - 1, startDay).show();
            } else if (id == R.id.ll_end_date) {
                new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, endDateSetListener, endYear, endMonth - 1, endDay).show();
            } else if (id == R.id.chooseAll) {
                tableLayout.setAllChecked(true);
            } else if (id == R.id.reverseAll) {
                tableLayout.reverseCheck();
            }
        }
    };


    //日期控件
    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the month 1-based and rebuilds startDate as year*10000 + month*100 + day. For
        // example, monthOfYear 2 and dayOfMonth 7 add 307, so the string ends in "0307". The label
        // shows the parts without zero padding.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear + 1;
            startDay = dayOfMonth;
            startDateText.setText(new StringBuilder().append(startYear).append("-").append(startMonth).append("-").append(startDay));
            startDate = (startYear * 10000 + startMonth * 100 + startDay) + "";
        }
    };
    /**
     * Same conversion as the start listener, applied to the end of the range.
     */
    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endYear = year;
            endMonth = monthOfYear + 1;
            endDay = dayOfMonth;
            endDateText.setText(new StringBuilder().append(endYear).append("-").append(endMonth).append("-").append(endDay));
            endDate = (endYear * 10000 + endMonth * 100 + endDay) + "";
        }
    };


    public String[][] tableValues = null;
    public int[][] tableColors = null;
    private String startDate = "";
    private String endDate = "";
    private String tipContent = "";
    /**
     * 20 for the first page and for refresh, 10 for load-more. handleResponse compares the row
     * count with it, so it must still hold the size that was sent.
     */
    public int pageSize = 20;
    /**
     * Row offset sent as field 1206. The reply's rows are placed into the table at this offset,
     * and their raw data is saved there too.
     */
    private int requestPosition = 0;
    // 选中合约（多选）数量
    private int selectedCount = 0;
    // 选中合约编号1800
    private List<String> selectedContractIds = new ArrayList<>();
    // 记录总数（-1 表示未返回）
    protected int pageIndex = 0, totalCount = -1;

    /**
     * initViews must run before initTable, because initTable writes to the date labels and
     * attaches listeners to the views it finds. Broker 8628 gets its own layout, and the first
     * query is sent as a reset request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        if (AppConfig.getBrokerId() == 8628) {
            view = inflater.inflate(R.layout.margin_contract_extension_entrust_datong, null);
        } else {
            view = inflater.inflate(R.layout.margin_contract_extension_entrust, null);
        }
        initViews(view);
        initTable();
        queryContracts(true);
        super.onViewReady();

        return view;
    }

    /**
     * Shows a deferred appropriateness dialog only when the feature is on and this fragment owns
     * the helper.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 适当性弹窗
        if (AppConfig.isAppropriatenessEnabled() && AppropriatenessHelper.getInstance().isOwner(this)) {
            if (AppropriatenessHelper.getInstance().hasPendingDialog()) {
                AppropriatenessHelper.getInstance().showPendingDialog();
            }
        }
    }

    /**
     * For platform type 10 or broker 8662, the confirmButton id is used and the date-range layout
     * is hidden, which matches queryContracts sending blank dates there. Otherwise btn_zq is used
     * and the confirmButton view is hidden. The click listener handles both ids in the same
     * branch.
     */
    private void initViews(View rootView) {
        tableLayout = (TableLayoutGroup) rootView.findViewById(R.id.tableLayout);
        startDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_start_date);
        endDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_end_date);
        queryButton = (Button) rootView.findViewById(R.id.btn_query);
        startDateText = (TextView) rootView.findViewById(R.id.tv_start_date);
        endDateText = (TextView) rootView.findViewById(R.id.tv_end_date);
        chooseAllButton = (Button) rootView.findViewById(R.id.chooseAll);
        reverseAllButton = (Button) rootView.findViewById(R.id.reverseAll);
        if (AppConfig.getPlatformType() == 10 || AppConfig.getBrokerId() == 8662) {
            confirmButton = (Button) rootView.findViewById(R.id.confirmButton);
            LinearLayout llButton = (LinearLayout) rootView.findViewById(R.id.contractExtension_DateLayout);
            llButton.setVisibility(View.GONE);
        } else {
            confirmButton = (Button) rootView.findViewById(R.id.btn_zq);
            ((Button) rootView.findViewById(R.id.confirmButton)).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the default range, with the end from TradeManager.getDate(30) and the start from
     * getDate(0), or getDate(-10) for broker 8659. It then loads the columns, styles the table,
     * and attaches the row, loading and button listeners.
     */
    private void initTable() {
        Bundle intent = getActivity().getIntent().getExtras();
        if (intent != null) {
            extraData = intent.getString("");
        }
        startDate = TradeManager.getDate(0);
        if (AppConfig.getBrokerId() == 8659) {
            startDate = TradeManager.getDate(-10);
        }
        // The first eight characters of the yyyyMMdd string are split into year, month and day so
        // the picker opens on the default date.
        startYear = Integer.parseInt(startDate.substring(0, 4));
        startMonth = Integer.parseInt(startDate.substring(4, 6));
        startDay = Integer.parseInt(startDate.substring(6, 8));
        startDateText.setText(startYear + "-" + startMonth + "-" + startDay);

        endDate = TradeManager.getDate(30);
        endYear = Integer.parseInt(endDate.substring(0, 4));
        endMonth = Integer.parseInt(endDate.substring(4, 6));
        endDay = Integer.parseInt(endDate.substring(6, 8));
        endDateText.setText(endYear + "-" + endMonth + "-" + endDay);
        String[][] name = ColumnConfig.getColumns("");
        headers = name[0];
        fieldKeys = name[1];

        // When the column config is missing, one blank column is used so the table and the per-row
        // arrays are never empty.
        if (headers == null || fieldKeys == null) {
            headers = new String[]{""};
            fieldKeys = new String[]{""};
        }

        // Enables the row check marks that the confirm branch reads through isChecked.
        tableLayout.setCanCheck(true);
        tableLayout.setHeaderColumn(headers);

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
        tableLayout.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableClickListener() {
            @Override
            public void onRowClick(TableLayoutGroup.RowData rowData, int index) {
                clickedRow = index;
                clickedRowData = rowData;
                showRowDetail(index);
            }

            @Override
            public void onHeaderClick(int index) {

            }

            @Override
            public void onRowLongClick(TableLayoutGroup.RowData rowData) {

            }
        });
        // Load-more continues from the given index with pages of 10; refresh starts again at
        // offset 0 with a page of 20.
        tableLayout.setOnLoadingListener(new TableLayoutGroup.OnLoadingListener() {
            @Override
            public void onLoadMore(int index) {

                // When the server gave no total, the hasMorePages flag from the last page decides
                // whether to ask for more.
                if (totalCount == -1) {
                    // 如果返回的totalCount未设置,则根据返回数据长度判断是否有更多分页
                    if (hasMorePages) {
                        pageSize = 10;
                        requestPosition = index;
                        queryContracts(false);
                    } else {
                        tableLayout.finishLoading();
                    }
                } else {
                    // 如果返回总数判断是否还需要请求数据
                    if (index >= totalCount) {
                        // Once the loaded index reaches the reported total, the table's loading
                        // state is ended.
                        tableLayout.finishLoading();
                    } else {
                        pageSize = 10;
                        requestPosition = index;
                    }
                    queryContracts(false);
                }
            }

            @Override
            public void onRefresh() {
                // Refresh resets only the size and offset; nextPosition keeps its last value and
                // is sent with this query.
                pageSize = 20;
                requestPosition = 0;
                queryContracts(false);
            }
        });
        queryButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        startDateLayout.setOnClickListener(clickListener);
        endDateLayout.setOnClickListener(clickListener);
        chooseAllButton.setOnClickListener(clickListener);
        reverseAllButton.setOnClickListener(clickListener);
    }

    /**
     * With list style 0, an index outside the data model shows nothing. Otherwise it builds one
     * "header:\tvalue" line per column, pairing headers and row values by index, and shows them in
     * a dialog.
     */
    private void showRowDetail(int selected) {
        if (AppConfig.getListStyle() == 0) {
            if (clickedRow < 0 || clickedRow >= tableLayout.getDataModel().size()) {
                return;
            }
        }
        String[] data = clickedRowData.values;
        if (data == null) {
            return;
        }
        StringBuilder detail = new StringBuilder();
        for (int i = 0, count = fieldKeys.length; i < count; i++) {
            detail.append(headers[i]).append(":\t").append(data[i]).append("\n");
        }
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("");
        dialog.setContent(detail.toString());
        dialog.setConfirm(getString(R.string.confirm),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onListener() {
                        dialog.dismiss();
                    }
                });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.showDialog(getActivity());
    }


    /**
     * On confirm, broker 8646 moves on to the risk-tip dialog. Otherwise, when appropriateness is
     * enabled and the broker is not 8660, the check starts with this fragment as callback, ending
     * in submitAfterRisk or onRiskCheckFailed. In every other case extraData is submitted
     * directly.
     */
    private void showConfirmDialog(final String message) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("");
        dialog.setContent(message);
        dialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                if (AppConfig.getBrokerId() == 8646) {
                    showRiskTipDialog();
                } else {
                    if (AppConfig.isAppropriatenessEnabled() && AppConfig.getBrokerId() != 8660) {
                        // 适当性
                        AppropriatenessHelper.getInstance().reset();
                        AppropriatenessHelper.getInstance().startCheck(getActivity(), MarginContractExtensionEntrust.this,
                                "", null, null, "9", "7", "0");

                    } else {
                        submitExtension(extraData);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.showDialog(getActivity());
    }

    /**
     * Same confirm flow as showConfirmDialog, but it shows the spannable text so the red notice
     * keeps its color.
     */
    private void showStyledConfirmDialog(SpannableStringBuilder builder) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("");
        dialog.setSpannableContent(builder);
        dialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                if (AppConfig.getBrokerId() == 8646) {
                    showRiskTipDialog();
                } else {
                    if (AppConfig.isAppropriatenessEnabled() && AppConfig.getBrokerId() != 8660) {
                        // 适当性
                        AppropriatenessHelper.getInstance().reset();
                        AppropriatenessHelper.getInstance().startCheck(getActivity(), MarginContractExtensionEntrust.this,
                                "", null, null, "9", "7", "0");

                    } else {
                        submitExtension(extraData);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancel(getString(R.string.cancel), null);
        dialog.showDialog(getActivity());
    }

    /**
     * 风险揭示
     */
    private void showRiskTipDialog() {

        // Tip JSON is stored in preferences. A parse error or missing entries is caught and
        // logged, and the dialog then opens with an empty title and content.
        String tip = PrefsHelper.getInstance(getActivity()).getString("");
        List<TipJson> tips = null;
        String content = "";
        String title = "";
        try {
            tips = new Gson().fromJson(tip,
                    new TypeToken<List<TipJson>>() {
                    }
                            .getType());
            if (tips != null && tips.size() > 0) {
                // Both title and content come from the first element of getHyzq in the first tip
                // entry.
                content = tips.get(0).getData().getHyzq().get(0).getInfo();
                title = tips.get(0).getData().getHyzq().get(0).getFlag_id();
            }
        } catch (Exception e) {
            Functions.logException(e);
        }

        ChoiceDialog riskDialog = new ChoiceDialog();
        riskDialog.setTitle(title);
        riskDialog.setContent(content);

        riskDialog.setCancel("", null);
        riskDialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // Here the broker is not checked before the appropriateness check. When it is
                // skipped, null is submitted, so field 6225 is left out.
                if (AppConfig.isAppropriatenessEnabled()) {
                    AppropriatenessHelper.getInstance().reset();
                    AppropriatenessHelper.getInstance().startCheck(getActivity(), MarginContractExtensionEntrust.this,
                            "", null, null, "9", "7", "0");

                } else {
                    submitExtension(null);
                }
            }
        });
        riskDialog.showDialog(getActivity());
    }

    /**
     * Clears the table and paging state, then queries from the first page as a reset request.
     */
    public void tryLoad() {
        onHidden();
        queryContracts(true);
    }

    /**
     * 合约展期提交
     */
    private void submitExtension(String dateHasspare) {
        // Builds one 18404 list packet with one item per selected id. Each item has fixed values
        // 1552 = "1" and 2315 = "0", and 6225 is added only for a non-null argument. It uses the
        // selection from the last confirm click.
        TradePacket tp;
        tp = TradeManager.createPacket("18404");
        if (dateHasspare != null) {
            tp.putString("6225", dateHasspare);
        }
        tp.beginList(selectedCount);
        for (int i = 0; i < selectedCount; i++) {
            tp.beginItem(i);
            tp
                    .putItem("1800", selectedContractIds.get(i))
                    .putItem("1552", "1")
                    .putItem("2315", "0");
            tp.endItem(i);
        }
        tp.endList(selectedCount);
        RequestPacket[] pks = new RequestPacket[1];
        pks[0] = new RequestPacket(tp.buildList());

        // 创建请求连接
        submitRequest = new TradeRequest(pks);
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);
    }

    /**
     * Returns paging to its start (offset 0, size 20, no cursor) and resets the table's loading
     * state so load-more works again.
     */
    public void onHidden() {
        tableLayout.clear();
        requestPosition = 0;
        pageSize = 20;
        nextPosition = null;
        tableLayout.resetLoading();
    }

    // 请求数据
    public void queryContracts(boolean isReset) {
        // Does nothing when not logged in, so no request is stored or sent.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // Overwrites the stored range with blanks for platform type 10 or broker 8662, so those
        // setups always query without dates.
        if (AppConfig.getPlatformType() == 10 || AppConfig.getBrokerId() == 8662) {
            startDate = "";
            endDate = "";
        }
        TradePacket tp = TradeManager.createPacket("12952");
        tp.putString("1022", startDate)
                .putString("1023", endDate)
                .putInt("1206", requestPosition)
                .putInt("1277", pageSize);
        tp.putString("1972", nextPosition == null ? "" : nextPosition);

        // Only brokers 8628 and 8662 send field 1010 with the value 1.
        if (AppConfig.getBrokerId() == 8628
                || AppConfig.getBrokerId() == 8662) {
            tp.putInt("1010", 1);
        }
        RequestPacket[] pks = new RequestPacket[1];
        pks[0] = new RequestPacket(tp.build());

        // 创建请求连接
        listRequest = new TradeRequest(pks);
        registRequestListener(listRequest);
        // isReset is passed to sendRequest: true for the first load and for tryLoad, false for
        // paging and refresh.
        sendRequest(listRequest, isReset);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }

        // List reply: checks the packet, shows the server message on failure, then turns each
        // reply row into a display row.
        if (request == listRequest) {
            TradeResponse tradeResponse = (TradeResponse) response;
            RequestPacket pkg = tradeResponse.getPacket();
            if (!RequestPacket.checkResponse(pkg, getActivity())) {
                return;
            }
            TradePacket tp = TradePacket.parse(pkg.getData());
            if (!tp.isSuccess()) {
                showResultDialog(tp.getMessage());
                return;
            }
            // 总数
            totalCount = tp.getInt("1289");

            // Only list style 0 fills the table from the reply.
            if (AppConfig.getListStyle() == 0) {
                int count = tp.getRowCount();
                // An empty reply shows the no-record background only while the table is also
                // empty; an empty later page leaves the loaded rows alone.
                if (count == 0 && tableLayout.getDataModel().size() == 0) {
                    tableLayout.setBackgroundResource(R.drawable.norecord);
                    return;
                } else {
                    tableLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // 如果totalCount==-1,则根据返回条数来设置是否还需要继续请求数据
                if (totalCount == -1) {
                    // A full page suggests more rows. With pageSize 10, 10 rows sets the flag and
                    // 7 rows clears it.
                    if (count == pageSize) {
                        hasMorePages = true;
                    } else {
                        hasMorePages = false;
                    }
                }

                if (count > 0) {
                    // The cursor for the next page comes from the last row or the first row, as
                    // the config says.
                    if (AppConfig.useLastRowPosition()) {
                        nextPosition = tp.getValue(count - 1, "1972");

                    } else {
                        nextPosition = tp.getValue(0, "1972");
                    }

                    List<TableLayoutGroup.RowData> list = new ArrayList<>();
                    for (int n = 0; n < count; n++) {
                        TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
                        String[] rowValues = new String[headers.length];
                        int[] rowColors = new int[headers.length];
                        for (int j = 0; j < headers.length; j++) {
                            try {
                                rowValues[j] = tp.getValue(n, fieldKeys[j]).trim();
                                if (rowValues[j] == null) {
                                    rowValues[j] = "--";
                                }
                            } catch (Exception e) {
                                rowValues[j] = "--";
                            }
                            // Row color from field 1026: missing gives black, "0" gives red, and
                            // anything else gives the blue resource. The value is per row, so
                            // every cell in the row gets the same color.
                            String flag = tp.getValue(n, "1026");
                            int color = 0;
                            if (flag == null) {
                                color = Color.BLACK;
                            } else if (flag.equals("0")) {
                                color = Color.RED;
                            } else {
                                color = getResources().getColor(R.color.bule_color);
                            }
                            // Formatting is applied by field key after the "--" fallback, so
                            // placeholders also pass through formatValue.
                            rowValues[j] = TradeManager.formatValue(fieldKeys[j],
                                    rowValues[j]);
                            rowColors[j] = color;
                        }
                        row.values = rowValues;
                        row.colors = rowColors;
                        list.add(row);
                    }
                    // Raw reply data is saved at the same offset as the displayed rows, so a table
                    // index maps to its raw fields when the confirm branch reads them.
                    saveTableData(tp, requestPosition);
                    tableLayout.refreshData(list, requestPosition);
                }
            }
        } else if (request == submitRequest) {
            // Submit reply: a failure shows the server message as a centered toast. Success shows
            // field 1273 of row 0, plus field 6147 of every row whose 6146 is 0.
            String displayText = "";
            TradePacket tp = TradePacket.parse(((TradeResponse) response).getPacket().getData());
            if (!tp.isSuccess()) {
                Toast error = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
                error.setGravity(Gravity.CENTER, 0, 0);
                error.show();
                return;
            } else {
                String message = tp.getValue(0, "1273") + "\n";
                for (int i = 0; i < tp.getRowCount(); i++) {
                    if (tp.getRowInt(i, "6146") == 0)
                        message += tp.getValue(i, "6147") + "\n";
                }
                displayText += message;
            }

            showResultDialog(displayText);
            // Reloads from the first page so the list shows the contracts' new state, then clears
            // the submitted ids.
            this.tryLoad();
            selectedContractIds.clear();
        } else if (request == tipRequest) {
            TradePacket tp = TradePacket.parse(((TradeResponse) response).getPacket().getData());
            if (!tp.isSuccess()) {
                Toast error = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
                error.setGravity(Gravity.CENTER, 0, 0);
                error.show();
                return;
            }
            // Cached so that later calls to queryTipInfo show the text without sending another
            // request.
            tipContent = tp.getValue(0, "1208");
            showResultDialog(tipContent);
        }
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        showToast("网络请求超时");
    }

    /**
     * Shows the cached tip if there is one; otherwise sends a 12992 request, whose reply fills
     * tipContent in handleResponse.
     */
    public void queryTipInfo() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        if (!TextUtils.isEmpty(tipContent)) {
            showResultDialog(tipContent);
            return;
        }
        TradePacket tp = TradeManager.createPacket("12992");
        tp.putString("1026", "1")
                .putString("1206", "")
                .putString("1277", "")
                .putString("2315", "0");
        RequestPacket[] pks = new RequestPacket[1];
        pks[0] = new RequestPacket(tp.build());

        // 创建请求连接
        tipRequest = new TradeRequest(pks);
        registRequestListener(tipRequest);
        sendRequest(tipRequest, false);
    }

    @Override
    public void showMessage(String msg) {
        // Null messages from the helper are ignored.
        if (msg != null) {
            showResultDialog(msg);
        }
    }

    @Override
    public void onRiskCheckFailed() {
        showResultDialog("网络或接口异常，适当性检查中断");
        AppropriatenessHelper.getInstance().reset();
    }

    @Override
    public void submitAfterRisk(String dateHasspare) {
        submitExtension(dateHasspare);
    }
}
