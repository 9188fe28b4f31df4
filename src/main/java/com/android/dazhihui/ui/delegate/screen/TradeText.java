package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mvp.presenter.BasePresenter2;

/** 详细信息: the text handed over as "str" (a query row's fields, one "title: value" a line). */
public class TradeText extends DelegateBaseActivity<BasePresenter2> {

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle("详细信息");
        TextView text = new TextView(this);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        text.setText(getIntent().getStringExtra("str"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
