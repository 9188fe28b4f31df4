/*
 * Runs the Hong Kong Stock Connect list queries (orders, deals, histories and similar) on top of
 * TradeNormalQueryFragment, and lets the user cancel an order from the list. The arguments set
 * category, title and type; mapCategory turns local categories 3 to 7 into the request's function
 * numbers, while resolveQueryArgs and addQueryParams pick the query mode, the date range and the
 * packet fields from the unmapped category. Account type and account come from the first
 * GgtTradeMenu entry for the type, and addQueryParams stores them for later cancel requests.
 * Selecting a row in categories 6 or 12656 shows its details with a confirm button that sends a
 * cancel request, and a successful response reloads the list.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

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
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Hashtable;

public class GgtQueryFragment extends TradeNormalQueryFragment {

    private TradeRequest request;
    private String accountType;
    private String account;
    private String code;

    /**
     * type selects the account list (0 or 1) and is sent as field 6738 in query and cancel
     * packets.
     */
    private int type;
    private String title = "";

    @Override
    public void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getInt("category", 0);
            title = bundle.getString("title");
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    public void refreshIfNeeded() {
        super.refreshIfNeeded();
        if (tableLayout == null) {
            return;
        }
        // Only these categories reload here; others, 12778 among them, are left to the base class.
        if (category == 12656 || category == 12660 || category == 12658|| category == 12664
                || category == 12662 || category == 12676 || category == 12776 || category == 12774
                		|| category == 12986 || category == 3 || category == 4 || category == 5
                		|| category == 6 || category == 7) {
            reload();
        }
    }

    private void applyNameVariant() {
        // If the account list is still null it is loaded once through GgtTradeMenu and read again;
        // the first entry gives account type [0] and account [1].
        String[][] menu = this.getMenuByType(this.type);
        if (menu == null) {
            GgtTradeMenu.loadAccounts();
            menu = this.getMenuByType(this.type);
        }
        if (menu != null && menu.length > 0) {
            this.accountType = menu[0][0];
            this.account = menu[0][1];
        } else {
            // With no accounts, type 0 falls back to account type "17" and any other type to "21",
            // with an empty account.
            this.accountType = this.type == 0 ? "17" : "21";
            this.account = "";
        }
        this.code = "";
    }

    private String[][] getMenuByType(int type) {
        String[][] menu = null;
        // Any type other than 0 or 1 uses the type 0 list.
        if (type == 0) {
            menu = GgtTradeMenu.accountsForType0;
        } else if (type == 1) {
            menu = GgtTradeMenu.accountsForType1;
        } else {
            menu = GgtTradeMenu.accountsForType0;
        }
        return menu;
    }

    @Override
    public QueryArgs resolveQueryArgs(QueryArgs bundle) {
        // Sets the query mode and, for categories with a date range, a start value of -6 and an
        // end value of 0; unlisted categories use mode 2.
        switch (this.category) {
            case 3: {
                bundle.queryType = 2;
                break;
            }
            case 4: {
                bundle.queryType = 1;
                bundle.startDateValue = -6;
                bundle.endDateValue = 0;
                break;
            }
            case 5: {
                bundle.queryType = 1;
                bundle.startDateValue = -6;
                bundle.endDateValue = 0;
                break;
            }
            case 6: {
                bundle.queryType = 8;
                bundle.startDateValue = -6;
                bundle.endDateValue = 0;
                break;
            }
            case 7: {
                bundle.queryType = 1;
                bundle.startDateValue = -6;
                bundle.endDateValue = 0;
                break;
            }

            case 12656: {
                bundle.queryType = 3;
                break;
            }
            case 12662:
            case 12664:
            case 12676: {
                bundle.queryType = 1;
                bundle.startDateValue = -6;
                bundle.endDateValue = 0;
                break;
            }
            case 12774: {
                bundle.queryType = 1;
                bundle.startDateValue = -6;
                bundle.endDateValue = 0;
                break;
            }
            case 12776: {
                bundle.queryType = 2;
                break;
            }
            case 12778: {
                bundle.queryType = 6;
                break;
            }
            case 12986: {
                bundle.queryType = 2;
                break;
            }
            default: {
                bundle.queryType = 2;
                break;
            }
        }
        return bundle;
    }

    @Override
    public TradePacket addQueryParams(TradePacket tradePacket) {

        // Most account-based cases call applyNameVariant first so that 1021 and 1019 carry the
        // current account; this also sets the fields that requestCancel reads later. Field 2315 is
        // "3" in every listed case.
        switch (this.category) {
            case 3: {
                this.applyNameVariant();

                tradePacket.put("1021", this.accountType).put("1036", this.code).put("2315", "3").put("1022", TradeManager.getParam(0)).put("1023", TradeManager.getParam(0));
                // For broker id 8659 the account field 1019 is sent empty; other brokers send the
                // selected account. Cases 6, 7, 12774 and 12776 follow the same rule.
                if (AppConfig.getBrokerId() == 8659) {
                    tradePacket.put("1019", "");
                } else {
                    tradePacket.put("1019", this.account);
                }
                break;
            }
            case 4: {
                this.applyNameVariant();

                tradePacket.put("1021", this.accountType).put("1036", this.code).put("2315", "3");
                if (AppConfig.getBrokerId() == 8659) {
                    tradePacket.put("1019", "");
                } else {
                    tradePacket.put("1019", this.account);
                }
                break;
            }
            case 5: {
                this.applyNameVariant();

                // Categories 5 and 12986 put 1019 directly, without the broker check, and differ
                // only in 1026 ("1" against "0").
                tradePacket.put("1021", this.accountType).put("1019", this.account).put("1036", this.code).put("1022", "").put("1023", "").put("1026", "1").put("2315", "3");
                break;
            }
            case 6: {
                this.applyNameVariant();
                tradePacket.put("1021", this.accountType).put("1036", this.code).put("2315", "3").put("1214", "1");
                if (AppConfig.getBrokerId() == 8659) {
                    tradePacket.put("1019", "");
                } else {
                    tradePacket.put("1019", this.account);
                }
                break;
            }
            case 7: {
                this.applyNameVariant();
                tradePacket.put("1021", this.accountType).put("1036", this.code).put("2315", "3");
                if (AppConfig.getBrokerId() == 8659) {
                    tradePacket.put("1019", "");
                } else {
                    tradePacket.put("1019", this.account);
                }
                break;
            }
            case 12656: {
                tradePacket.put("1026", "").put("2315", "3");
                break;
            }
            case 12658: {
                tradePacket.put("1026", "").put("1214", 0).put("2315", "3");
                break;
            }
            case 12660:
            case 12662:
            case 12664: {
                tradePacket.put("1026", "").put("2315", "3");
                break;
            }
            case 12676: {
                tradePacket.put("2315", "3");
                break;
            }
            case 12774:
            {
                this.applyNameVariant();
                tradePacket.put("1021", this.accountType).put("1036", this.code).put("2315", "3").put("1022", "").put("1023", "");
                if (AppConfig.getBrokerId() == 8659) {
                    tradePacket.put("1019", "");
                } else {
                    tradePacket.put("1019", this.account);
                }
                break;
            }
            case 12776: {
                this.applyNameVariant();
                tradePacket.put("1021", this.accountType).put("1036", this.code).put("2315", "3").put("1022", TradeManager.getParam(0)).put("1023", TradeManager.getParam(0));
                if (AppConfig.getBrokerId() == 8659) {
                    tradePacket.put("1019", "");
                } else {
                    tradePacket.put("1019", this.account);
                }
                break;
            }
            case 12778: {
                this.applyNameVariant();
                tradePacket.put("1021", this.accountType).put("2315", "3");
                break;
            }
            case 12986: {
                this.applyNameVariant();

                tradePacket.put("1021", this.accountType).put("1019", this.account).put("1036", this.code).put("1022", "").put("1023", "").put("1026", "0").put("2315", "3");
                break;
            }
            default: {
                break;
            }
        }

        // Runs for every category, after the category-specific fields, so the type fields are
        // added on top of them.
        this.addTypeParams(tradePacket, this.category);

        return tradePacket;
    }

    private void addTypeParams(TradePacket tradepacket, int categoryIn) {
        switch (categoryIn) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 12656:
            case 12658:
            case 12660:
            case 12662:
            case 12664:
            case 12676:
            case 12774:
            case 12776:
            case 12778:
            case 12986:{
                tradepacket.put("6738", this.type);
                // Field 6035 is set to 0 only for categories 12774, 3 and 4, and only when type is
                // 1.
                if ((categoryIn == 12774 || categoryIn == 3 || categoryIn == 4) && this.type == 1) {
                    tradepacket.put("6035", 0);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onRowSelected(TableLayoutGroup.RowData rowData, int n, String[] arrstring, String[] arrstring2) {
        super.onRowSelected(rowData, n, arrstring, arrstring2);
        // Only categories 6 and 12656 open the detail/cancel dialog; other categories only get the
        // base-class handling.
        switch (this.category) {
            case 6:
            case 12656: {
                this.showResultDetail(n, arrstring, arrstring2);
            }
        }
    }


    @Override
    public void onRowLongClick(TableLayoutGroup.RowData rowData, int n, String[] arrstring, String[] arrstring2) {
        super.onRowLongClick(rowData, n, arrstring, arrstring2);
    }

    private void showResultDetail(int row, String[] titles, String[] keys) {
        // The fourth argument's entries are used as field keys into the row's parameters; a
        // missing value prints as empty text and any other is formatted by TradeManager.
        Hashtable<String, String> rowParams = this.getRowParams(row);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < keys.length; ++i) {
            stringBuffer.append(new StringBuilder().append(titles[i]).append(":").append(rowParams.get(keys[i]) == null ? "" : TradeManager.formatValue(keys[i], rowParams.get(keys[i]))).append("\n").toString());
        }
        this.showConfirmDialog(stringBuffer.toString(), rowParams);
    }

    private void showConfirmDialog(String msg, final Hashtable<String, String> params) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle(this.getString(R.string.ifwantcancel));
        confirmDialog.setMessage(msg);
        confirmDialog.setConfirmButton(this.getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {

            @Override
            public void onListener() {
                // The row's parameter table is captured by the callback, so the cancel uses the
                // row that was selected when the dialog opened.
                GgtQueryFragment.this.requestCancel(params);
            }
        });
        confirmDialog.setCancelButton("", null);
        confirmDialog.show(this.getActivity());
    }

    private void requestCancel(Hashtable<String, String> params) {
        // The account type and account are those last set by applyNameVariant during the query,
        // not values read from the row.
        String accountType = this.accountType;
        String account = this.account;

        // Functions.nonNull is applied to every field read from the row before it goes into the
        // packet.
        String status = Functions.nonNull(params.get("1800"));
        String code = Functions.nonNull(params.get("1036"));
        String price = Functions.nonNull(params.get("6034"));
        String number = Functions.nonNull(params.get("1738"));
        String suborderNumber = Functions.nonNull(params.get("6036"));


        if (!TradeManager.isLoggedIn()) {
            return;
        }
        TradePacket tradepacket;
        // Category 6 cancels through function 12772 with the full order fields and 6035 = "1";
        // every other category uses 12652 with only field 1800.
        if (this.category == 6) {
            tradepacket = TradeManager.createPacket("12772");
            tradepacket.put("1021", accountType).put("1019", account).put("1036", code).put("6034", price).put("1738", number).put("6035", "1").put("6036", suborderNumber).put("2315", "3").put("1800", status).put("6738", type);
        } else {
            tradepacket = TradeManager.createPacket("12652");
            tradepacket.put("1800", status).put("2315", "3");
        }
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(tradepacket.build());
        // Stored so handleResponse acts only on the reply to this cancel request.
        this.request = new TradeRequest(requestPackets);
        this.registRequestListener(this.request);
        this.sendRequest(this.request, true);
        return;
    }


    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);
        TradeResponse tradeResponse = (TradeResponse) response;
        RequestPacket requestPackets = tradeResponse.getRequestPacket();
        // Only the cancel reply is handled here; success shows field 1208 of the first record and
        // reloads the list, and failure shows the server's error message without reloading.
        if (request == this.request) {
            TradePacket tradePacket = TradePacket.parse(requestPackets.getData());
            if (tradePacket.isSuccess()) {
                this.showMessage(tradePacket.getValue(0, "1208"));
                this.reload();
            } else {
                this.showMessage(tradePacket.getErrorMessage());
            }
        }
    }

    @Override
    public void initContentViews() {

    }

    @Override
    public int mapCategory(int x) {
        // Categories 3 and 4 map to 12774, 5 to 12986, and 6 and 7 to 12776; every other category
        // uses the base-class mapping.
        if (this.category == 3 || this.category == 4) {
            return 12774;
        }
        if (this.category == 5) {
            return 12986;
        }
        if (this.category == 6 || this.category == 7) {
            return 12776;
        }
        return super.mapCategory(x);
    }
}
