/*
 * Card-style screen that gets a code, name and type from its launch Intent and shows a JsmFragment
 * as its header. createHeaderFragment first copies the extras into fields, then has
 * JsmFragment.newInstance build the fragment from code and name. setupContent uses name as the top
 * bar title and makes the back button finish the activity.
 */
package com.torvetor.market;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvetor.base.CardUIBaseActivity;

import app.ui.base.BaseFragment;
import app.ui.base.home.JsmFragment;

public class JSMActivity extends CardUIBaseActivity {

    public static void start(Context context, String code, String name, int type){
        Intent intent = new Intent(context, JSMActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public BaseFragment createHeaderFragment() {
        // The fields are still unset until this call, and createFragment reads them.
        readIntentExtras();
        return createFragment();
    }

    @Override
    public void setupContent() {
        topBar.setTitle(name);
        topBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public String code;
    public String name;
    public int type = 1;

    public BaseFragment createFragment() {
        BaseFragment baseFragment = JsmFragment.newInstance(code,name);
        return baseFragment;
    }

    public final void readIntentExtras() {
        Intent i = getIntent();
        code = i.getStringExtra("code");
        name = i.getStringExtra("name");
        // A missing type extra falls back to 1, matching the field's initial value.
        type = i.getIntExtra("type",1);
    }
}
