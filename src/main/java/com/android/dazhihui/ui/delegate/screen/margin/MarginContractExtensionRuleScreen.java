/*
 * Shows the contract-extension rule text before the extension screen itself. init inflates the
 * layout, binds the views, fills the tip from cached JSON and wires the button, in that order. The
 * order matters because loadTipText uses the header and text view found by initViews. The button
 * opens MarginContractExtensionMain with this screen's extras and then finishes, so Back does not
 * return here.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.PrefsHelper;

import java.util.List;

public class MarginContractExtensionRuleScreen extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public Button btn;
    public DzhHeader header;
    public TextView tv_tip;

    public final void bindButtonClick() {
        this.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarginContractExtensionRuleScreen marginContractExtensionRuleScreen = MarginContractExtensionRuleScreen.this;
                // The incoming extras are passed on unchanged, so the main screen receives the
                // same input this screen got.
                marginContractExtensionRuleScreen.startActivity(MarginContractExtensionMain.class, marginContractExtensionRuleScreen.getIntent().getExtras());
                MarginContractExtensionRuleScreen.this.finish();
            }
        });
    }

    public final void initViews() {
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.tv_tip = (TextView) findViewById(R.id.tv_tip);
        this.btn = (Button) findViewById(R.id.btn);
    }

    /**
     * Creates the header, then parses TIP_JSON with Gson into a list of TipJson. The text comes
     * from the first item's data, then the hyzq list's first entry, then its info. A null or empty
     * list, or any exception (for example an empty hyzq list), leaves the text view empty.
     */
    public final void loadTipText() {
        String str;
        this.header.create(this, this);
        String h = PrefsHelper.getInstance(this).getString("TIP_JSON");
        try {
            List<TipJson> list = (List) new Gson().fromJson(h, new TypeToken<List<TipJson>>() {
            }.getType());
            if (list == null || list.size() <= 0) {
                str = "";
            } else {
                str = ((TipJson.Content) list.get(0).getData().getHyzq().get(0)).getInfo();
            }
        } catch (Exception unused) {
            str = "";
        }
        this.tv_tip.setText(str);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        headerTitleInfo.flags = 40;
        headerTitleInfo.listener = this;
        headerTitleInfo.title = "合约展期规则";
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Header callback that replaces the field with the header instance it is given.
        this.header = dzhHeader;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.margin_contractextension_rule_layout);
        initViews();
        loadTipText();
        bindButtonClick();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only tag 0 closes the screen; both paths return true.
        if (((Integer) view.getTag()).intValue() != 0) {
            return true;
        }
        finish();
        return true;
    }
}
