/*
 * Lets the user subscribe to a convertible bond through an entry form above a table of bonds that
 * can be subscribed. A bond is chosen either by tapping a table row, which copies that row's data
 * into the form, or by typing a code on an in-app keyboard. Once the code reaches six characters a
 * quota query runs, and its reply fills in the name, price and subscription cap. Submitting checks
 * the inputs, picks a shareholder account and shows a confirmation dialog before the entrust
 * request is sent. Replies are matched to the stored request objects, and the form, the keyboard
 * and the network callbacks all share the fields below.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.StockKeyboard;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * 可转债申购委托
 */
public class ConBondEntrust extends TradeTableBaseFragment {

    private EditText codeEdit;
    private TextView nameText;
    private EditText priceEdit;
    private EditText countEdit;
    private Button submitButton;
    private StockKeyboard keyboard;
    /**
     * Kept so handleResponse can recognise the reply by identity; each new query replaces it, so a
     * late reply to an older query matches neither branch and is ignored.
     */
    TradeRequest quotaRequest; // 债券信息请求 (12924/12938)
    TradeRequest entrustRequest; // 申购委托请求 (12508/12512)

    /**
     * Market type sent with the entrust; overwritten from a quota reply or table row and reset to
     * "3" whenever the code is cleared.
     */
    private String marketType = "3"; // 市场类型
    private String shareholderAccount; // 股东账号
    /**
     * Set only when the code text reaches exactly six characters, and nulled by the reset, so a
     * non-null value means a full code is present.
     */
    private String stockCode; // 申购代码
    /**
     * Set by a row click just before it writes the code, so the text watcher skips the network
     * query the row data already makes unnecessary; the watcher clears it on first use.
     */
    private boolean suppressWatcher = false; // 表格行点击时抑制 TextWatcher
    /**
     * Holds the cap as an integer string, or "-" when the source gave none; null or "-" disables
     * the over-cap warning.
     */
    private String maxQuota; // 可申购上限

    @Override
    public void setupLayout() {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(
                R.layout.trade_new_stock_entrust, null);
        // The order matters: views must be bound before the keyboard and the text watcher are
        // attached to them.
        addContentViewFull(layout);
        bindViews(layout);
        initTableIndex();
        applyNameVariant();
    }

    @Override
    public void onHide() {
        // Reload only once the root view exists, so hiding before layout does not trigger a data
        // refresh.
        super.onHide();
        if (this.rootView != null) {
            reload();
        }
    }

    private void bindViews(View view) {
        if (view == null) return;
        codeEdit = (EditText) view.findViewById(R.id.et_code);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        priceEdit = (EditText) view.findViewById(R.id.et_price);
        countEdit = (EditText) view.findViewById(R.id.et_count);
        submitButton = (Button) view.findViewById(R.id.btn);

        // Reuses the generic new-stock layout and hides the quota row, available count, analysis
        // and tip views this screen does not use.
        TextView title = (TextView) view.findViewById(R.id.tv_sgdm);
        title.setText("申购债券");
        codeEdit.setHint("请点击选择下方可申购债券");

        TextView maxAvail = (TextView) view.findViewById(R.id.tv_ava_count);
        TextView tipTv = (TextView) view.findViewById(R.id.tv_analyse);
        TextView remindTv = (TextView) view.findViewById(R.id.tv_tip);

        view.findViewById(R.id.ll_sged).setVisibility(View.GONE);
        maxAvail.setVisibility(View.INVISIBLE);
        remindTv.setVisibility(View.GONE);
        tipTv.setVisibility(View.GONE);
    }

    private void initTableIndex() {
        // Suppress the system keyboard before creating the custom one so both never appear over
        // the code field together.
        disableSoftInput(codeEdit); // 截获系统键盘, 使用自定义键盘
        keyboard = new StockKeyboard(getActivity(), getActivity(), codeEdit, null);
        keyboard.hide();
        // Returning true consumes the touch, so the EditText's own handling never runs; focus must
        // therefore be requested here by hand and the touch X handed to the keyboard.
        codeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.show();
                keyboard.setEditText(codeEdit);
                codeEdit.requestFocus();
                keyboard.setTouchX(event.getX());
                return true;
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboard.setEditText(codeEdit);
                    keyboard.show();
                    // A fresh close listener is installed each time focus is gained; closing only
                    // hides the keyboard and leaves focus where it is.
                    keyboard.setCloseListener(new StockKeyboard.KeyboardCloseListener() {
                        @Override
                        public void onClose() {
                            keyboard.hide();
                        }
                    });
                } else {
                    keyboard.hide();
                }
            }
        });
    }

    private void disableSoftInput(EditText edit) {
        // On API 10 and below, a null input type is enough to block the soft keyboard; newer
        // versions hide it for the whole window and switch it off for this field by reflection,
        // and any failure there is only logged, so the screen still works.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {
            Activity activity = getActivity();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setSoftInputShownOnFocus", Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses a visible custom keyboard and only leaves the screen when none is
        // showing.
        if (this.findViews()) {
            setupTable();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Despite its name, this only reports whether the custom keyboard exists and is currently
     * visible.
     */
    public boolean findViews() {
        return keyboard != null && keyboard.isShowing();
    }

    public void setupTable() {
        if (this.findViews()) {
            keyboard.hide();
        }
    }

    @Override
    public void initHeaderViews() {
        isVariantA = true;
    }

    @Override
    public void onTableReady(TableLayoutGroup table) {
        // 行高取内容区高度的五分之四
        int base = table.getContentHeight();
        // Integer division happens first, e.g. a content height of 503 gives 503 / 5 = 100, then
        // 400.
        table.setContentRowHeight(base / 5 * 4);
    }

    private void applyNameVariant() {
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length other than six, including the empty text set after a submit, clears
                // the whole form via the reset.
                if (s.length() == 6) {
                    stockCode = s.toString();
                    if (suppressWatcher) {
                        suppressWatcher = false;
                    } else {
                        applyExtraColumn(); // 发送 12924/12938 请求
                    }
                } else {
                    applyProductVariant();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation, account choice and the confirmation dialog all live in
                // applyVariantB; nothing is sent until the positive button is pressed.
                applyVariantB();
            }
        });
    }

    private void applyVariantB() {
        String warning = "";
        // The price and count must be non-empty and a six-character code must have been entered;
        // the content itself is not checked here.
        if (stockCode == null || priceEdit.getText().toString().equals("") ||
                countEdit.getText().toString().equals("")) {
            promptTip("  申购代码、申购价格、申购数量都必须填写。");
            return;
        }

        // 选股东账号, 优先取标记为 "1" 的账号
        for (int i = TradeManager.shareholderAccounts.length - 1; i >= 0; i--) {
            if ((TradeManager.shareholderAccounts[i][0]).equals(marketType)) {
                if ("1".equals(TradeManager.shareholderAccounts[i][2])) {
                    shareholderAccount = TradeManager.shareholderAccounts[i][1];
                    break;
                } else {
                    shareholderAccount = TradeManager.shareholderAccounts[i][1];
                }
            }
        }
        if (shareholderAccount == null) {
            promptTip("  未匹配到对应的股东账号");
            return;
        }

        // A positive compare result is taken to mean the count exceeds the cap; this only adds a
        // warning line to the dialog and does not block the request.
        if (maxQuota != null && !maxQuota.equals("") && !maxQuota.equals("-")
                && Functions.compareNumbers(countEdit.getText().toString(), maxQuota).intValue() > 0) {
            warning = "申购数量大于可申购上限，申购可能不成功。\n";
        }

        String msg = "股东账号: " + shareholderAccount + "\n" +
                "申购代码: " + stockCode + "\n" +
                "股票名称: " + nameText.getText().toString() + "\n" +
                "委托数量: " + countEdit.getText().toString() + "\n" +
                "委托价格: " + priceEdit.getText().toString() + "\n" +
                warning + "是否交易？";
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle("申购");
        dialog.setMessage(msg);
        dialog.setPositiveButton("申购", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // requestSubmit reads the price and count fields before the code is cleared,
                // because clearing the code runs the reset that empties them.
                requestSubmit();
                codeEdit.setText("");
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show(getActivity());
    }

    /**
     * Returns every input and the derived state to the defaults, including the market type and the
     * suppress flag, so a partly typed code leaves nothing from the previous bond behind.
     */
    private void applyProductVariant() {
        nameText.setText("");
        priceEdit.setText("");
        countEdit.setText("");
        marketType = "3";
        shareholderAccount = null;
        stockCode = null;
        maxQuota = null;
        suppressWatcher = false;
    }

    @Override
    public TradePacket preprocessResponse(TradePacket rep) {
        // Fills the same query fields as applyExtraColumn but with an empty code, and with 1206
        // and 1277 blank rather than "0" and "1".
        rep.set("1036", "").set("1022", "").set("1023", "")
                .set("1206", "").set("1277", "").set("2315", "4")
                .set("1972", "").set("1026", "2");
        return rep;
    }

    /** 查询所选债券的申购信息: 按交易模式请求 12938 或 12924 */
    private void applyExtraColumn() {
        // Silently does nothing when not logged in or when there is no full code.
        if (!TradeManager.isLoggedIn() || stockCode == null || stockCode.length() < 6) return;
        // Trade mode 1 selects 12938; every other mode uses 12924.
        String functionId = (TradeManager.tradeMode == 1) ? "12938" : "12924";
        TradePacket out = TradeManager.createPacket(functionId).set("1036", stockCode)
                .set("1022", "").set("1023", "").set("1206", "0")
                .set("1277", "1").set("2315", "4").set("1972", "")
                .set("1026", "2");
        RequestPacket[] reqs = new RequestPacket[] {new RequestPacket(out.getData())};
        quotaRequest = new TradeRequest(reqs);
        registRequestListener(quotaRequest);
        sendRequest(quotaRequest, true);
    }

    /** 申购委托: 按交易模式请求 12512 或 12508, 提交 marketType/账号/代码/单价/数量 */
    private void requestSubmit() {
        // Also requires an account, which applyVariantB has just chosen; if any check fails, the
        // request is dropped with no message.
        if (!TradeManager.isLoggedIn() || stockCode == null || stockCode.length() < 6 ||
                shareholderAccount == null) return;
        String functionId = (TradeManager.tradeMode == 1) ? "12512" : "12508";
        // Fields 1041 and 1040 carry the price and count text exactly as typed.
        TradePacket out = TradeManager.createPacket(functionId).set("1021", marketType)
                .set("1019", shareholderAccount).set("1036", stockCode)
                .set("1041", priceEdit.getText().toString())
                .set("1040", countEdit.getText().toString());
        RequestPacket[] reqs = new RequestPacket[] {new RequestPacket(out.getData())};
        entrustRequest = new TradeRequest(reqs);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    @Override
    public void handleResponse(Request aRequest, Response aResponse) {
        super.handleResponse(aRequest, aResponse);
        RequestPacket resPacket = ((TradeResponse) aResponse).getPacket();
        // Invalid packets stop here, after the base class has handled the response.
        if (!RequestPacket.checkValid(resPacket, getActivity())) return;

        if (aRequest == quotaRequest) {
            TradePacket in = TradePacket.fromBytes(resPacket.getData());
            // Quota failures appear as a short centred toast, while entrust failures below use the
            // error dialog.
            if (!in.isSuccess()) {
                Toast toast = Toast.makeText(getActivity(), in.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Only the first row is read, and an empty reply leaves the form unchanged.
            if (in.getRowCount() > 0) {
                String max = in.getString(0, "2323");
                marketType = in.getString(0, "1021");
                String name = in.getString(0, "1037");
                nameText.setText(name == null ? "" : name);
                String price = in.getString(0, "1116");
                priceEdit.setText(price == null ? "" : price);
                maxQuota = max;
                if (maxQuota == null) {
                    maxQuota = "-";
                } else if (maxQuota.contains(".")) {
                    // The cap is cut at the decimal point, so "1000.00" becomes "1000" and is
                    // compared as a whole number.
                    maxQuota = maxQuota.split("\\.")[0];
                }
            }
        } else if (aRequest == entrustRequest) {
            TradePacket in = TradePacket.fromBytes(resPacket.getData());
            if (!in.isSuccess()) {
                showErrorMessage(in.getMessage());
                return;
            }
            if (in.getRowCount() > 0) {
                // A success reply with no rows shows nothing; otherwise field 1042 of the first
                // row is reported as the entrust number.
                showResultMessage("申购成功，委托编号：" + in.getString(0, "1042"));
            }
        }
    }

    @Override
    public void onRowClick(TableLayoutGroup.RowData row, int i, String[] menu, String[] menuIds) {
        String code = row.text;
        // Any previously chosen account is dropped so the submit picks one again for the market
        // type of this row.
        suppressWatcher = true;
        shareholderAccount = null;
        // Writing the code fires the text watcher, which takes the suppress flag; if the code is
        // not six characters long, the reset runs first and this method then fills the fields
        // again from the row data.
        codeEdit.setText(code == null ? "" : code);
        Hashtable<String, String> data = getTableRowData(i);
        // The table row carries the same field keys as a quota reply, so the cap is trimmed the
        // same way, e.g. "500.0" becomes "500" and a missing value becomes "-".
        String max = data.get("2323");
        marketType = data.get("1021");
        String name = data.get("1037");
        nameText.setText(name == null ? "" : name);
        String price = data.get("1116");
        priceEdit.setText(price == null ? "" : price);
        maxQuota = max;
        if (maxQuota == null) {
            maxQuota = "-";
        } else if (maxQuota.contains(".")) {
            maxQuota = maxQuota.split("\\.")[0];
        }
    }

    @Override
    public void setupStockOptions() {
        // Loads the table of bonds that can be subscribed when the base class asks for stock
        // options.
        requestData(true);
    }
}
