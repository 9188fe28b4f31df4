/*
 * Builds a plain ListView in code from the parcelled branch rows, one line per row. The chosen
 * branch goes back through DelegateDispatch's pending bundle rather than a result Intent, so the
 * caller must read that bundle after seeing result code 2.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions;

import app.delegate.dispatch.DelegateDispatch;
import app.mvp.presenter.BasePresenter2;

/**
 * 选择营业部: lists the branches handed over as "Regions"; the one tapped is left in the dispatch's
 * pending bundle as "depart" (code) and "depart_hz" (name), and the screen closes with result code 2.
 */
public class RegionTableSM extends DelegateBaseActivity<BasePresenter2> {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        Regions regions = extras != null ? (Regions) extras.getParcelable("Regions") : null;
        // A missing extra or Regions gives zero rows and an empty list.
        final int count = regions != null ? regions.getRegionCount() : 0;
        final String[][] rows = new String[count][];
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            rows[i] = regions.getRegion(i);
            // A row of one field shows its code as the name, and that same text is sent as
            // "depart_hz".
            names[i] = rows[i].length > 1 ? rows[i][1] : rows[i][0];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // rows and names are filled in the same order the ArrayAdapter shows, so the tapped
        // position indexes both arrays directly.
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle choice = new Bundle();
            choice.putString("depart", rows[position][0]);
            choice.putString("depart_hz", names[position]);
            DelegateDispatch.getInstance().setPendingBundle(choice);
            setResult(2);
            finish();
        });
        setContentView(list);
    }
}
