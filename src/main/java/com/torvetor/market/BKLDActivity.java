/*
 * Card-style screen that gets a code, name and type from its launch Intent and shows a
 * BkldFragment as its header. start packs the three values as extras. When the base class asks for
 * the header, readIntentExtras copies them into fields and createFragment passes them to the
 * fragment in a Bundle. setupContent titles the top bar with name, which is filled only by
 * createHeaderFragment.
 */
package com.torvetor.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvetor.base.CardUIBaseActivity;

import app.ui.base.BaseFragment;
import app.ui.base.home.BkldFragment;

public class BKLDActivity extends CardUIBaseActivity{
    public static void start(Context context, String code, String name, int type){
        Intent intent = new Intent(context, BKLDActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public BaseFragment createHeaderFragment() {
        // Extras must be read before createFragment, because it builds the Bundle from these
        // fields.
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
        BaseFragment baseFragment = new BkldFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("code", code);
        bundle.putInt("type",type);
        // The fragment gets its arguments through setBundle rather than a factory method.
        baseFragment.setBundle(bundle);
        return baseFragment;
    }

    public final void readIntentExtras() {
        Intent i = getIntent();
        code = i.getStringExtra("code");
        name = i.getStringExtra("name");
        // A missing type extra falls back to 1, the same as the field's initial value.
        type = i.getIntExtra("type",1);
    }
}
