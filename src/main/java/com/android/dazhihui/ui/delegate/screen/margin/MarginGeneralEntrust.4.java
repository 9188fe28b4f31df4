package com.android.dazhihui.ui.delegate.screen.margin;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract$Presenter;
import com.android.dazhihui.ui.delegate.screen.trade.presenter.MarginCommonEntrustPresenter;
import com.android.dazhihui.ui.delegate.view.BuySellFiveWidget;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import lib.core.app.ui.delegate.config.FieldConfigManager;
import app.net.StateUpdater;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import lib.core.app.ui.delegate.screen.quote.callback.EntrustDataListener;
import lib.core.app.ui.delegate.screen.trade.adapter.HoldingListAdapter;
import lib.core.app.ui.delegate.screen.trade.adapter.TradeEntrustCallback;
import app.trade.query.menu.view.TradeQueryView;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract$Presenter>
        implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView,
        EntrustDataListener {

    /**
     * These statics are shared across instances and are filled from a type-4 holding row click.
     */
    public static String contractCode;
    public static String contractCode2;
    public static String balanceHint;
    public static String stockCode2;
    public static String carryOverValue;

    /**
     * The order of these labels defines the index passed to setRepayIndex.
     */
    public static final String[] repayFieldNames = {"还款总额", "还款利息"};

    public LinearLayout bottomLayout;
    public LinearLayout infoLayout;
    public TradeEntrustCallback callback;
    public String defaultPrice;
    public String pendingPrice;
    public FrameLayout keyboardContainer;
    public FrameLayout bottomFrame;
    public DropDownEditTextView accountSpinner;
    public DropDownEditTextView codeInput;
    public TextView marginPositionText;
    public BuySellFiveWidget buySellFiveWidget;
    public TextView priceRatioText;
    public View rootView;
    public TextView marketValueText;
    public TextView leftLabel;
    public TradeStockFuzzyQueryView stockQueryView;
    public TextView costText;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public RelativeLayout marginPanel;
    public View bottomDivider;
    public RecyclerView ccRecyclerView;
    public LinearLayout dropDownContainer;
    public LinearLayout dropDownLayout;
    public DropDownEditTextView contractSelector;
    public Button contractButton;
    public String bondCode;
    public int blueColor;
    public int normalColor;
    public RelativeLayout countPanel;
    public boolean compactLayout;
    public ImageView emptyHintIcon;
    public EditText priceEdit;
    public EditText priceEdit2;
    public TextView holdingCountText;
    public Vector<Integer> selectedIndexes;
    public Vector<String[]> rowData;
    public View content1View;
    public Vector<String[]> detailRows;
    public Button entrustButton;
    public HoldingListAdapter entrustAdapter;
    public TextView availableLabel;
    public PriceHeartThread heartbeatThread;
    public ImageView priceUpButton;
    public int entrustType;
    public boolean choiceType;
    public ImageView priceDownButton;
    public boolean hasMarketPrice;
    public LinearLayout buyPanel;
    public String stockCode;
    public TableLayoutGroup holdingTable;
    public ImageView countUpButton;
    public ImageView countDownButton;
    public Button priceTypeButton;
    public LinearLayout layoutAmount;
    public boolean firstLoad = true;
    public final String screenTag;
    public int bizFlag;
    public String pendingCode;
    public String[] contractArray;
    public String[] headerKeys;
    public boolean isPriceDriven;
    public int requestState;
    public boolean isDestroyed;

    /** Ticks every 500 ms until the screen stops, firing the quote and info refreshes at their counts. */
    public class PriceHeartThread extends Thread {
        public int tickCount = 0;
        public boolean priceRefreshEnabled = false;
        public int refreshCounter = 0;
        public boolean refreshEnabled = false;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // This loop only increments the counters, so each action fires once per reset of its
            // counter. The submit runs at tick 1, about 500 ms after start, and the info refresh
            // at tick 10, about 5 s after start.
            while (!isStopped(MarginGeneralEntrust.this)) {
                if (priceRefreshEnabled && tickCount == 1) {
                    submitOrder();
                }
                if (refreshEnabled && refreshCounter == 10) {
                    refreshEntrustInfo(false);
                }

                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; only isStopped does, so the thread keeps
                    // ticking until the screen reports it stopped.
                    e.toString();
                }
                tickCount++;
                refreshCounter++;
            }
        }
    }

    public final void setupContent() {
        this.presenter = new MarginCommonEntrustPresenter();
        ((MarginCommonEntrustContract$Presenter) this.presenter).attachView(this);

        List<String[]> layoutData = null;

        // Type 3 with market price uses the "22017" field set; every other case uses "12131".
        // Index 0 holds keys and index 1 holds labels.
        if (this.entrustType == 3 && this.hasMarketPrice) {
            layoutData = FieldConfigManager.getInstance().getFields("22017");
        } else {
            layoutData = FieldConfigManager.getInstance().getFields("12131");
        }

        if (layoutData != null) {
            this.headerKeys = layoutData.get(0);
            this.contractArray = layoutData.get(1);
        }

        // These flag overrides rename single columns by index and need contractArray to hold at
        // least seven entries (index 6).
        if (FeatureConfig.getFlag() == 8657) {
            this.contractArray[1] = "参考市值";
            this.contractArray[2] = "参考盈亏";
            this.contractArray[6] = "参考成本";
        }
        if (FeatureConfig.getFlag() == 8639) {
            this.contractArray[2] = "参考盈亏";
        }
        if (FeatureConfig.getFlag() == 8635) {
            this.contractArray[6] = "盈亏成本价";
        }

        // Only an eight-label layout is shown, as four "a/b" pairs, one per text view; any other
        // length leaves the labels untouched.
        if (this.contractArray.length == 8) {
            this.priceRatioText.setText(this.contractArray[0] + "/" + this.contractArray[1]);
            this.marketValueText.setText(this.contractArray[2] + "/" + this.contractArray[3]);
            this.leftLabel.setText(this.contractArray[4] + "/" + this.contractArray[5]);
            this.costText.setText(this.contractArray[6] + "/" + this.contractArray[7]);
        }

        this.blueColor = getResources().getColor(R.color.bule_color);
        this.normalColor = getResources().getColor(R.color.textColor);

        if (!this.compactLayout) {
            // The width is four sevenths of the screen, with the integer division done first; for
            // example, 1080 / 7 = 154, and 154 * 4 = 616. A height of -2 is WRAP_CONTENT.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getScreenWidth() / 7 * 4, -2);
            this.content1View.setLayoutParams(params);
        }

        // A new thread object is built on every setup, but it is started only while isDestroyed is
        // set. The flag is then cleared, so a second setup does not start another one.
        this.heartbeatThread = new PriceHeartThread();
        if (this.isDestroyed) {
            this.heartbeatThread.start();
            this.isDestroyed = false;
        }

        resetIfNoCode();
        resetContractSelection();

        if (this.entrustType == 0 || this.entrustType == 1) {
            // Values handed over by the host activity are consumed once and then nulled on the
            // activity, so re-entering this screen does not apply the same stock, prices or amount
            // again.
            if (getActivity() instanceof MarginCommonScreen && ((MarginCommonScreen) getActivity()).stockCode != null) {
                this.stockCode2 = ((MarginCommonScreen) getActivity()).stockCode;
                this.defaultPrice = ((MarginCommonScreen) getActivity()).defaultPrice;
                this.pendingPrice = ((MarginCommonScreen) getActivity()).pendingPrice;
                // The activity's amount goes into bondCode and is shown in the quantity field.
                // Types 2 to 5 never read an amount.
                this.bondCode = ((MarginCommonScreen) getActivity()).amount;

                ((MarginCommonScreen) getActivity()).stockCode = null;
                ((MarginCommonScreen) getActivity()).defaultPrice = null;
                ((MarginCommonScreen) getActivity()).pendingPrice = null;
                ((MarginCommonScreen) getActivity()).amount = null;

                if (this.bondCode != null) {
                    this.priceEdit2.setText(this.bondCode);
                }
            }
        } else if ((this.entrustType == 2 || this.entrustType == 3 || this.entrustType == 5 || this.entrustType == 4)
                && getActivity() instanceof MarginCommonScreen2 && ((MarginCommonScreen2) getActivity()).stockCode != null) {
            this.stockCode2 = ((MarginCommonScreen2) getActivity()).stockCode;
            this.defaultPrice = ((MarginCommonScreen2) getActivity()).defaultPrice;
            this.pendingPrice = ((MarginCommonScreen2) getActivity()).pendingPrice;

            ((MarginCommonScreen2) getActivity()).stockCode = null;
            ((MarginCommonScreen2) getActivity()).defaultPrice = null;
            ((MarginCommonScreen2) getActivity()).pendingPrice = null;
        }

        updateClearButtonVisibility();

        // Types 4 and 5 hide the margin panel and show the count panel, except type 4 under flag
        // 8661, which hides both.
        if (this.entrustType == 5 || this.entrustType == 4) {
            this.marginPanel.setVisibility(View.GONE);
            if (this.entrustType == 4 && FeatureConfig.getFlag() == 8661) {
                this.countPanel.setVisibility(View.GONE);
            } else {
                this.countPanel.setVisibility(View.VISIBLE);
            }
        } else {
            this.marginPanel.setVisibility(View.VISIBLE);
            this.countPanel.setVisibility(View.GONE);
        }

        // The repay selector exists only for type 5 under flag 8626 and starts on index 0. Its
        // index matches the order of repayFieldNames.
        if (this.entrustType == 5 && FeatureConfig.getFlag() == 8626) {
            ArrayList<String> repayOptions = new ArrayList<>();
            repayOptions.addAll(Arrays.asList(repayFieldNames));

            this.dropDownLayout.setVisibility(View.VISIBLE);
            this.contractSelector.setItems(repayOptions, 0, true);
            this.contractSelector.setOnItemChangeListener(new DropDownEditTextView.OnItemChangeListener() {
                @Override
                public void onItemChange(String selectedItem, int index) {
                    setRepayIndex(MarginGeneralEntrust.this, index);
                    // If repay data is already loaded, only a refresh is run; otherwise the repay
                    // type is switched for the new index.
                    if (hasRepayData(MarginGeneralEntrust.this)) {
                        refreshRepay();
                    } else {
                        switchRepayType(MarginGeneralEntrust.this, index);
                    }
                }
            });
        }

        this.accountSpinner.setEditable(false);
        fillStockDropDown();

        this.buySellFiveWidget.setBuySellType(this.entrustType);

        // Types 0, 2 and 4 get the buy styling; every other type gets the sell styling.
        if (this.entrustType == 0 || this.entrustType == 2 || this.entrustType == 4) {
            this.priceEdit.setHint("买入价");
            this.priceEdit2.setHint("买入量");
            this.entrustButton.setText("买入");
            this.codeInput.getEditText().setTextColor(getResources().getColor(R.color.trade_buy_color));

            if (!this.compactLayout) {
                this.contractButton.setBackgroundResource(R.drawable.trade_margin_also_shape_red);
                this.contractButton.setTextColor(getResources().getColor(R.color.color_e83030));
                this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
                this.priceEdit2.setBackgroundResource(R.drawable.wt_et_frame_red);
                this.codeInput.setBackgroundResource(R.drawable.wt_frame_red);
                this.stockQueryView.setEtFrame(R.drawable.wt_et_frame_red);
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_buy);
            } else {
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_buy_large);
            }

            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
            this.countDownButton.setBackgroundResource(R.drawable.wt_count_down_red);
            this.countUpButton.setBackgroundResource(R.drawable.wt_count_up_red);
            this.priceTypeButton.setBackgroundColor(getResources().getColor(R.color.trade_buy_color));

            // The button's text color state list is applied only while the fragment is attached.
            if (isAdded()) {
                this.entrustButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
            }

            this.leftPanel.setBackgroundResource(R.drawable.xc_buy);
            this.rightPanel.setBackgroundResource(R.drawable.xc_buy);

        } else {
            this.priceEdit.setHint("卖出价");
            this.priceEdit2.setHint("卖出量");

            // Only type 3 gets its own sell label on the button.
            if (this.entrustType == 3) {
                this.entrustButton.setText("融券卖出");
            } else {
                this.entrustButton.setText("卖出");
            }

            this.codeInput.getEditText().setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));

            if (!this.compactLayout) {
                this.contractButton.setBackgroundResource(R.drawable.trade_margin_also_shape);
                this.contractButton.setTextColor(getResources().getColor(R.color.single_stock_diagosis_blue));
                this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
                this.priceEdit2.setBackgroundResource(R.drawable.wt_et_frame_blue);
                this.codeInput.setBackgroundResource(R.drawable.wt_frame_blue);
                this.stockQueryView.setEtFrame(R.drawable.wt_et_frame_blue);
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_sell);
            } else {
                this.entrustButton.setBackgroundResource(R.drawable.wt_button_sell_large);
            }

            this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
            this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
            this.countDownButton.setBackgroundResource(R.drawable.wt_count_down_blue);
            this.countUpButton.setBackgroundResource(R.drawable.wt_count_up_blue);
            this.priceTypeButton.setBackgroundColor(getResources().getColor(R.color.single_stock_diagosis_blue));

            if (isAdded()) {
                this.entrustButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
            }

            this.leftPanel.setBackgroundResource(R.drawable.xc_sell);
            this.rightPanel.setBackgroundResource(R.drawable.xc_sell);
        }

        // Flag 8661 turns on isPriceDriven. It is never turned off here.
        if (FeatureConfig.getFlag() == 8661) {
            this.isPriceDriven = true;
        }

        // Type 4, and type 3 with market price, show holdings in the table; every other type uses
        // the recycler list in the else branch.
        if (this.entrustType == 4 || (this.entrustType == 3 && this.hasMarketPrice)) {
            this.buyPanel.setVisibility(View.GONE);
            this.holdingTable.setVisibility(View.VISIBLE);

            String[][] headerData = null;
            if (this.entrustType == 4) {
                if (this.hasMarketPrice || FeatureConfig.getFlag() == 8650) {
                    headerData = StateUpdater.splitKeyPairs("12371");
                } else {
                    headerData = StateUpdater.splitKeyPairs("12029");
                }
            } else if (this.entrustType == 3 && this.hasMarketPrice) {
                if (this.choiceType) {
                    if (DeviceUtils.isNewVersion()) {
                        headerData = StateUpdater.splitKeyPairs("22249");
                    } else {
                        headerData = StateUpdater.splitKeyPairs("22055");
                    }
                } else {
                    headerData = StateUpdater.splitKeyPairs("22017");
                }
            }

            // splitKeyPairs puts labels at index 0 and keys at index 1, the reverse of the
            // getFields lists read earlier, so the assignment order here is deliberate.
            if (headerData != null) {
                this.contractArray = headerData[0];
                this.headerKeys = headerData[1];
            }

            // Column adjustment runs for every type except 4, and for type 4 only under flags 8650
            // or 8642.
            if (this.entrustType != 4 || (this.entrustType == 4 && FeatureConfig.getFlag() == 8650) || (this.entrustType == 4 && FeatureConfig.getFlag() == 8642)) {
                adjustHoldingColumns();
            }

            this.holdingTable.setHeaderColumn(this.contractArray);
            this.holdingTable.setPullDownLoading(false);
            this.holdingTable.setLoadingDown(false);
            this.holdingTable.setColumnClickable(null);
            this.holdingTable.setContinuousLoading(true);
            this.holdingTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
            this.holdingTable.setDrawHeaderSeparateLine(false);
            this.holdingTable.setHeaderTextColor(getResources().getColor(R.color.gray));
            this.holdingTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
            this.holdingTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
            // Rows take four fifths of the table's content height, again with integer division
            // first; a content height of 503 gives 503 / 5 * 4 = 400.
            this.holdingTable.setContentRowHeight(this.holdingTable.getContentHeight() / 5 * 4);
            this.holdingTable.setLeftPadding(25);
            this.holdingTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            this.holdingTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
            this.holdingTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
            this.holdingTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
            this.holdingTable.setFirstColumnColorDifferent(true);

            this.holdingTable.setOnTableLayoutClickListener(new TableLayoutGroup.OnTableLayoutClickListener() {
                @Override
                public void onTableHeaderClick(int columnIndex) {
                }

                @Override
                public void onTableColumnClick(TableLayoutGroup.RowData rowModel, int rowIndex, int columnIndex) {
                }

                @Override
                public void onTableRowClick(TableLayoutGroup.RowData rowModel, int rowIndex) {
                    // Clicks outside the table's current data model are ignored.
                    if (rowIndex >= 0 && rowIndex < getHoldingTable(MarginGeneralEntrust.this).getDataModel().size()) {
                        // Any previously selected stock is cleared before the clicked row is
                        // loaded.
                        if (MarginGeneralEntrust.this.stockCode != null) {
                            clearStockInfo(MarginGeneralEntrust.this);
                        }

                        if (getEntrustType(MarginGeneralEntrust.this) == 4) {
                            Hashtable<String, String> dataMap = MarginGeneralEntrust.this.getRowData(rowIndex);
                            // These static fields are shared by every instance of this screen and
                            // are overwritten on each type-4 row click.
                            contractCode = Functions.toSafeString(dataMap.get("1911"));
                            contractCode2 = Functions.toSafeString(dataMap.get("1221"));
                            balanceHint = Functions.toSafeString(dataMap.get("1463"));
                            setContractExtra(MarginGeneralEntrust.this, Functions.toSafeString(dataMap.get("6207")));

                            // When field "1463" is empty, the balance hint falls back to field
                            // "1469".
                            if (TextUtils.isEmpty(balanceHint)) {
                                balanceHint = Functions.toSafeString(dataMap.get("1469"));
                            }

                            String stockCodeValue = Functions.toSafeString(dataMap.get("1036"));

                            // The contract number and balance are written to the views only in
                            // contract mode; the static fields are set either way.
                            if (isContractMode(MarginGeneralEntrust.this)) {
                                getContractButton(MarginGeneralEntrust.this).setText("合约号:" + contractCode);
                                getBalanceText(MarginGeneralEntrust.this).setText(balanceHint);
                            }

                            getStockQueryView(MarginGeneralEntrust.this).setStockCode(stockCodeValue);
                            getStockQueryView(MarginGeneralEntrust.this).setEtSelection(stockCodeValue.length());

                        } else {
                            if (getEntrustType(MarginGeneralEntrust.this) == 1) {
                                // This relies on rowModel.values being in the same column order as
                                // the field keys. The account is taken from the column keyed
                                // "1019".
                                for (int i = 0; i < getFieldKeys(MarginGeneralEntrust.this).length; i++) {
                                    if (getFieldKeys(MarginGeneralEntrust.this)[i].equals("1019")) {
                                        setSelectedAccount(MarginGeneralEntrust.this, rowModel.values[i]);
                                    }
                                }
                            }

                            // Rows without a code change nothing apart from the account picked
                            // above.
                            if (rowModel.code != null) {
                                if (getEntrustCallback(MarginGeneralEntrust.this) != null) {
                                    getEntrustCallback(MarginGeneralEntrust.this).reset();
                                }

                                // Input is cleared only when no stock was preset, so a preset code
                                // is not wiped by the row click.
                                if (!isStockPreset(MarginGeneralEntrust.this)) {
                                    getStockQueryView(MarginGeneralEntrust.this).clearInput();
                                }

                                getStockQueryView(MarginGeneralEntrust.this).setStockCode(rowModel.code);
                                getStockQueryView(MarginGeneralEntrust.this).setHoldingStockName(rowModel.name);
                                getStockQueryView(MarginGeneralEntrust.this).setEtSelection(rowModel.code.length());
                            }
                        }
                    }
                }

                @Override
                public void onTablePlateClick(TableLayoutGroup.RowData rowModel) {
                }
            });

        } else {
            this.buyPanel.setVisibility(View.VISIBLE);
            this.holdingTable.setVisibility(View.GONE);

            // List mode builds fresh vectors on each setup and hands them to a new adapter.
            this.selectedIndexes = new Vector<>();
            this.rowData = new Vector<>();
            this.detailRows = new Vector<>();

            this.entrustAdapter = new HoldingListAdapter(getActivity());
            this.entrustAdapter.setData(this.rowData, this.selectedIndexes);
            this.ccRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.ccRecyclerView.setAdapter(this.entrustAdapter);
            this.entrustAdapter.setOnItemClickListener(this::onHoldingItemClick);

            this.emptyHintIcon.setVisibility(View.GONE);
        }

        this.dropDownContainer.setVisibility(View.GONE);

        // initViews is gated by flag and by margin setting, and runs only for types 4 and 5. Flags
        // 8602 and 8654 never reach it.
        if (FeatureConfig.getFlag() != 8602 && FeatureConfig.getFlag() != 8654 && (this.entrustType == 5 || this.entrustType == 4)) {
            if (FeatureConfig.getMarginGtFlag() == 30 || FeatureConfig.getMarginGtFlag() == 10) {
                // Under margin setting 30 or 10, flag 8613 is skipped, and so is type 4 under flag
                // 8621.
                if ((this.entrustType != 4 || FeatureConfig.getFlag() != 8621) && FeatureConfig.getFlag() != 8613) {
                    initViews();
                }
            } else if (FeatureConfig.getFlag() == 8623 || FeatureConfig.getFlag() == 8624 || FeatureConfig.getFlag() == 8627 || FeatureConfig.getFlag() == 8646
                        || (FeatureConfig.getFlag() == 8626 && this.entrustType == 5) || FeatureConfig.getFlag() == 8660
                    || FeatureConfig.getFlag() == 8650 || (FeatureConfig.getFlag() == 8651 && this.entrustType == 5)
                        || FeatureConfig.getFlag() == 8653 || FeatureConfig.getFlag() == 8612) {
                initViews();
            }
        }

        // The compact layout shows the amount and bottom layouts, and hides the info layout for
        // types 1, 3, 4 and 5.
        if (this.compactLayout) {
            this.layoutAmount.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);

            if (this.entrustType == 5 || this.entrustType == 4 || this.entrustType == 1 || this.entrustType == 3) {
                this.infoLayout.setVisibility(View.GONE);
            }
        } else {
            // The divider is hidden for types 1, 3, 4 and 5.
            if (this.entrustType == 5 || this.entrustType == 4 || this.entrustType == 1 || this.entrustType == 3) {
                this.bottomDivider.setVisibility(View.GONE);
            } else {
                this.bottomDivider.setVisibility(View.VISIBLE);
            }

            // Type 3 under flag 8650 overrides the hidden divider set just above and relabels the
            // position text.
            if (this.entrustType == 3 && FeatureConfig.getFlag() == 8650) {
                this.bottomDivider.setVisibility(View.VISIBLE);
                this.marginPositionText.setText("融券头寸");
            }
        }

        refreshTradeMode();
    }

    /** Caps the view's height at 10/17 of its width once it has been laid out. */
    public final void keepAspectRatio(ViewGroup targetView) {
        targetView.post(() -> {
            if (targetView.getWidth() > 0) {
                float ratio = targetView.getHeight() / (float) targetView.getWidth();
                if (ratio > 0.5882353f) {
                    // The post runs after layout so the width is known. A width of 0 is skipped to
                    // avoid dividing by zero.
                    ViewGroup.LayoutParams params = targetView.getLayoutParams();
                    // 0.5882353 is 10/17. For example, a 340 px wide view taller than 200 px is
                    // capped at 340 / 17 * 10 = 200.
                    params.height = (int) (targetView.getWidth() / 17.0f * 10.0f);
                    targetView.setLayoutParams(params);
                }
            }
        });
    }
}
