/*
 * Runs a repurchase record query whose mode is chosen by the category int and the "name_Mark"
 * label read from the arguments. resolveQueryArgs and addQueryParams shape the query from those
 * two values, and onResume reloads for a fixed set of categories. For categories 12286 and 12406 a
 * row click shows a confirmation dialog listing the row; confirming builds a trade packet from
 * fields 1042 and 1800 and sends it. handleResponse recognises that reply by the stored
 * queryRequest, shows its message and reloads. Every other category shows the row's details
 * instead.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.model.screen.TradeNormalQueryFragment;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;

import java.util.Hashtable;

public class OfferRepurchaseQueryFragment extends TradeNormalQueryFragment {
    /**
     * Stays at "" when the argument is absent; it is compared against menu string resources to
     * pick the query mode.
     */
    private String categoryName;
    /**
     * Holds the last cancel request sent, so handleResponse can tell its reply apart from the
     * table's own query replies.
     */
    private TradeRequest queryRequest;

    @Override
    public void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.category = bundle.getInt("category", 0);
            this.categoryName = bundle.getString("name_Mark", "");
        }
    }

    // Lists the selected row and asks for confirmation before sending the cancel request
    private void showConfirmDialog(int i, final String[] labels, final String[] keys) {
        // labels and keys are parallel arrays. Each dialog line reads "label:value", with the
        // value formatted through TradeManager.formatField.
        final Hashtable<String, String> rowValues = getRowValues(i);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < keys.length; i2++) {
            stringBuffer.append(labels[i2]);
            stringBuffer.append(":");
            stringBuffer.append(Functions.nonNull(TradeManager.formatField(keys[i2], rowValues.get(keys[i2]))));
            stringBuffer.append("\n");
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle(getString(R.string.ifwantcancel));
        confirmDialog.setContent(stringBuffer.toString());
        confirmDialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                // The row captured when the dialog was built is the one sent, with false as the
                // request tag.
                OfferRepurchaseQueryFragment.this.sendRequest(rowValues, false);
            }
        });
        confirmDialog.setCancelButton(getString(R.string.cancel), null);
        confirmDialog.show(getActivity());
    }

    private void sendRequest(Hashtable<String, String> hashtable, boolean flag) {
        TradePacket tradePacket;
        String value1042 = Functions.nonNull(hashtable.get("1042"));
        String value1800 = Functions.nonNull(hashtable.get("1800"));
        // Nothing is sent while not logged in.
        if (TradeManager.isLoggedIn()) {
            int i = this.category;
            // Category 12286 sends packet 12288 with 1042 and 1800; category 12406 sends 12408
            // with only 1800.
            if (i == 12286) {
                tradePacket = TradeManager.createPacket(String.valueOf(12288)).put("1042", value1042).put("1800", value1800);
            } else if (i != 12406) {
                tradePacket = null;
            } else {
                tradePacket = TradeManager.createPacket(String.valueOf(12408)).put("1800", value1800);
            }
            RequestPacket[] requestPackets = {new RequestPacket(tradePacket.toBytes())};
            this.queryRequest = new TradeRequest(requestPackets);
            // The flag travels as the request's tag.
            this.queryRequest.setTag(Boolean.valueOf(flag));
            registRequestListener(this.queryRequest);
            sendRequest(this.queryRequest, true);
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // The base class handles every reply first; the code below only adds handling for the
        // cancel reply.
        super.handleResponse(request, response);
        RequestPacket requestPacket = ((TradeResponse) response).getRequestPacket();
        if (RequestPacket.isValid(requestPacket, getActivity())) {
            TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
            if (request == this.queryRequest) {
                if (!tradePacket.isSuccess()) {
                    showMessage(tradePacket.getMessage());
                } else {
                    // On success the message comes from field 1208 of row 0, and the list reloads
                    // to show the result.
                    showMessage(tradePacket.getString(0, "1208", ""));
                    reload();
                }
            }
        }
    }

    @Override
    public void onItemClick(TableLayoutGroup.RowData rowData, int i, String[] labels, String[] keys) {
        super.onItemClick(rowData, i, labels, keys);
        int i2 = this.category;
        // Only the cancel-capable categories get the confirmation dialog.
        if (i2 == 12286 || i2 == 12406) {
            showConfirmDialog(i, labels, keys);
        } else {
            showItemDetail(rowData, i, labels, keys);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips reloading before the table exists; after that, only the listed categories reload
        // on resume.
        if (this.tableLayout != null) {
            int i = this.category;
            if (i == 12284 || i == 12340 || i == 12290 || i == 12194 || i == 12418 || i == 12210 || i == 12406 || i == 12286) {
                reload();
            }
        }
    }

    @Override
    public TradeNormalQueryFragment.QueryArgs resolveQueryArgs(TradeNormalQueryFragment.QueryArgs queryArgs) {
        // Category 12284, 12406 and 12286 all use type 3; 12340 uses type 1 with start -6 and end
        // 0; 12418 uses type 1 with start 0 and end 6; any unlisted category uses type 2.
        if (this.category == 12284) {
            queryArgs.queryType = 3;
        } else {
            int i = this.category;
            if (i == 12406 || i == 12286) {
                queryArgs.queryType = 3;
            } else if (i == 12340) {
                queryArgs.queryType = 1;
                queryArgs.startDateValue = -6;
                queryArgs.endDateValue = 0;
            } else if (i == 12418) {
                queryArgs.queryType = 1;
                queryArgs.startDateValue = 0;
                queryArgs.endDateValue = 6;
            } else if (i == 12290) {
                // For 12290 the label decides: DRCJ gives type 3, while LSCJ or CJCX give type 1
                // with -6 and 0. Any other label leaves queryArgs as passed in.
                if (this.categoryName.equals(getResources().getString(R.string.OfferRepurchaseMenu_DRCJ))) {
                    queryArgs.queryType = 3;
                } else if (this.categoryName.equals(getResources().getString(R.string.OfferRepurchaseMenu_LSCJ)) || this.categoryName.equals(getResources().getString(R.string.OfferRepurchaseMenu_CJCX))) {
                    queryArgs.queryType = 1;
                    queryArgs.startDateValue = -6;
                    queryArgs.endDateValue = 0;
                }
            } else {
                queryArgs.queryType = 2;
            }
        }
        return queryArgs;
    }

    @Override
    public TradePacket addQueryParams(TradePacket tradePacket) {
        // Whatever the category, the DRCJ label sets fields 1022 and 1023 to the same value,
        // getDateString(0).
        if (this.categoryName.equals(getResources().getString(R.string.OfferRepurchaseMenu_DRCJ))) {
            tradePacket.put("1022", TradeManager.getDateString(0)).put("1023", TradeManager.getDateString(0));
        }
        return tradePacket;
    }

    @Override
    public String formatCellValue(String key, String value) {
        // Only category 12418 with key 1683 or 1684 skips the base formatting and runs
        // convertValue, then formatValue.
        if (this.category != 12418 || (!key.equals("1683") && !key.equals("1684"))) {
            return super.formatCellValue(key, value);
        }
        return NumberUtils.formatValue(NumberUtils.convertValue(value));
    }
}
