/*
 * Lists the shareholder accounts of the type given in the "account_type" extra and marks each as
 * main ("主") or secondary ("副"). init binds views and then setupList builds the adapter over the
 * accounts array. A tap adds the chosen account's field [1] to the incoming extras under
 * "account", opens VoteMainScreen with them and closes this screen.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.core.base.ui.delegate.data.EntrustManager;

public class VoteAccountChoice extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

    public DzhHeader header;
    public LinearLayout container;
    public ListView listView;
    public LayoutInflater inflater;
    public String[][] accounts;
    public String accountType;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.vote_account_choice_activity);
        bindViews();
        setupList();
    }

    public final void bindViews() {
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        listView = (ListView) findViewById(R.id.listview);
        container = (LinearLayout) findViewById(R.id.ll);
    }

    public final void setupList() {
        header.setup(this, this);
        inflater = LayoutInflater.from(this);
        // The incoming Bundle is reused for the next screen, so the values the caller put in, such
        // as "votecode" and "num" from VoteCodeChoiceNew, reach VoteMainScreen unchanged.
        Bundle extras = getIntent().getExtras();
        accountType = extras.getString("account_type");
        accounts = EntrustManager.getAccountsByType(accountType);
        AccountAdapter adapter = new AccountAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions map one-to-one onto rows of accounts, because the adapter's
                // getItem and getView use the same index.
                extras.putString("account", accounts[position][1]);
                startActivity(VoteMainScreen.class, extras);
                // Finishing removes this chooser from the back stack, so leaving VoteMainScreen
                // returns to the screen before it.
                finish();
            }
        });
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
        titleInfo.type = 40; // 设置类型
        titleInfo.title = "股东账户选择";
        titleInfo.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        switch (index) {
            case 0:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace oldLookFace) {
        super.changeLookFace(oldLookFace);
        header.refreshLookFace();
    }

    /**
     * Caches the two TextViews of a recycled row, so findViewById runs only when a row view is
     * first inflated.
     */
    public class AccountHolder {
        public TextView accountName, accountTypeText;
    }

    public class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the length of the array loaded once in setupList; the list does not
            // change while the screen is open.
            return accounts.length;
        }

        @Override
        public Object getItem(int position) {
            return accounts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountHolder holder;
            // A new row view is inflated only when there is none to recycle; a recycled view
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.vote_account_choose_item, null);
                holder = new AccountHolder();
                holder.accountName = (TextView) convertView.findViewById(R.id.tv_account);
                holder.accountTypeText = (TextView) convertView.findViewById(R.id.tv_account_type);
                convertView.setTag(holder);
            } else {
                holder = (AccountHolder) convertView.getTag();
            }
            holder.accountName.setText(accounts[position][1]);
            // Passes field [1] then field [0], the reverse of the array's order; the result picks
            // the main or secondary label.
            boolean flag = EntrustManager.isMainAccount(accounts[position][1],
                    accounts[position][0]);
            holder.accountTypeText.setText(flag ? "主" : "副");
            return convertView;
        }

    }

}
