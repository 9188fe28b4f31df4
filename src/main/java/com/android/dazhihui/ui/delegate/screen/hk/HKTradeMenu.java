/*
 * A fragment whose whole view is a ListView built in code with one entry; a tap on it starts
 * HKCancel through the base fragment's startScreen.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

/** The trade tab's HK trading menu (page 14): 委托撤单 opens HKCancel, the day's HK orders to cancel. */
public class HKTradeMenu extends DelegateBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new String[]{"委托撤单"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row opens HKCancel because the list has only the one entry; adding entries
                // needs a check on position here.
                startScreen(HKCancel.class);
            }
        });
        return list;
    }
}
