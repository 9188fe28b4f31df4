package com.android.dazhihui.ui.delegate.screen.margin;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.core.base.network.request.TradeRequest;
import d.c.a.s.response.Result2;
import app.net.StateUpdater;
import app.trade.TradeHelper;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import app.core.base.ui.trade.entrust.risk.dialog.RiskHost;
import app.trade.cancel.StockSelectEvent;
import app.trade.query.menu.view.TradeQueryView;
import app.core.base.ui.trade.entrust.stock.search.SearchResultAdapter;
import app.core.base.ui.trade.entrust.stock.search.StockSearchHelper;
import app.core.base.ui.trade.entrust.stock.search.TradeEntrustCallback;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements
 AppropriatenessManager.DialogHost,
 TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView, RiskHost {
    /**
     * These statics are shared by all instances and live beyond any single fragment.
     */
    public static String contractCode = null;
    public static String contractCode2 = null;
    public static String balanceHint = null;
    public static String contractExtra;
    public static boolean hasEntrustResult = false;
    public static final String[] repayFieldNames = {"还款总额", "还款利息"};
    public TradeRequest cancelRequest;

    public int buttonState;
    public TextView capitalTabText;
    public TextView marginPositionText;
    public TextView buySellTabText;
    public TextView minChartTabText;
    public View capitalIndicator;
    public View selfIndicator;
    public View buySellIndicator;
    public View minChartIndicator;
    public RelativeLayout marginPanel;
    public RelativeLayout limitPriceRow;
    public TableLayoutGroup lendingTable;
    public TableLayoutGroup holdingTable;
    public RecyclerView recyclerView;
    public ImageView emptyImage;
    public FrameLayout bottomFrame;
    public FrameLayout keyboardContainer;
    public TradeMinChartTreadPrice minChart;
    public String[] columnTitles;
    public String[] columnIds;
    public StockVo currentStock;
    public View rootView;
    public LinearLayout buyPanel;
    public boolean compactLayout;
    public String levelCode;
    public TradeEntrustCallback callback;
    public LinearLayout recyclerPanel;
    public LinearLayout lendingLayout;
    public String pendingOrderNo;
    public DropDownEditTextView accountSpinner;
    public int marketType;
    public TradeStockFuzzyQueryView stockQueryView;
    public String placeholderText;
    public SearchResultAdapter resultAdapter;
    public StockSearchHelper entrustHelper;
    public Button contractButton;
    public TextView balanceView;
    public TextView infoText;
    public Vector<Integer> indexList;
    public View extraView;
    public TextView tipText;
    public int entrustType;
    public boolean optionFlag;
    public boolean hasMarketPrice;
    public String stockCode;
    public String marketPrefix;
    public String lastQuotedPrice;
    public int selectedIndex;
    public Button priceTypeButton;
    public String accountCode;
    public int requestState;
    public String priceText;
    public String[] contractArray;
    public String[] headerKeys;
    public int pendingAction;

    @Override
    public void handleTimeout(NetRequest2 request) {
        getLoadingDialog().dismiss();
        // Only state 1 shows the "check the order query" toast. The state is reset to -1 on every
        // timeout, so a second timeout stays silent.
        if (requestState == 1) {
            showTimeoutToast("请求超时，请查看委托查询，确认是否成功提交 。");
        }
        requestState = -1;
    }

    @Override
    public void onCheckPassed(Result2 result) {
        // The pending order number is dropped before the holdings are queried again.
        pendingOrderNo = null;
        queryHolding();
    }

    @Override
    public void onCheckFailed(Result2 result) {
        // The input is cleared before the server message is shown, so the form is empty behind it.
        clearInput(true, true);
        showMessage(result.getMessage());
    }

    @Override
    public void onStockSelected(StockSelectEvent result, boolean isResetView) {
        if (isResetView) {
            // The form is reset before the new code is parsed, so fields from the earlier stock
            // are cleared first.
            resetEntrustForm();
        }
        stockCode = Functions.parseStockCode(result.getCode());
        // Codes of two characters or fewer leave marketPrefix at its previous value.
        if (result.getCode().length() > 2) {
            marketPrefix = result.getCode().substring(0, 2);
        }
        marketType = result.getMarketType();
        loadStockData();
        // Any suitability check result is cleared on every stock change, so it cannot carry over
        // to another stock.
        AppropriatenessManager.getInstance().clearState();
    }

    @Override
    public void onQueryCleared() {
        resetIfNoCode();
        AppropriatenessManager.getInstance().clearState();
    }

    public final void fillStockDropDown() {
        List<String> data = new ArrayList<String>();
        // A null account table leaves the list empty. Each row is read as type at [0] and account
        // at [1].
        if (TradeHelper.accountTable != null) {
            for (int i = 0; i < TradeHelper.accountTable.length; i++) {
                data.add(TradeHelper.getTypeName(TradeHelper.accountTable[i][0]) + " " + TradeHelper.accountTable[i][1]);
            }
        }
        // The first entry is preselected.
        accountSpinner.setDataList(data, 0, true);
    }

    // Replaces the market and code columns with a single leading name column.
    public final void adjustHoldingColumns() {
        // Both arrays must be set. Nothing changes unless both "1036" and "1037" are present, and
        // a second call finds no "1036" left.
        if (contractArray == null || headerKeys == null) return;
        int marketCol = -1, stockCol = -1;
        for (int i = 0; i < headerKeys.length; i++) {
            if (headerKeys[i].equals("1036")) marketCol = i;
            if (headerKeys[i].equals("1037")) stockCol = i;
        }
        if (marketCol != -1 && stockCol != -1) {
            List<String> titlesList = new ArrayList<String>();
            for (String t : contractArray) titlesList.add(t);
            List<String> idsList = new ArrayList<String>();
            for (String id : headerKeys) idsList.add(id);
            // Remove the higher index first so the lower one still points at the same column. With
            // market at 1 and code at 3, dropping 3 and then 1 is correct; dropping 1 first would
            // shift the code column to 2.
            if (stockCol > marketCol) {
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
            } else {
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
            }
            // The combined "名称/代码" title is used only for these type, flag and device
            // combinations. All others get "名称".
            if ((entrustType == 4 && FeatureConfig.getFlag() == 8650) || (entrustType == 4 && DeviceUtils.isEnabled()) || (entrustType == 3 && DeviceUtils.isEnabled())) {
                titlesList.add(0, "名称/代码");
            } else {
                titlesList.add(0, "名称");
            }
            // "1037" stays as the id of the merged leading column, so its rows are still keyed by
            // code. Titles and ids keep the same length and order.
            idsList.add(0, "1037");
            contractArray = (String[]) titlesList.toArray(new String[titlesList.size()]);
            headerKeys = (String[]) idsList.toArray(new String[idsList.size()]);
        }
    }

    public final void initMinChart() {
        // The chart is attached only once. Later visits to the chart tab find a child in the frame
        // and skip all setup.
        if (bottomFrame.getChildCount() == 0) {
            keepAspectRatio(bottomFrame);
            bottomFrame.addView(minChart);
            setDataAdapter(new TradeEntrustCallback() {
                @Override
                public void onStockChanged(StockVo stock) {
                    MarginGeneralEntrust.getMinChart(MarginGeneralEntrust.this).loadStock(stock);
                }

                @Override
                public void onStockCleared() {
                    MarginGeneralEntrust.getMinChart(MarginGeneralEntrust.this).clearChart();
                }

                @Override
                public void onRefresh() {
                }

                @Override
                public void onReset() {
                }
            });
            minChart.setOnGetMinChartData((event, data) -> MarginGeneralEntrust.this.setChartStock(event, data));
            // A stock chosen before the chart was created is loaded into it here.
            if (currentStock != null) {
                minChart.loadStock(currentStock);
            }
        }
    }

    public final void initLendingTable() {
        if (lendingTable == null) {
            lendingTable = (TableLayoutGroup) rootView.findViewById(R.id.lending_table);
            String[][] cols = StateUpdater.splitKeyPairs("12155");
            // If the key pairs come back null, the titles and ids from the previous assignment are
            // kept as they are.
            if (cols != null) {
                columnTitles = cols[0];
                columnIds = cols[1];
            }
            // This must run before setHeaderColumn, or the header would still show separate market
            // and code columns.
            adjustLendingColumns();
            lendingTable.setHeaderColumn(columnTitles);
            lendingTable.setPullDownLoading(false);
            lendingTable.setLoadingDown(false);
            lendingTable.setColumnClickable(null);
            lendingTable.setContinuousLoading(true);
            lendingTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            lendingTable.setDrawHeaderSeparateLine(false);
            lendingTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            lendingTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            lendingTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // Integer division happens before the multiply. A height of 100 gives 80, but 7 gives
            // 4 because 7 / 5 is 1.
            lendingTable.setContentRowHeight(holdingTable.getContentHeight() / 5 * 4);
            lendingTable.setLeftPadding(25);
            lendingTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            lendingTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            lendingTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            lendingTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            lendingTable.setFirstColumnColorDifferent(true);
            lendingTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
                    // Clicks outside the current data model are ignored, which covers a stale
                    // index after the data has been reloaded.
                    if (index < 0 || index >= MarginGeneralEntrust.getLendingTable(MarginGeneralEntrust.this).getDataModel().size()) return;
                    if (stockCode != null) MarginGeneralEntrust.clearStockInfo(MarginGeneralEntrust.this);
                    Hashtable<String, String> dataMap = MarginGeneralEntrust.this.getTableRowData(index);
                    MarginGeneralEntrust.setSelectedContract(MarginGeneralEntrust.this, Functions.parseText(dataMap.get("6207")));
                    // Only in mode 1 is the account taken from the row, using the column whose key
                    // is "1019".
                    if (MarginGeneralEntrust.getLendingMode(MarginGeneralEntrust.this) == 1) {
                        for (int i = 0; i < MarginGeneralEntrust.getLendingKeys(MarginGeneralEntrust.this).length; i++) {
                            if (MarginGeneralEntrust.getLendingKeys(MarginGeneralEntrust.this)[i].equals("1019")) {
                                MarginGeneralEntrust.setSelectedAccount(MarginGeneralEntrust.this, row.values[i]);
                            }
                        }
                    }
                    String cName = row.code;
                    if (cName != null) {
                        if (MarginGeneralEntrust.getEntrustCallback(MarginGeneralEntrust.this) != null) {
                            MarginGeneralEntrust.getEntrustCallback(MarginGeneralEntrust.this).onStockCleared();
                        }
                        // A locked stock input keeps its text, and the code and name are then
                        // written over it.
                        if (!MarginGeneralEntrust.isStockLocked(MarginGeneralEntrust.this)) {
                            MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).resetInput();
                        }
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setStockCode(cName);
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setStockName(row.name);
                        MarginGeneralEntrust.getStockQueryView(MarginGeneralEntrust.this).setEtSelection(cName.length());
                    }
                }

                @Override
                public void onTableHeaderClick(int colIndex) {
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.RowData row) {
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.RowData row, int colIndex, int i2) {
                }
            });
            requestLendingData(true);
        }
    }

    // Replaces the market and code columns with a single leading name/code column.
    public final void adjustLendingColumns() {
        // Nothing changes unless both "1036" and "1037" are present, so a second call leaves the
        // columns as they are.
        if (columnTitles == null || columnIds == null) return;
        int marketCol = -1, stockCol = -1;
        for (int i = 0; i < columnIds.length; i++) {
            if (columnIds[i].equals("1036")) marketCol = i;
            if (columnIds[i].equals("1037")) stockCol = i;
        }
        if (marketCol != -1 && stockCol != -1) {
            List<String> titlesList = new ArrayList<String>();
            for (String t : columnTitles) titlesList.add(t);
            List<String> idsList = new ArrayList<String>();
            for (String id : columnIds) idsList.add(id);
            // Remove the higher index first so the lower one stays valid. With code at 2 and
            // market at 4, index 4 goes first and then 2.
            if (stockCol > marketCol) {
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
            } else {
                titlesList.remove(marketCol);
                idsList.remove(marketCol);
                titlesList.remove(stockCol);
                idsList.remove(stockCol);
            }
            titlesList.add(0, "名称/代码");
            // "1037" becomes the id of the new first column, which keeps titles and ids aligned
            // one to one.
            idsList.add(0, "1037");
            columnTitles = (String[]) titlesList.toArray(new String[titlesList.size()]);
            columnIds = (String[]) idsList.toArray(new String[idsList.size()]);
        }
    }

    public final void initStockSearch() {
        // The helper and the adapter are each created once, but start() runs on every visit to
        // this tab. Tab 0 stops the helper again.
        if (entrustHelper == null) {
            entrustHelper = new StockSearchHelper(new StockSearchHelper.Listener() {
                @Override
                public void onLoaded() {
                    MarginGeneralEntrust.getRecyclerView(MarginGeneralEntrust.this).setBackground(null);
                    MarginGeneralEntrust.getResultAdapter(MarginGeneralEntrust.this).refreshItems();
                    MarginGeneralEntrust.getEmptyImage(MarginGeneralEntrust.this).setVisibility(View.GONE);
                }

                @Override
                public void onEmpty() {
                    MarginGeneralEntrust.getEmptyImage(MarginGeneralEntrust.this).setVisibility(View.VISIBLE);
                }
            });
        }
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(getActivity());
            if (resultAdapter.getItems() == null || resultAdapter.getItems().isEmpty()) {
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(resultAdapter);
            resultAdapter.setOnItemClickListener((parent, view, position, id) -> MarginGeneralEntrust.this.onStockItemSelected(parent, view, position, id));
        }
        entrustHelper.start();
    }

    public final void enableContractSelect() {
        if (contractButton != null) {
            // -2 marks that a contract must be chosen, and clearContractInfo sets -1.
            buttonState = -2;
            contractButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(contractCode)) {
                contractButton.setText(contractCode);
            } else {
                contractButton.setText("选择合约编号");
            }
            // Only type 5 lets the user type a stock code while a contract is being chosen. For
            // other types the code is meant to come from the contract.
            if (entrustType == 5) {
                stockQueryView.setEtFocusable(true);
                stockQueryView.setEtFocusableInTouchMode(true);
                stockQueryView.requestInputFocus();
            } else {
                stockQueryView.setEtFocusable(false);
            }
        }
    }

    public final void clearContractInfo() {
        if (contractButton != null) {
            buttonState = -1;
            // The compact layout drops the button's space with GONE. Otherwise INVISIBLE keeps the
            // row layout steady.
            if (compactLayout) {
                contractButton.setVisibility(View.GONE);
            } else {
                contractButton.setVisibility(View.INVISIBLE);
            }
            stockQueryView.setEtFocusable(true);
            stockQueryView.setEtFocusableInTouchMode(true);
            stockQueryView.requestInputFocus();
            // These fields are static, so clearing them here also affects every other instance of
            // this screen.
            contractCode = "";
            contractCode2 = "";
            balanceHint = "";
            balanceView.setText(placeholderText == null ? "--" : placeholderText);
        }
    }

    public final void switchTab(int tabIndex) {
        // Any index is recorded here, even one outside 0–3, which changes nothing else.
        pendingAction = tabIndex;
        switch (tabIndex) {
            case 0:
                capitalTabText.setTextColor(blueColor);
                capitalIndicator.setBackgroundColor(blueColor);
                marginPositionText.setTextColor(normalColor);
                selfIndicator.setBackground(null);
                // Type 4, and type 3 with a market price, show the holding table. Every other type
                // shows the buy panel.
                if (entrustType == 4 || (entrustType == 3 && hasMarketPrice)) {
                    holdingTable.setVisibility(View.VISIBLE);
                } else {
                    buyPanel.setVisibility(View.VISIBLE);
                }
                if (compactLayout) {
                    buySellTabText.setTextColor(normalColor);
                    buySellIndicator.setBackground(null);
                    minChartTabText.setTextColor(normalColor);
                    minChartIndicator.setBackground(null);
                    keyboardContainer.setVisibility(View.GONE);
                    bottomFrame.setVisibility(View.GONE);
                }
                lendingLayout.setVisibility(View.GONE);
                recyclerPanel.setVisibility(View.GONE);
                StockSearchHelper helper = entrustHelper;
                if (helper != null) {
                    helper.stop();
                }
                break;
            case 1:
                capitalTabText.setTextColor(normalColor);
                capitalIndicator.setBackground(null);
                if (compactLayout) {
                    buySellTabText.setTextColor(normalColor);
                    buySellIndicator.setBackground(null);
                    minChartTabText.setTextColor(normalColor);
                    minChartIndicator.setBackground(null);
                    keyboardContainer.setVisibility(View.GONE);
                    bottomFrame.setVisibility(View.GONE);
                }
                marginPositionText.setTextColor(blueColor);
                selfIndicator.setBackgroundColor(blueColor);
                holdingTable.setVisibility(View.GONE);
                buyPanel.setVisibility(View.GONE);
                // Only type 3 with the matching feature flag uses the lending table. All other
                // cases use the stock search list.
                if (entrustType == 3 && FeatureConfig.getFlag() == 8650) {
                    lendingLayout.setVisibility(View.VISIBLE);
                    initLendingTable();
                } else {
                    recyclerPanel.setVisibility(View.VISIBLE);
                    initStockSearch();
                }
                break;
            case 2:
                marginPositionText.setTextColor(normalColor);
                selfIndicator.setBackground(null);
                capitalTabText.setTextColor(normalColor);
                capitalIndicator.setBackground(null);
                minChartTabText.setTextColor(normalColor);
                minChartIndicator.setBackground(null);
                bottomFrame.setVisibility(View.GONE);
                buyPanel.setVisibility(View.GONE);
                lendingLayout.setVisibility(View.GONE);
                recyclerPanel.setVisibility(View.GONE);
                holdingTable.setVisibility(View.GONE);
                buySellTabText.setTextColor(blueColor);
                buySellIndicator.setBackgroundColor(blueColor);
                keyboardContainer.setVisibility(View.VISIBLE);
                // The keyboard widget is attached each time tab 2 is shown.
                attachKeyboardWidget();
                break;
            case 3:
                marginPositionText.setTextColor(normalColor);
                selfIndicator.setBackground(null);
                capitalTabText.setTextColor(normalColor);
                capitalIndicator.setBackground(null);
                buySellTabText.setTextColor(normalColor);
                buySellIndicator.setBackground(null);
                buyPanel.setVisibility(View.GONE);
                lendingLayout.setVisibility(View.GONE);
                recyclerPanel.setVisibility(View.GONE);
                keyboardContainer.setVisibility(View.GONE);
                holdingTable.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.VISIBLE);
                minChartTabText.setTextColor(blueColor);
                minChartIndicator.setBackgroundColor(blueColor);
                initMinChart();
                break;
        }
    }

    public int blueColor;
    public int normalColor;
    public void showValidationToast(int code) {
        Toast toastError;
        if (code == 0) {
            // Gravity 17 is Gravity.CENTER and duration 0 is Toast.LENGTH_SHORT, the same in every
            // branch.
            toastError = Toast.makeText(getActivity(), "　　股票代码、价格、数量都必须填写。", 0);
            toastError.setGravity(17, 0, 0);
            toastError.show();
        } else if (code == 1) {
            toastError = Toast.makeText(getActivity(), "　　股票代码须为完整 6 位。", 0);
            toastError.setGravity(17, 0, 0);
            toastError.show();
        } else if (code == 2) {
            toastError = Toast.makeText(getActivity(), "　　没有匹配的股东账号，无法交易。", 0);
            toastError.setGravity(17, 0, 0);
            toastError.show();
        } else if (code == 3) {
            toastError = Toast.makeText(getActivity(), "　　正在获取数据中，请稍候……", 0);
            toastError.setGravity(17, 0, 0);
            toastError.show();
        } else if (code == 4) {
            toastError = Toast.makeText(getActivity(), "　　请输入委托数量", 0);
            toastError.setGravity(17, 0, 0);
            toastError.show();
        } else if (code == 5) {
            toastError = Toast.makeText(getActivity(), "　　流水号不能为空。", 0);
            toastError.setGravity(17, 0, 0);
            toastError.show();
        } else if (code == 6) {
            // Levels "128" and "129" leave out the price range in the message.
            if ("128".equals(levelCode) || "129".equals(levelCode)) {
                toastError = Toast.makeText(getActivity(), "请先填写保护限价", 0);
            } else {
                toastError = Toast.makeText(getActivity(), "请先填写保护限价， 价格区间大于0小于1万", 0);
            }
            toastError.setGravity(17, 0, 0);
            toastError.show();
        } else {
            toastError = Toast.makeText(getActivity(), "　　委托请求提交中，请稍候……", 0);
            toastError.setGravity(17, 0, 0);
            toastError.show();
        }
    }

    // Converts a quantity given in the current unit into the base unit, rounding half up.
    public final BigDecimal toBaseQuantity(String amount) {
        BigDecimal decimal = new BigDecimal(amount);
        if (unitType.equals("手")) {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. For example, "1.5" 手 gives 1500 and
            // "0.0005" 手 gives 0.5, which rounds to 1. A null unitType throws, and a non-numeric
            // or empty amount throws NumberFormatException.
            return decimal.multiply(new BigDecimal("1000")).setScale(0, 4);
        }
        // "张" uses the same factor of 100 as every other unit, so "2.5" gives 250.
        if (unitType.equals("张")) {
            return decimal.multiply(new BigDecimal("100")).setScale(0, 4);
        }
        return decimal.multiply(new BigDecimal("100")).setScale(0, 4);
    }

    public final void updateLimitPanel() {
        // The limit-price row appears only when the quote flag is "T" and the price type button
        // reads "限".
        if ("T".equals(lastQuotedPrice) && TextUtils.equals("限", priceTypeButton.getText())) {
            marginPanel.setVisibility(View.GONE);
            limitPriceRow.setVisibility(View.VISIBLE);
            return;
        }
        // The margin panel is restored only if the limit row is showing, so a panel hidden
        // elsewhere stays hidden.
        if (limitPriceRow.getVisibility() == View.VISIBLE) {
            marginPanel.setVisibility(View.VISIBLE);
            limitPriceRow.setVisibility(View.GONE);
        }
    }
    public String entrustNo;
    public String unitType;

}
