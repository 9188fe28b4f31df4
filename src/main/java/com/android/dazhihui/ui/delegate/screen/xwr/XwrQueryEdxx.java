/*
 * Shows one record of a credit query as a list of name and value rows. When the view is created,
 * it loads column names and field codes from ColumnConfig, then sends a request whose function
 * number is the category argument; onShow sends it again. handleResponse copies row 0's value for
 * each field code into fieldValues and binds a new CreditAdapter, which pairs fieldNames[i] with
 * fieldValues[i].
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.R;

public class XwrQueryEdxx extends DelegateBaseFragment {
    private View rootView;
    private TradeRequest request;
    /**
     * fieldNames and fieldCodes are parallel arrays from ColumnConfig. fieldValues is sized to
     * fieldCodes and the adapter reads fieldNames at the same indexes, so fieldNames needs at
     * least as many entries.
     */
    private String[] fieldNames = null;
    private String[] fieldCodes = null;
    private int category;

    private ListView listView = null;
    private String[] fieldValues = null;
    private CreditAdapter adapter = null;
    private LayoutInflater inflater = null;

    @Override
    public void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, category stays 0.
            this.category = bundle.getInt("category", 0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.trade_xwr_inquiry, container, false);
        initViews();
        // Field codes must be loaded before the query is sent, because the reply handler indexes
        // fieldCodes and fieldValues.
        loadFieldNames();
        queryEdxx();
        return this.rootView;
    }

    private void initViews() {
        this.listView = (ListView) this.rootView.findViewById(R.id.lv_credit_limit);
    }

    private void loadFieldNames() {
        String[][] strArr = ColumnConfig.getColumns("");
        this.fieldNames = strArr[0];
        this.fieldCodes = strArr[1];
        this.fieldValues = new String[this.fieldCodes.length];
        this.inflater = LayoutInflater.from(getActivity());
    }

    private void queryEdxx() {
        // The category number becomes the function string; for example, the default category 0
        // sends "0".
        TradePacket packet = TradeManager.createPacket("" + this.category);
        packet.put("2315", "0");
        RequestPacket[] packets = {new RequestPacket(packet.encode())};
        this.request = new TradeRequest(packets);
        registRequestListener(this.request);
        sendRequest(this.request, true);
    }


    private void bindAdapter() {
        // Skips binding if loadFieldNames has not run yet.
        if (this.fieldValues == null || this.fieldNames == null) {
            return;
        }
        this.adapter = new CreditAdapter();
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Skips the refresh until the view exists; onCreateView sends the first query itself.
        if (this.rootView != null) {
            queryEdxx();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        TradePacket packet = TradePacket.parse(((TradeResponse) response).getPacket().getData());
        // Only the reply to the latest stored request is handled.
        if (request == this.request) {
            if (packet.isOk()) {
                int rowCount = packet.getRowCount();
                // An empty successful reply shows a tip and leaves the earlier values and adapter
                // untouched.
                if (rowCount == 0) {
                    showTip("");
                    return;
                }
                if (rowCount > 0) {
                    int i = 0;
                    // Copies only row 0, one value per configured field code, in configuration
                    // order.
                    while (true) {
                        if (i >= this.fieldCodes.length) {
                            break;
                        }
                        this.fieldValues[i] = packet.getString(0, this.fieldCodes[i]);
                        i++;
                    }
                    // Creates a new adapter on every successful reply rather than refreshing the
                    // existing one.
                    bindAdapter();
                }
            } else {
                showMessage(packet.getMessage());
            }
        }
    }

    @Override
    public void netException(Request request, Exception exception) {
        super.netException(request, exception);
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
    }

    /**
     * setName writes to the view found by tv_name, held in dataView, and setData writes to the
     * tv_data view, held in nameView.
     */
    class CreditViewHolder {
        private CustomTextView dataView = null;
        private TextView nameView = null;

        public CreditViewHolder(View layoutView) {
            this.dataView = (CustomTextView) layoutView.findViewById(R.id.tv_name);
            this.nameView = (TextView) layoutView.findViewById(R.id.tv_data);
        }

        public void setName(String name) {
            this.dataView.setText(name);
        }

        public void setData(String data) {
            this.nameView.setText(data);
        }
    }

    class CreditAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return XwrQueryEdxx.this.fieldValues.length;
        }

        @Override
        public Object getItem(int i) {
            return XwrQueryEdxx.this.fieldValues[i];
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View inflate;
            XwrQueryEdxx.CreditViewHolder holder;
            // Recycles row views: a new row inflates the layout and stores its holder as the tag,
            // and a recycled row reuses that tag instead of looking up its views again.
            if (convertView == null) {
                inflate = XwrQueryEdxx.this.inflater.inflate(R.layout.credit_adapter_layout, null);
                holder = new XwrQueryEdxx.CreditViewHolder(inflate);
                inflate.setTag(holder);
            } else {
                inflate = convertView;
                holder = (XwrQueryEdxx.CreditViewHolder) convertView.getTag();
            }
            holder.setName(XwrQueryEdxx.this.fieldNames[i]);
            holder.setData(XwrQueryEdxx.this.fieldValues[i]);
            return inflate;
        }
    }
}
