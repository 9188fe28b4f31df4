/*
 * Shows the user's holdings in a list with an amount total and, for most brokers, an expected
 * yield total, plus per-row buttons that open the early repurchase or continue screens. The
 * constructor uses the broker id to choose showYield and the field that feeds "repurchase_amount".
 * onCreateView builds the views and sends a 12410 request, and onResume sends it again. A
 * successful matching reply goes first through refreshHoldList, which sums field "1044" and, when
 * showYield is set, adds a per-row interest string to the adapter's extra values, and then setData
 * loads the rows. Row buttons copy fields into a Bundle for the launched activity.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.adapter.TradeListAdapter;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeItem;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class OfferRepurchaseHoldFragment extends DelegateBaseFragment {
    private TextView curNumLabel;
    private TextView curNumText;
    private TradeRequest holdRequest;
    private ListView holdList;
    private TradeListAdapter holdAdapter;
    private boolean showYield;
    private View dividerLine;
    private LinearLayout yieldLayout;
    private String repurchaseAmountKey;
    private TextView totalNumText;
    /**
     * Parses the yyyyMMdd date fields used in the yield calculation.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public OfferRepurchaseHoldFragment() {
        // these two brokers show no expected yield and use another amount field
        if (AppConfig.getBrokerId() != 8661 && AppConfig.getBrokerId() != 8635) {
            showYield = true;
            // This key only selects the bundle value passed on to the launched screens;
            // refreshHoldList always sums "1044".
            repurchaseAmountKey = "1044";
        } else {
            showYield = false;
            repurchaseAmountKey = "1040";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle paramBundle) {
        View rootView = inflater.inflate(R.layout.offerrepurchase_hold_layout, container, false);
        initViews(rootView);
        requestHoldList();
        return rootView;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        super.handleResponse(request, response);

        TradeResponse r = (TradeResponse) response;
        RequestPacket packet = r.getPacket();
        if (packet == null) {
            // A null packet means no reply arrived, so a connection failure toast is shown instead
            // of parsing.
            Toast toast = Toast.makeText(getActivity(), "　　连接失败，请重试!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        if (!RequestPacket.check(packet, getActivity())) {
            return;
        }

        // Each call to requestHoldList replaces holdRequest, so if onCreateView and onResume both
        // send one, only the reply to the later request is handled.
        if (request == holdRequest) {
            TradePacket p = TradePacket.parse(packet.getData());
            if (!p.isSuccess()) {
                showMessage(p.getMessage());
                return;
            }
            refreshHoldList(p, request);
            int count = p.getRowCount();
            holdAdapter.setData(p, 0);
            // The placeholder background is shown only when the reply has no rows and the adapter
            // holds none.
            if (count == 0 && holdAdapter.getCount() == 0) {
                holdList.setBackgroundResource(R.drawable.norecord);
            } else {
                holdList.setBackgroundColor(getResources().getColor(R.color.white));
            }
            if (count > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holdList.getLayoutParams();
                // Resets the list height to WRAP_CONTENT once rows arrive, and sets new layout
                // params only when the height actually changes.
                if (params.height != LinearLayout.LayoutParams.WRAP_CONTENT) {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    holdList.setLayoutParams(params);
                }
            }
        }
    }

    public void requestHoldList() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // Fields "1206" and "1277" are sent empty.
        TradePacket packet = TradeManager.createPacket("12410").set("1206", "").set("1277", "");
        RequestPacket[] requests = new RequestPacket[1];
        requests[0] = new RequestPacket(packet.toBytes());
        holdRequest = new TradeRequest(requests);
        registRequestListener(holdRequest);
        sendRequest(holdRequest, true);
    }

    private void initViews(View rootView) {
        if (rootView == null) {
            return;
        }
        curNumLabel = (TextView) rootView.findViewById(R.id.cur_num_tv0);
        curNumText = (TextView) rootView.findViewById(R.id.cur_num_tv);
        dividerLine = (View) rootView.findViewById(R.id.divide_line_v1);
        yieldLayout = (LinearLayout) rootView.findViewById(R.id.yqsy_ll);
        totalNumText = (TextView) rootView.findViewById(R.id.total_num_tv);

        holdList = (ListView) rootView.findViewById(R.id.lvHold);
        holdAdapter = new TradeListAdapter(getActivity());
        setupAdapter(holdAdapter);
        String[][] columns = ColumnConfig.getColumns(String.valueOf(12411));
        String columnNames[] = columns[0];
        String columnKeys[] = columns[1];
        holdAdapter.setColumns(columnNames, columnKeys);
        holdList.setAdapter(holdAdapter);
        if (!showYield) {
            dividerLine.setVisibility(View.GONE);
            yieldLayout.setVisibility(View.GONE);
        }
    }

    public void setupAdapter(TradeListAdapter adapter) {
        adapter.setMode(7);
        int color = Color.RED;
        adapter.setHighlightColor(color);
        TradeListAdapter.ExtraViewListener callback = new TradeListAdapter.ExtraViewListener() {
            @Override
            public void onClick(TradeItem item, int id) {
                // The ids match the two clickable ids registered with setExtraView below, so each
                // click goes to exactly one screen.
                if (id == R.id.offer_ll) {
                    openRepurchaseActivity(item);
                } else if (id == R.id.continue_ll) {
                    openContinueActivity(item);
                }
            }

            @Override
            public void onBindView(View extraView, TradeItem item) {
                LinearLayout offerLinear = (LinearLayout) extraView.findViewById(R.id.offer_ll);
                LinearLayout continueLinear = (LinearLayout) extraView.findViewById(R.id.continue_ll);
                TextView continueTV = (TextView) extraView.findViewById(R.id.continue_tv);
                String status = Functions.nullToEmpty(item.getData().get("1688"));

                // only status "1" and "3" keep the continue button
                if (!status.equals("1") && !status.equals("3")) {
                    LinearLayout bottomLinear = (LinearLayout) extraView.findViewById(R.id.bottom_ll);
                    bottomLinear.setWeightSum(0.0F);
                    offerLinear.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams offerLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    offerLinear.setLayoutParams(offerLinearParams);
                    offerLinear.setPadding(0, (int) getActivity().getResources().getDimension(R.dimen.dip10), 0, (int) getActivity().getResources().getDimension(R.dimen.dip10));
                    View view1 = (View) extraView.findViewById(R.id.view1);
                    view1.setVisibility(View.GONE);
                    continueLinear.setVisibility(View.GONE);
                }

            }
        };

        adapter.setExtraView(R.layout.offerrepurchase_hold_extra_view, callback, R.id.offer_ll, R.id.continue_ll);
    }

    private void openRepurchaseActivity(TradeItem item) {
        Hashtable<String, String> data = item.getData();
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.OfferRepurchaseMenu_TQGH));
        bundle.putString("name_Mark", data.get("1037"));
        bundle.putString("code_mark", data.get("1036"));
        bundle.putString("mark_rate", data.get("1684"));
        bundle.putString("mark_start_date", data.get("1038"));
        bundle.putString("mark_end_date", data.get("1598"));
        // "repurchase_amount" comes from the broker-dependent key, while "tradenum" always comes
        // from "1040".
        bundle.putString("repurchase_amount", data.get(repurchaseAmountKey));
        bundle.putString("num", data.get("1221"));
        bundle.putString("callback", data.get("1800"));
        bundle.putString("account", data.get("1019"));
        bundle.putString("tradeid", data.get("1042"));
        bundle.putString("cjdate", data.get("1046"));
        bundle.putString("cjid", data.get("1050"));
        bundle.putString("tradenum", data.get("1040"));
        bundle.putString("owtdate", data.get("1039"));
        bundle.putString("xiweiid", data.get("1059"));
        launchWithBundle(OfferRepurchaseAdvanceActivity.class, bundle);
    }

    private void openContinueActivity(TradeItem item) {
        Hashtable<String, String> data = item.getData();
        Bundle b = new Bundle();
        b.putString("title", "续做");
        b.putString("name_Mark", data.get("1037"));
        b.putString("code_mark", data.get("1036"));
        b.putString("account", data.get("1019"));
        b.putString("account_type", data.get("1021"));
        b.putString("num", data.get("1221"));
        b.putString("callback", data.get("1800"));
        b.putString("mark_rate", data.get("1684"));
        b.putString("mark_start_date", data.get("1038"));
        b.putString("mark_end_date", data.get("1598"));
        b.putString("repurchase_amount", data.get(repurchaseAmountKey));
        launchWithBundle(OfferrepurchaseContinueActivity.class, b);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the request again each time the fragment resumes, so the list and totals reflect
        // repurchases or continuations done in the launched activities.
        requestHoldList();
    }

    public void refreshHoldList(TradePacket p, Request request) {
        // The yield total starts at 0.00 with two decimals and has each row's rounded interest
        // added to it.
        BigDecimal totalInterest = new BigDecimal(0.0).setScale(2, BigDecimal.ROUND_HALF_UP);
        int rowcount = p.getRowCount();
        int totalMoney = 0;
        // Rows are visited from last to first, so the interest strings are added to the adapter's
        // extra values in that order.
        for (int row = rowcount - 1; row >= 0; row--) {
            String repurName = p.getString(row, "1044");
            // The amount is cut to an int before it is summed and used for interest, so "1234.56"
            // counts as 1234.
            int value = (int) NumberUtils.parseDouble(repurName);
            totalMoney += value;
            if (showYield) {
                String ywEndData = p.getString(row, "1598");
                String yixiaoDate = p.getString(row, "1038");
                String sFakeDate = p.getString(row, "1287");
                String sRate1 = p.getString(row, "1683");
                String sRate2 = p.getString(row, "1696");
                try {
                    Date endDate = dateFormat.parse(yixiaoDate);
                    int days = 0;
                    Date date3 = null;
                    String sRate = sRate1;
                    // When field 1287 is empty or "0", the period runs from 1038 to 1598 at rate
                    // 1683. Otherwise the period ends at 1287. If that date is after 1038, the day
                    // count runs from 1038 to 1287 and rate 1696 is used.
                    if (TextUtils.isEmpty(sFakeDate) || sFakeDate.equals("0")) {
                        date3 = dateFormat.parse(ywEndData);
                        days = NumberUtils.daysBetween(endDate, date3);
                        sRate = sRate1;
                    } else {
                        date3 = dateFormat.parse(sFakeDate);
                        days = NumberUtils.daysBetween(endDate, date3);
                        // When daysBetween gives zero or less, sRate stays at the 1683 rate and
                        // that same day count is passed on.
                        if (days > 0) {
                            days = NumberUtils.daysBetween(endDate, date3);
                            sRate = sRate2;
                        }
                    }
                    BigDecimal rate = calcInterest(sRate, value, days);
                    totalInterest = totalInterest.add(rate);
                    holdAdapter.getExtraValues().add("+" + rate.toString());

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }
        curNumText.setText(String.valueOf(totalMoney));
        if (showYield) {
            BigDecimal interest = totalInterest;
            // The total is shown through a double, so 30.50 is displayed as "+30.5".
            double Hvalue = NumberUtils.parseDouble(interest.toString());
            if (Hvalue > 0.0) {
                totalNumText.setTextColor(getResources().getColor(R.color.red));
                totalNumText.setText("+" + Hvalue);
            } else {
                totalNumText.setTextColor(getResources().getColor(R.color.black));
                // A zero or negative yield total is shown as a black "0.00".
                totalNumText.setText("0.00");
            }
        }
    }

    // rate in percent per year: amount * rate / 100 * days / 365
    private BigDecimal calcInterest(String rate, int amount, int days) {
        // An empty or non-numeric rate string makes the BigDecimal constructor throw
        // NumberFormatException, which the ParseException catch in refreshHoldList does not
        // handle.
        BigDecimal rate1 = new BigDecimal(rate);
        // Dividing by 100 always gives a terminating decimal, so this divide needs no scale or
        // rounding mode.
        BigDecimal rate2 = rate1.divide(new BigDecimal(100));
        BigDecimal amount2 = new BigDecimal(amount);
        BigDecimal days2 = new BigDecimal(days);
        BigDecimal rate_amount = rate2.multiply(amount2);
        BigDecimal rate_amount_day = rate_amount.multiply(days2);
        // The quotient is rounded half-up to two decimals. For example, rate "3.65", amount 10000
        // and 30 days give 0.0365 × 10000 × 30 / 365 = 30.00.
        BigDecimal interest = rate_amount_day.divide(new BigDecimal(365), 2, BigDecimal.ROUND_HALF_UP);
        return interest.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
