/*
 * Places a reverse-repo lend order. The product code comes from the launching extras or is typed,
 * and each time the code reaches six characters a code query (11102) fetches its market and name;
 * the reply also picks the shareholder account for that market from TradeManager.accounts. The
 * entrust button sends the sell order (11116) only once a six-digit code has an account. Both
 * replies return through handleResponse, told apart by comparing the request with codeRequest and
 * entrustRequest.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.domain.NationalDebtStock;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * 国债逆回购-借出: the product comes from the "stock" extra (NationalDebtStock) or is typed in; its
 * market (1021) comes from the 11102 code query, the shareholder account is the market's main one
 * in TradeManager.accounts, and 借出 sends a sell order (11116, 1026 "1") at the entered rate.
 * "inletType" 0 marks an entry with a product already chosen.
 */
public class TransactionLending extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public DzhHeader header;
    public EditText codeEdit;
    public EditText priceEdit;
    public EditText numEdit;
    public TextView nameText;
    public TextView accountText;
    /**
     * Empty until a code query answers, and cleared again whenever the code is edited to any
     * length but six, so entrust refuses an account left from an earlier code.
     */
    public String market = "";
    public String account = "";
    /**
     * Read from the "inletType" extra, 0 when absent.
     */
    public int inletType;
    /**
     * Kept so handleResponse can match a reply to the request it answers.
     */
    public TradeRequest codeRequest;
    public TradeRequest entrustRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.transaction_lending_activity);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        codeEdit = (EditText) findViewById(R.id.et_code);
        priceEdit = (EditText) findViewById(R.id.et_price);
        numEdit = (EditText) findViewById(R.id.et_num);
        nameText = (TextView) findViewById(R.id.tv_name);
        accountText = (TextView) findViewById(R.id.tv_account);
        header.setup(this, this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            inletType = extras.getInt("inletType", 0);
            NationalDebtStock stock = (NationalDebtStock) extras.getSerializable("stock");
            // A preset stock fills both code and name; the name may later be replaced by the
            // query's 1037.
            if (stock != null) {
                codeEdit.setText(Functions.nonNull(stock.getStockCode()));
                nameText.setText(Functions.nonNull(stock.getStockName()));
            }
        }
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full six-digit code is looked up at once.
                if (s.length() == 6) {
                    requestCode(s.toString());
                } else {
                    // Any other length drops the market and account of the earlier code, so
                    // entrust prompts for the code until a new lookup succeeds.
                    market = "";
                    account = "";
                    accountText.setText("");
                }
            }
        });
        // The watcher was added after the preset code was set, so it did not fire for it; the
        // preset code is looked up here instead.
        if (codeEdit.getText().length() == 6) {
            requestCode(codeEdit.getText().toString());
        }
        findViewById(R.id.btn_entrust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrust();
            }
        });
    }

    public final void requestCode(String code) {
        // Each call replaces codeRequest, so only the latest lookup's reply fills market and
        // account.
        TradePacket tp = TradeManager.createPacket("11102").put("1003", "0").put("1036", code);
        codeRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(tp.encode()) });
        registRequestListener(codeRequest);
        sendRequest(codeRequest, true);
    }

    public final void entrust() {
        String code = codeEdit.getText().toString();
        String price = priceEdit.getText().toString();
        String num = numEdit.getText().toString();
        // Checks run code and account first, then rate, then quantity, and stop at the first
        // failure, so only one prompt shows. An empty account also means the lookup has not
        // answered yet.
        if (code.length() != 6 || TextUtils.isEmpty(account)) {
            promptTrade("请输入正确的逆回购代码。");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            promptTrade("请输入年化收益率。");
            return;
        }
        if (TextUtils.isEmpty(num)) {
            promptTrade("请输入借出数量。");
            return;
        }
        // The order carries the market and account from the last successful lookup; the rate and
        // quantity go as typed, checked only for being non-empty.
        TradePacket tp = TradeManager.createPacket("11116").put("1026", "1").put("1021", market)
                .put("1019", account).put("1003", "0").put("1036", code).put("1041", price)
                .put("1029", "1").put("1040", num);
        entrustRequest = new TradeRequest(new RequestPacket[] { new RequestPacket(tp.encode()) });
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        // A null response returns after the base class has seen it.
        if (response == null) {
            return;
        }
        RequestPacket packet = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(packet, this)) {
            return;
        }
        TradePacket tp = TradePacket.decode(packet.getData());
        // A failed reply of either request is shown as a prompt and leaves every field unchanged.
        if (!tp.isSuccess()) {
            promptTrade(tp.getMessage());
            return;
        }
        if (request == codeRequest) {
            // An empty reply leaves market, name and account as they were.
            if (tp.getRowCount() == 0) {
                return;
            }
            market = Functions.nonNull(tp.getString(0, "1021"));
            String name = tp.getString(0, "1037");
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            }
            // Cleared first so a market with no row in the table ends with an empty account, which
            // entrust then refuses.
            account = "";
            // The market's account flagged "1" (main) wins, else the first one listed.
            String[][] accounts = TradeManager.accounts;
            // Scanning from the last row down, each matching row overwrites account, so without a
            // main flag the first listed match wins. Example with market SH and rows [SH,A,0],
            // [SZ,B,1], [SH,C,1], [SH,D,0]: i=3 sets D, i=2 sets C and breaks, giving C.
            for (int i = accounts.length - 1; i >= 0; i--) {
                // Rows with fewer than two fields are skipped; the market is compared with a row's
                // first field.
                if (accounts[i].length > 1 && accounts[i][0].equals(market)) {
                    account = accounts[i][1];
                    if (accounts[i].length > 2 && "1".equals(accounts[i][2])) {
                        break;
                    }
                }
            }
            // Shows the market name and account, or a blank line when no account was found.
            accountText.setText(TextUtils.isEmpty(account) ? "" : TradeManager.getMarketName(market) + " " + account);
        } else if (request == entrustRequest) {
            // On success only the quantity is cleared, so code, rate and account stay for another
            // order.
            numEdit.setText("");
            promptTrade("委托请求提交成功。合同号为：" + Functions.nonNull(tp.getString(0, "1042")));
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        info.title = "国债逆回购";
        info.listener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // A header child tagged 0 closes the screen; any other tag returns false and is left to
        // the caller.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }
}
