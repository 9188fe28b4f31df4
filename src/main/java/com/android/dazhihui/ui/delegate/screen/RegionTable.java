package com.android.dazhihui.ui.delegate.screen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.notify.ChangeNotifier;

import app.config.AppConstants;
import app.mvp.presenter.BasePresenter2;

/**
 * 选择营业部: lists the branches of the account type "entrust_mode" (0 stock, 1 margin, 2 options)
 * from the cached branch table; the one tapped goes back to the login screen as "depart" (code)
 * and "depart_hz" (name) of its login bundle.
 */
public class RegionTable extends DelegateBaseActivity<BasePresenter2> {

    @Override
    public void init(Bundle savedInstanceState) {
        final int mode = getIntent().getIntExtra("entrust_mode", 0);
        final String[] ids;
        final String[] names;
        if (AppConstants.departTable != null && AppConstants.departTable.length > mode
                && AppConstants.departTable[mode][0] != null && AppConstants.departTable[mode][0].length() > 0) {
            ids = AppConstants.departTable[mode][0].split(",");
            names = AppConstants.departTable[mode][1].split(",");
        } else {
            ids = TradeConfig.defaultDepartIds;
            names = TradeConfig.defaultDepartNames;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle choice = new Bundle();
            choice.putString("depart", position < ids.length ? ids[position] : "");
            choice.putString("depart_hz", names[position]);
            choice.putInt("entrust_mode", mode);
            ChangeNotifier.getInstance().setLoginBundle(choice);
            Intent intent = new Intent(this, TradeLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        setContentView(list);
    }
}
