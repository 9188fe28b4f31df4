package com.android.dazhihui.ui.delegate.screen.vote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import app.jump.ActivityLifecycleTracker;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.util.FeatureConfig;

import java.util.ArrayList;
import java.util.Vector;

public class VoteMainScreen extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public TextView agreeText;
    public LinearLayout disagreeLayout;
    public ImageView disagreeIcon;
    public TextView disagreeText;
    public LinearLayout waiverLayout;
    public ImageView waiverIcon;
    public TextView waiverText;
    public ListView batchListView;
    public Button batchSubmitButton;
    public LayoutInflater inflater;
    public String voteNum;
    public String voteCode;
    public String account;
    public Vector<VoteItem> voteItems;
    public ArrayList<Integer> selectedPositions;
    public ChoiceAdapter itemAdapter;
    public BatchAdapter batchAdapter;
    public LayoutInflater layoutInflater;
    public TradeRequest submitRequest;
    public TradeRequest batchRequest;
    public DzhHeader header;
    public Button tabNoButton;
    public Button tabButton;
    public LinearLayout tabNoContainer;
    public LinearLayout tabContainer;
    public RelativeLayout rootLayout;
    public ScrollView scrollView;
    public LinearLayout topLayout;
    public TextView topTitle;
    public ListView listView;
    public Button submitButton;
    public LinearLayout agreeLayout;
    public ImageView agreeIcon;
    public int voteMode = 2;
    public int pendingCount = 0;
    public boolean submitting = false; // 是否等待提交结果
    public int selectedChoice = 0;
    public boolean a_key_flag = false;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            handler.post(scrollRunnable);
        }
    };
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollView.scrollTo(0, 0);
        }
    };

    public final boolean isInteger(String code) {
        float parseFloat = Float.parseFloat(code);
        return (int) parseFloat == parseFloat;
    }

    // A sub motion such as "3.01" belongs to the integer motion "3".
    public final boolean isSameGroup(String groupCode, String code) {
        return isInteger(groupCode) && !isInteger(code) && (int) Float.parseFloat(groupCode) == (int) Float.parseFloat(code);
    }

    // Number of motions that have a choice; 0 as soon as one motion has none.
    public final int countUnvoted() {
        Vector<VoteItem> vector = voteItems;
        if (vector == null) {
            return 0;
        }
        int size = vector.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (!hasGroupMembers(voteItems.get(i).motionNo)) {
                if (voteItems.get(i).choice.equals("0")) {
                    return 0;
                }
                count++;
            }
        }
        return count;
    }

    // 0: nothing entered, -1: too many candidates, 2: too many votes, 1: valid
    public final int checkElection(String code) {
        int size = voteItems.size();
        float votedCount = 0.0F;
        float zeroCount = 0.0F;
        float electCount = 0.0F;
        float maxVotes = 0.0F;
        float totalVotes = 0.0F;
        for (int i = 0; i < size; i++) {
            if (voteItems.get(i).motionNo.equals(code)) {
                electCount = voteItems.get(i).electCount.equals("") ? 0.0F : Functions.toFloat(voteItems.get(i).electCount);
                if (voteItems.get(i).maxVotes.equals("") || Functions.toFloat(voteItems.get(i).maxVotes) == 1.0F) {
                    return 1;
                }
                maxVotes = Functions.toFloat(voteItems.get(i).maxVotes);
            }
            if (isSameGroup(code, voteItems.get(i).motionNo) && !TextUtils.isEmpty(voteItems.get(i).voteCount)) {
                float value = Functions.toFloat(voteItems.get(i).voteCount);
                if (value > 0.0F) {
                    votedCount += 1.0F;
                    totalVotes += Functions.toFloat(voteItems.get(i).voteCount);
                } else if (value == 0.0F) {
                    zeroCount += 1.0F;
                }
            }
        }
        if (votedCount == 0.0F && zeroCount == 0.0F) {
            return 0;
        }
        if (votedCount > electCount) {
            return -1;
        }
        if (totalVotes > maxVotes) {
            return 2;
        }
        return 1;
    }

    public final void initListeners() {
        TabClickListener tabClickListener = new TabClickListener();
        this.tabNoButton.setOnClickListener(tabClickListener);
        this.tabButton.setOnClickListener(tabClickListener);
        MainClickListener mainClickListener = new MainClickListener();
        this.submitButton.setOnClickListener(mainClickListener);
        this.agreeLayout.setOnClickListener(mainClickListener);
        this.disagreeLayout.setOnClickListener(mainClickListener);
        this.waiverLayout.setOnClickListener(mainClickListener);
        this.batchSubmitButton.setOnClickListener(mainClickListener);
    }

    public final void requestVoteList() {
        if (this.voteNum == null) {
            return;
        }
        if (!TradeHelper.isLoggedIn()) {
            return;
        }
        TradePacket tradePacket = TradeHelper.createPacket("12882").setString("6075", this.voteNum).setInt("6077", this.voteMode)
                .setString("1026", "1").setString("2315", "0").setString("1036", this.voteCode);
        RequestPacket[] requestPackets = {new RequestPacket(tradePacket.getData())};
        registRequestListener(this.submitRequest = new TradeRequest(requestPackets));
        sendRequest(this.submitRequest, true);
    }

    public final void sendVote() {
        if (this.voteNum != null) {
            Vector<VoteItem> vector = this.voteItems;
            if (vector != null && vector.size() != 0) {
                if (!TradeHelper.isLoggedIn()) {
                    return;
                }
                if (this.a_key_flag) {
                    if (this.selectedPositions == null) {
                        this.selectedPositions = new ArrayList<>();
                    }
                    this.selectedPositions.clear();
                }
                StringBuffer stringBuffer = new StringBuffer();
                if (this.pendingCount > 0) {
                    stringBuffer.append("21000").append("=").append("" + this.pendingCount).append("\u0001");
                    if (this.voteMode == 2) {
                        int i2 = 0;
                        for (int i3 = 0; i3 < this.voteItems.size(); i3++) {
                            if (!hasGroupMembers(this.voteItems.get(i3).motionNo) && (hasGroupMembers(this.voteItems.get(i3).motionNo) || !this.voteItems.get(i3).choice.equals("0"))) {
                                stringBuffer.append("21002").append("=").append("" + i2).append("\u0001").append("1021").append("=").append(this.voteItems.get(i3).accountType).append("\u0001").append("1019").append("=").append(this.voteItems.get(i3).account).append("\u0001").append("6075").append("=").append(this.voteItems.get(i3).meetingNo).append("\u0001").append("6076").append("=").append(this.voteItems.get(i3).motionNo).append("\u0001").append("6077").append("=").append(this.voteItems.get(i3).voteType).append("\u0001").append("1026").append("=").append(this.voteMode == 2 ? this.voteItems.get(i3).choice : "").append("\u0001").append("1040").append("=").append(this.voteMode == 1 ? this.voteItems.get(i3).voteCount : "").append("\u0001").append("1036").append("=").append(this.voteItems.get(i3).voteCode).append("\u0001").append("1800").append("=").append(this.voteItems.get(i3).extraCode).append("\u0001");
                                if (this.a_key_flag) {
                                    this.selectedPositions.add(Integer.valueOf(i3));
                                }
                                stringBuffer.append("21003").append("=").append("" + i2).append("\u0001");
                                if (i2 == this.pendingCount - 1) {
                                    stringBuffer.append("21001").append("=").append("" + this.pendingCount).append("\u0001");
                                    break;
                                }
                                i2++;
                            }
                        }
                    } else if (this.voteMode == 1) {
                        int i4 = 0;
                        for (int i5 = 0; i5 < this.voteItems.size(); i5++) {
                            if (!isInteger(this.voteItems.get(i5).motionNo) && (isInteger(this.voteItems.get(i5).motionNo) || !(parseVoteValue(this.voteItems.get(i5).voteCount) < 0.0F))) {
                                stringBuffer.append("21002").append("=").append("" + i4).append("\u0001").append("1021").append("=").append(this.voteItems.get(i5).accountType).append("\u0001").append("1019").append("=").append(this.voteItems.get(i5).account).append("\u0001").append("6075").append("=").append(this.voteItems.get(i5).meetingNo).append("\u0001").append("6076").append("=").append(this.voteItems.get(i5).motionNo).append("\u0001").append("6077").append("=").append(this.voteItems.get(i5).voteType).append("\u0001").append("1026").append("=").append(this.voteMode == 2 ? this.voteItems.get(i5).choice : "").append("\u0001").append("1040").append("=").append(this.voteMode == 1 ? this.voteItems.get(i5).voteCount : "").append("\u0001").append("1036").append("=").append(this.voteItems.get(i5).voteCode).append("\u0001").append("1800").append("=").append(this.voteItems.get(i5).extraCode).append("\u0001").append("21003").append("=").append("" + i4).append("\u0001");
                                if (this.a_key_flag) {
                                    this.selectedPositions.add(Integer.valueOf(i5));
                                }
                                if (i4 == this.pendingCount - 1) {
                                    stringBuffer.append("21001").append("=").append("" + this.pendingCount).append("\u0001");
                                    break;
                                }
                                i4++;
                            }
                        }
                    }
                    TradePacket tradePacket = TradeHelper.createPacket("18412");
                    if (stringBuffer.toString().length() != 0) {
                        tradePacket.setExtra(stringBuffer.toString());
                    }
                    RequestPacket[] requestPackets = {new RequestPacket(tradePacket.getData())};
                    registRequestListener(this.batchRequest = new TradeRequest(requestPackets));
                    sendRequest(this.batchRequest, true);
                }
            }
        }
    }

    public final void updateChoiceView(ChoiceViewHolder choiceViewHolder, String choice) {
        if (choice.equals("1")) {
            choiceViewHolder.agreeIcon.setImageResource(R.drawable.vote_radiobutton_selected);
            choiceViewHolder.agreeText.setTextColor(getResources().getColor(R.color.vote_orange));
            choiceViewHolder.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            choiceViewHolder.waiverIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (choice.equals("2")) {
            choiceViewHolder.agreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            choiceViewHolder.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_selected);
            choiceViewHolder.disagreeText.setTextColor(getResources().getColor(R.color.vote_orange));
            choiceViewHolder.waiverIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (choice.equals("3")) {
            choiceViewHolder.agreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            choiceViewHolder.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            choiceViewHolder.waiverIcon.setImageResource(R.drawable.vote_radiobutton_selected);
            choiceViewHolder.waiverText.setTextColor(getResources().getColor(R.color.vote_orange));
        } else {
            choiceViewHolder.agreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            choiceViewHolder.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            choiceViewHolder.waiverIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            choiceViewHolder.waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
        }
    }

    public final void showVoteResult(TradePacket tradePacket) {
        int s = tradePacket.getRowCount();
        if (s > 0) {
            ArrayList<Integer> list = this.selectedPositions;
            if (list != null && list.size() == s) {
                String u = tradePacket.getString(0, "1273");
                if (FeatureConfig.getFlag() == 8617) {
                    ArrayList<Integer> positions = this.selectedPositions;
                    if (positions != null && s == positions.size()) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(u + "\n");
                        for (int i = 0; i < s; i++) {
                            String u2 = tradePacket.getString(i, "6146");
                            String u3 = tradePacket.getString(i, "6147");
                            if (u2.equals("0")) {
                                String str = "\u8bae\u6848" + this.voteItems.get(this.selectedPositions.get(i).intValue()).motionNo
                                        + "\u6295\u7968\u5931\u8d25\n\u539f\u56e0\uff1a" + u3 + "\n";
                                spannableStringBuilder.append(str);
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), u.length(), u.length() + str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                u = u + str;
                            } else if (u2.equals("1")) {
                                String str = "\u8bae\u6848" + this.voteItems.get(this.selectedPositions.get(i).intValue()).motionNo
                                        + "\u6295\u7968\u6210\u529f\n\u5907\u6ce8\u4fe1\u606f\uff1a" + u3 + "\n";
                                spannableStringBuilder.append(str);
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4691ee")), u.length(),
                                        u.length() + str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                u = u + str;
                            }
                        }
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitleText("\u6295\u7968\u7ed3\u679c");
                        dialog.setContentSpan(spannableStringBuilder);
                        dialog.setCancelable(false);
                        dialog.setConfirmButton("\u786e\u8ba4", null);
                        dialog.showDialog(this);
                    }
                }
            }
        }
    }

    public final void setSelectedChoice(int selected) {
        this.selectedChoice = selected;
        if (selected == 0) {
            this.agreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            this.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            this.waiverIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (selected == 1) {
            this.agreeIcon.setImageResource(R.drawable.vote_radiobutton_selected);
            this.agreeText.setTextColor(getResources().getColor(R.color.vote_orange));
            this.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            this.waiverIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (selected == 2) {
            this.agreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            this.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_selected);
            this.disagreeText.setTextColor(getResources().getColor(R.color.vote_orange));
            this.waiverIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.waiverText.setTextColor(getResources().getColor(R.color.vote_gray2));
        } else if (selected == 3) {
            this.agreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.agreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            this.disagreeIcon.setImageResource(R.drawable.vote_radiobutton_unselected);
            this.disagreeText.setTextColor(getResources().getColor(R.color.vote_gray2));
            this.waiverIcon.setImageResource(R.drawable.vote_radiobutton_selected);
            this.waiverText.setTextColor(getResources().getColor(R.color.vote_orange));
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo obj) {
        obj.style = 40;
        obj.title = "\u6295\u7968\u8868\u51b3";
        obj.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        super.handleResponse(request, response);
        if (request == this.submitRequest) {
            RequestPacket s = ((PacketResponse) response).getPacket();
            if (!RequestPacket.check(s, this)) {
                Toast makeText = Toast.makeText(this, "\u3000\u3000\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
                return;
            }
            TradePacket g = TradePacket.parse(s.getData());
            if (g.getHeader() == null) {
                return;
            }
            if (!g.isOk()) {
                Toast makeText2 = Toast.makeText(this, g.getMessage(), Toast.LENGTH_SHORT);
                makeText2.setGravity(Gravity.CENTER, 0, 0);
                makeText2.show();
                return;
            }
            int s2 = g.getRowCount();
            if (s2 == 0) {
                if (this.voteMode == 2) {
                    this.scrollView.setBackgroundResource(R.drawable.norecord);
                } else {
                    this.batchListView.setBackgroundResource(R.drawable.norecord);
                }
                return;
            }
            this.scrollView.setBackgroundColor(getResources().getColor(R.color.vote_bg));
            this.batchListView.setBackgroundColor(getResources().getColor(R.color.vote_bg));
            Vector<VoteItem> vector = this.voteItems;
            if (vector != null) {
                vector.clear();
            }
            this.voteItems = new Vector<>();
            for (int i = 0; i < s2; i++) {
                VoteItem voteItem = new VoteItem();
                voteItem.name = g.getString(i, "2529") == null ? "" : g.getString(i, "2529").trim();
                voteItem.voteType = g.getString(i, "6077") == null ? "" : g.getString(i, "6077").trim();
                voteItem.meetingNo = g.getString(i, "6075") == null ? "" : g.getString(i, "6075").trim();
                voteItem.motionNo = g.getString(i, "6076") == null ? "" : g.getString(i, "6076").trim();
                voteItem.electCount = g.getString(i, "2531") == null ? "" : g.getString(i, "2531").trim();
                voteItem.amount = g.getString(i, "1946") == null ? "" : g.getString(i, "1946").trim();
                if (Functions.nonNull(voteItem.amount).length() == 0) {
                    voteItem.amount = "0";
                }
                voteItem.extraInfo = g.getString(i, "1739") == null ? "" : g.getString(i, "1739").trim();
                voteItem.accountType = g.getString(i, "1021") == null ? "" : g.getString(i, "1021").trim();
                voteItem.account = g.getString(i, "1019") == null ? "" : g.getString(i, "1019").trim();
                if (voteItem.account.equals("")) {
                    if (!TextUtils.isEmpty(this.account)) {
                        voteItem.account = this.account;
                    } else {
                        for (int length = TradeHelper.accounts.length - 1; length >= 0; length--) {
                            if (TradeHelper.accounts[length][0].equals(voteItem.accountType)) {
                                String isDefaultAccount = TradeHelper.accounts[length][2];
                                if (isDefaultAccount == null || !isDefaultAccount.equals("1")) {
                                    voteItem.account = TradeHelper.accounts[length][1];
                                } else {
                                    voteItem.account = TradeHelper.accounts[length][1];
                                    break;
                                }
                            }
                        }
                    }
                }
                voteItem.voteCode = g.getString(i, "1036") == null ? "" : g.getString(i, "1036").trim();
                voteItem.maxVotes = g.getString(i, "1462") == null ? "" : g.getString(i, "1462").trim();
                voteItem.extraCode = g.getString(i, "1800") == null ? "" : g.getString(i, "1800").trim();
                voteItem.choice = "0";
                voteItem.voteCount = "";
                if (this.voteMode == 2 && voteItem.motionNo.contains("100") && ("2".equals(g.getString(i, "1021")) || "4".equals(g.getString(i, "1021"))
                        || "8".equals(g.getString(i, "1021")))) {
                    this.topTitle.setText(voteItem.motionNo + " " + voteItem.name);
                } else {
                    this.voteItems.add(voteItem);
                }
            }
            if (this.voteMode == 2) {
                this.topLayout.setVisibility(View.VISIBLE);
                ChoiceAdapter choiceAdapter = this.itemAdapter;
                if (choiceAdapter == null) {
                    this.itemAdapter = new ChoiceAdapter();
                    this.listView.setAdapter(this.itemAdapter);
                } else {
                    choiceAdapter.notifyDataSetChanged();
                    this.listView.scrollTo(0, 0);
                }
                this.handler.postDelayed(this.scrollRunnable, 100L);
            } else {
                BatchAdapter batchAdapter2 = this.batchAdapter;
                if (batchAdapter2 == null) {
                    this.batchListView.setDivider(null);
                    this.batchAdapter = new BatchAdapter();
                    this.batchListView.setAdapter(this.batchAdapter);
                } else {
                    batchAdapter2.notifyDataSetChanged();
                    this.batchListView.scrollTo(0, 0);
                }
            }
        } else if (request == this.batchRequest) {
            RequestPacket s3 = ((PacketResponse) response).getPacket();
            if (RequestPacket.check(s3, this)) {
                TradePacket g2 = TradePacket.parse(s3.getData());
                String h2 = g2.getHeader();
                int s4 = g2.getRowCount();
                if (h2 == null) {
                    return;
                }
                if (!g2.isOk()) {
                    promptTrade(g2.getMessage());
                } else if (s4 > 0) {
                    String u = g2.getString(0, "1273");
                    if (this.a_key_flag && this.selectedPositions != null && s4 == this.selectedPositions.size()) {
                        showVoteResult(g2);
                    } else if (u != null) {
                        promptTrade(u);
                    }
                }
                resetData();
                requestVoteList();
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest request) {
        super.handleTimeout(request);
        if (this == ActivityLifecycleTracker.getCurrentActivity()) {
            this.submitting = false;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.vote_main_screen_layout);
        findViews();
        initData();
        initListeners();
        requestVoteList();
    }

    @Override
    public void netException(NetRequest request, Exception e) {
        super.netException(request, e);
        if (this == ActivityLifecycleTracker.getCurrentActivity()) {
            this.submitting = false;
        }
    }

    public final void applyChoiceToAll(String choice) {
        if (this.voteMode != 2 || this.voteItems == null) {
            return;
        }
        int size = this.voteItems.size();
        for (int i = 0; i < size; i++) {
            if (hasGroupMembers(this.voteItems.get(i).motionNo)) {
                applyChoiceToGroup(this.voteItems.get(i).motionNo, choice);
            } else {
                this.voteItems.get(i).choice = choice;
            }
        }
    }

    public final void applyChoiceToGroup(String code, String choice) {
        if (this.voteMode == 2 && isInteger(code)) {
            int size = this.voteItems.size();
            for (int i = 0; i < size; i++) {
                if (isSameGroup(code, this.voteItems.get(i).motionNo)) {
                    this.voteItems.get(i).choice = choice;
                }
            }
        }
    }

    public final void resetData() {
        this.pendingCount = 0;
        this.submitting = false;
        if (this.voteMode == 2) {
            this.topLayout.setVisibility(View.GONE);
            setSelectedChoice(0);
        }
        Vector<VoteItem> vector = this.voteItems;
        if (vector != null) {
            vector.clear();
        }
        if (this.itemAdapter != null) {
            this.itemAdapter.notifyDataSetChanged();
        }
        if (this.batchAdapter != null) {
            this.batchAdapter.notifyDataSetChanged();
        }
    }

    public void showConfirmDialog(StringBuilder sb) {
        sb.append("\t\u662f\u5426\u6295\u7968?");
        BaseDialog dialog = new BaseDialog();
        dialog.setTitleText("\u6295\u7968\u786e\u8ba4");
        dialog.setContentText(sb.toString());
        dialog.setConfirmButton("\u786e\u8ba4", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                submitting = true;
                showShortToast("\u3000\u3000\u6295\u7968\u7ed3\u679c\u6b63\u5728\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e\u3002");
                batchAdapter.notifyDataSetChanged();
                sendVote();
            }
        });
        dialog.setCancelButton("\u53d6\u6d88", null);
        dialog.showDialog(this);
    }

    public final void submitChoiceVote() {
        if ((this.pendingCount = countUnvoted()) == 0) {
            if (this.voteItems == null) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            int size = this.voteItems.size();
            boolean hasUnvoted = false;
            for (int i = 0; i < size; i++) {
                if (isInteger(this.voteItems.get(i).motionNo) && !isGroupComplete(this.voteItems.get(i).motionNo)
                        || isInteger(this.voteItems.get(i).motionNo) && !hasGroupMembers(this.voteItems.get(i).motionNo) && this.voteItems.get(i).choice.equals("0")) {
                    stringBuilder.append("\t\u8bae\u6848" + this.voteItems.get(i).motionNo + "\n");
                    hasUnvoted = true;
                }
            }
            if (hasUnvoted) {
                stringBuilder.append("\u5c1a\u672a\u8868\u51b3\uff0c\u8bf7\u5b8c\u6210\u6240\u6709\u8bae\u6848\u8868\u51b3\u624d\u80fd\u63d0\u4ea4\n");
            } else {
                stringBuilder.append("\u5168\u90e8\u5df2\u6295\u7968\n");
            }
            BaseDialog dialog = new BaseDialog();
            dialog.setTitleText("\u63d0\u793a");
            dialog.setContentText(stringBuilder.toString());
            dialog.setConfirmButton("\u786e\u8ba4", null);
            dialog.showDialog(this);
        } else {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitleText("\u6295\u7968\u786e\u8ba4");
            dialog.setContentText("\u662f\u5426\u786e\u8ba4\u6295\u7968\uff1f");
            dialog.setConfirmButton("\u786e\u8ba4", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    submitting = true;
                    showShortToast("\u3000\u3000\u6295\u7968\u7ed3\u679c\u6b63\u5728\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e\u3002");
                    sendVote();
                }
            });
            dialog.setCancelButton("\u53d6\u6d88", null);
            dialog.showDialog(this);
        }
    }

    public final void submitCountVote() {
        StringBuilder sb = new StringBuilder();
        final StringBuilder sb2 = new StringBuilder();
        int s = this.voteItems.size();
        boolean hasWarning = false;
        boolean tooMany = false;
        for (int i3 = 0; i3 < s; i3++) {
            if (isInteger(this.voteItems.get(i3).motionNo)) {
                int o = checkElection(this.voteItems.get(i3).motionNo);
                if (o == -1) {
                    sb.append("\u8bae\u6848" + this.voteItems.get(i3).motionNo + "\u7684\u5e94\u9009\u4eba\u6570\u4e3a" + this.voteItems.get(i3).electCount
                            + ",\u6295\u7968\u4eba\u6570\u4e0d\u80fd\u8d85\u8fc7\u6b64\u4eba\u6570\u3002\n");
                    hasWarning = true;
                    tooMany = true;
                } else if (o == 2) {
                    sb.append("\u8bae\u6848" + this.voteItems.get(i3).motionNo + "\u7684\u53ef\u6295\u7968\u6570\u4e3a" + this.voteItems.get(i3).maxVotes
                            + ",\u6295\u7968\u6570\u4e0d\u80fd\u8d85\u8fc7\u6b64\u7968\u6570\u3002\n");
                    hasWarning = true;
                    tooMany = true;
                } else if (o == 0) {
                    sb.append("\u8bae\u6848" + this.voteItems.get(i3).motionNo + "\u672a\u8868\u51b3\u3002\n");
                    hasWarning = true;
                }
                sb2.append(this.voteItems.get(i3).name + "\n");
            } else {
                float t = -1.0F;
                if (!this.voteItems.get(i3).voteCount.equals("")) {
                    t = Functions.toFloat(this.voteItems.get(i3).voteCount);
                }
                if (t >= 0.0F) {
                    sb2.append(this.voteItems.get(i3).name + ":" + t + "\n");
                }
            }
        }
        int i4 = 0;
        for (int i5 = 0; i5 < s; i5++) {
            if (!isInteger(this.voteItems.get(i5).motionNo) && 0.0F <= parseVoteValue(this.voteItems.get(i5).voteCount)) {
                i4++;
            }
        }
        this.pendingCount = i4;
        if (!hasWarning) {
            showConfirmDialog(sb2);
        } else {
            BaseDialog dialog = new BaseDialog();
            dialog.setTitleText("\u63d0\u793a");
            dialog.setContentText(sb.toString());
            if (this.pendingCount > 0 && !tooMany) {
                dialog.setCancelButton("\u53d6\u6d88", null);
                dialog.setConfirmButton("\u7ee7\u7eed\u8868\u51b3", new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        showConfirmDialog(sb2);
                    }
                });
            } else {
                dialog.setConfirmButton("\u786e\u8ba4", null);
            }
            dialog.showDialog(this);
        }
    }

    public final void findViews() {
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.tabNoButton = (Button) findViewById(R.id.btn_ljtp_no);
        this.tabButton = (Button) findViewById(R.id.btn_ljtp);
        this.tabNoContainer = (LinearLayout) findViewById(R.id.view_ljya_no);
        this.tabContainer = (LinearLayout) findViewById(R.id.view_ljya);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rl);
        this.inflater = LayoutInflater.from(this);
        View inflate = this.inflater.inflate(R.layout.vote_fljtp, null);
        this.tabNoContainer.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // fills the page: its list and 提交 share the height
        this.scrollView = (ScrollView) inflate.findViewById(R.id.sv);
        this.topLayout = (LinearLayout) inflate.findViewById(R.id.ll_top);
        this.topTitle = (TextView) inflate.findViewById(R.id.ll_top_title);
        this.listView = (ListView) inflate.findViewById(R.id.listview);
        this.submitButton = (Button) inflate.findViewById(R.id.btn_submit);
        this.agreeLayout = (LinearLayout) inflate.findViewById(R.id.btn_agree);
        this.agreeIcon = (ImageView) inflate.findViewById(R.id.img_agree);
        this.agreeText = (TextView) inflate.findViewById(R.id.tv_agree);
        this.disagreeLayout = (LinearLayout) inflate.findViewById(R.id.btn_disagree);
        this.disagreeIcon = (ImageView) inflate.findViewById(R.id.img_disagree);
        this.disagreeText = (TextView) inflate.findViewById(R.id.tv_disagree);
        this.waiverLayout = (LinearLayout) inflate.findViewById(R.id.btn_waiver);
        this.waiverIcon = (ImageView) inflate.findViewById(R.id.img_waiver);
        this.waiverText = (TextView) inflate.findViewById(R.id.tv_waiver);
        View inflate2 = this.inflater.inflate(R.layout.vote_ljtp, null);
        this.tabContainer.addView(inflate2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.batchListView = (ListView) this.tabContainer.findViewById(R.id.listview);
        this.batchSubmitButton = (Button) this.tabContainer.findViewById(R.id.btn_submit);
    }

    public final float parseVoteValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1.0F;
        }
        return Functions.toFloat(value);
    }

    public final void initData() {
        this.header.setup(this, this);
        this.layoutInflater = LayoutInflater.from(this);
        setSelectedChoice(0);
        this.tabNoButton.setTextColor(getResources().getColor(R.color.vote_blue2));
        this.tabNoButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
        this.tabButton.setTextColor(getResources().getColor(R.color.vote_black));
        this.tabButton.setBackgroundDrawable(null);
        this.tabNoContainer.setVisibility(View.VISIBLE);
        this.tabContainer.setVisibility(View.GONE);
        this.listView.setDivider(null);
        Bundle bundle = getIntent().getExtras();
        this.voteNum = bundle.getString("num");
        this.voteCode = bundle.getString("votecode");
        this.account = bundle.getString("account");
        if (FeatureConfig.getFlag() == 8617) {
            this.a_key_flag = true;
        }
    }

    public final boolean isGroupComplete(String motionNo) {
        if (this.voteMode == 2 && isInteger(motionNo)) {
            int size = this.voteItems.size();
            for (int i = 0; i < size; i++) {
                if (isSameGroup(motionNo, this.voteItems.get(i).motionNo) && this.voteItems.get(i).choice.equals("0")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final boolean hasGroupMembers(String code) {
        if (!isInteger(code)) {
            return false;
        }
        int count = this.voteItems.size();
        for (int i = 0; i < count; i++) {
            if (isSameGroup(code, this.voteItems.get(i).motionNo)) {
                return true;
            }
        }
        return false;
    }

    public class ItemTextWatcher implements TextWatcher {
        public int position;

        public void setPosition(int position2) {
            this.position = position2;
        }

        @Override
        public void afterTextChanged(Editable s) {
            voteItems.get(this.position).voteCount = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public class ChoiceClickListener implements View.OnClickListener {
        public int position;
        public ChoiceViewHolder holder;

        public void setHolder(ChoiceViewHolder holder2) {
            this.holder = holder2;
        }

        public void setPosition(int position2) {
            this.position = position2;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (submitting) {
                showShortToast("\u3000\u3000\u6295\u7968\u7ed3\u679c\u4ecd\u5728\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e\u3002");
                return;
            }
            if (id == R.id.btn_agree) {
                if (selectedChoice != 0 && selectedChoice != 1) {
                    setSelectedChoice(0);
                }
                if (isInteger(voteItems.get(this.position).motionNo) && hasGroupMembers(voteItems.get(this.position).motionNo)) {
                    applyChoiceToGroup(voteItems.get(this.position).motionNo, "1");
                } else {
                    voteItems.get(this.position).choice = "1";
                }
                updateChoiceView(this.holder, "1");
            } else if (id == R.id.btn_disagree) {
                if (selectedChoice != 0 && selectedChoice != 2) {
                    setSelectedChoice(0);
                }
                if (isInteger(voteItems.get(this.position).motionNo) && hasGroupMembers(voteItems.get(this.position).motionNo)) {
                    applyChoiceToGroup(voteItems.get(this.position).motionNo, "2");
                } else {
                    voteItems.get(this.position).choice = "2";
                }
                updateChoiceView(this.holder, "2");
            } else if (id == R.id.btn_waiver) {
                if (selectedChoice != 0 && selectedChoice != 3) {
                    setSelectedChoice(0);
                }
                if (isInteger(voteItems.get(this.position).motionNo) && hasGroupMembers(voteItems.get(this.position).motionNo)) {
                    applyChoiceToGroup(voteItems.get(this.position).motionNo, "3");
                } else {
                    voteItems.get(this.position).choice = "3";
                }
                updateChoiceView(this.holder, "3");
            }
        }
    }

    public class BatchViewHolder {
        public LinearLayout titleLayout;
        public TextView titleText;
        public TextView ruleText;
        public LinearLayout itemLayout;
        public TextView numberText;
        public TextView nameText;
        public EditText voteEdit;

        public BatchViewHolder() {
        }
    }

    public class BatchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return voteItems.size();
        }

        @Override
        public Object getItem(int position) {
            return voteItems.get(position);
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            BatchViewHolder holder;
            ItemTextWatcher watcher;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.vote_litp_item, null);
                holder = new BatchViewHolder();
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_item_num);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title_name);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.ruleText = (TextView) convertView.findViewById(R.id.tv_vote_rule);
                holder.voteEdit = (EditText) convertView.findViewById(R.id.et_vote);
                watcher = new ItemTextWatcher();
                holder.voteEdit.addTextChangedListener(watcher);
                convertView.setTag(holder);
                convertView.setTag(holder.voteEdit.getId(), watcher);
            } else {
                holder = (BatchViewHolder) convertView.getTag();
                watcher = (ItemTextWatcher) convertView.getTag(holder.voteEdit.getId());
            }
            if (voteItems != null && voteItems.size() > position) {
                holder.numberText.setText(voteItems.get(position).motionNo);
                holder.nameText.setText(voteItems.get(position).name);
                watcher.setPosition(position);
                if (isInteger(voteItems.get(position).motionNo)) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.itemLayout.setVisibility(View.GONE);
                    holder.titleText.setText(voteItems.get(position).motionNo + " " + voteItems.get(position).name);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.vote_blue2));
                    SpannableStringBuilder spannableStringBuilder;
                    if (FeatureConfig.getFlag() == 8661) {
                        String str = "\u5e94\u9009\u4eba\u6570" + voteItems.get(position).electCount
                                + "\u4eba(\u53ef\u6295\u7968\u6570=\u6301\u4ed3*\u5e94\u9009\u6570)";
                        spannableStringBuilder = new SpannableStringBuilder(str);
                        int start = str.indexOf(voteItems.get(position).electCount + "\u4eba");
                        spannableStringBuilder.setSpan(colorSpan, start, voteItems.get(position).electCount.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        String str = "\u5e94\u9009\u4eba\u6570" + voteItems.get(position).electCount
                                + "\u4eba \u53ef\u6295\u7968\u6570" + voteItems.get(position).maxVotes + "\u7968";
                        spannableStringBuilder = new SpannableStringBuilder(str);
                        int start2 = str.indexOf(voteItems.get(position).electCount + "\u4eba");
                        int length = voteItems.get(position).electCount.length();
                        int indexOf = str.indexOf(voteItems.get(position).maxVotes + "\u7968");
                        int length2 = voteItems.get(position).maxVotes.length();
                        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.vote_blue3));
                        spannableStringBuilder.setSpan(colorSpan, start2, length + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(colorSpan2, indexOf, length2 + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.ruleText.setText(spannableStringBuilder);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.voteEdit.setEnabled(true);
                    holder.voteEdit.setText(voteItems.get(position).voteCount);
                    if (submitting) {
                        holder.voteEdit.setEnabled(false);
                    }
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class ChoiceViewHolder {
        public LinearLayout dividerLayout;
        public LinearLayout chooseLayout;
        public TextView nameText;
        public LinearLayout agreeButton;
        public ImageView agreeIcon;
        public TextView agreeText;
        public LinearLayout disagreeButton;
        public ImageView disagreeIcon;
        public TextView disagreeText;
        public LinearLayout waiverButton;
        public ImageView waiverIcon;
        public TextView waiverText;

        public ChoiceViewHolder() {
        }
    }

    public class ChoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return voteItems.size();
        }

        @Override
        public Object getItem(int position) {
            return voteItems.get(position);
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoiceViewHolder holder;
            ChoiceClickListener listener;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.vote_fljtp_item, null);
                holder = new ChoiceViewHolder();
                holder.dividerLayout = (LinearLayout) convertView.findViewById(R.id.ll_divier);
                holder.chooseLayout = (LinearLayout) convertView.findViewById(R.id.ll_choose);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.agreeButton = (LinearLayout) convertView.findViewById(R.id.btn_agree);
                holder.agreeIcon = (ImageView) convertView.findViewById(R.id.img_agree);
                holder.agreeText = (TextView) convertView.findViewById(R.id.tv_agree);
                holder.disagreeButton = (LinearLayout) convertView.findViewById(R.id.btn_disagree);
                holder.disagreeIcon = (ImageView) convertView.findViewById(R.id.img_disagree);
                holder.disagreeText = (TextView) convertView.findViewById(R.id.tv_disagree);
                holder.waiverButton = (LinearLayout) convertView.findViewById(R.id.btn_waiver);
                holder.waiverIcon = (ImageView) convertView.findViewById(R.id.img_waiver);
                holder.waiverText = (TextView) convertView.findViewById(R.id.tv_waiver);
                listener = new ChoiceClickListener();
                holder.agreeButton.setOnClickListener(listener);
                holder.disagreeButton.setOnClickListener(listener);
                holder.waiverButton.setOnClickListener(listener);
                convertView.setTag(holder);
                convertView.setTag(holder.agreeButton.getId(), listener);
            } else {
                holder = (ChoiceViewHolder) convertView.getTag();
                listener = (ChoiceClickListener) convertView.getTag(holder.agreeButton.getId());
            }
            if (voteItems != null && voteItems.size() > position) {
                holder.nameText.setText(voteItems.get(position).motionNo + " " + voteItems.get(position).name);
                listener.setPosition(position);
                listener.setHolder(holder);
                if (isInteger(voteItems.get(position).motionNo) && hasGroupMembers(voteItems.get(position).motionNo)) {
                    holder.chooseLayout.setVisibility(View.GONE);
                    holder.dividerLayout.setVisibility(View.GONE);
                    return convertView;
                }
                if (isInteger(voteItems.get(position).motionNo)) {
                    holder.dividerLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.dividerLayout.setVisibility(View.GONE);
                }
                holder.chooseLayout.setVisibility(View.VISIBLE);
                String item = voteItems.get(position).choice;
                updateChoiceView(holder, item);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class VoteItem {
        public String name;
        public String voteType;
        public String meetingNo;
        public String motionNo;
        public String electCount;
        public String amount;
        public String extraInfo;
        public String accountType;
        public String account;
        public String voteCode;
        public String maxVotes;
        public String extraCode;
        public String choice;
        public String voteCount;
    }

    public class MainClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_a_key_vote) {
                if (voteItems != null && voteItems.size() != 0) {
                    if (!submitting) {
                        return;
                    }
                    showShortToast("\u3000\u3000\u6295\u7968\u7ed3\u679c\u4ecd\u5728\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e\u3002");
                }
                return;
            }
            if (id == R.id.btn_agree) {
                applyChoiceToAll("1");
                setSelectedChoice(1);
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            } else if (id == R.id.btn_disagree) {
                applyChoiceToAll("2");
                setSelectedChoice(2);
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            } else if (id == R.id.btn_waiver) {
                applyChoiceToAll("3");
                setSelectedChoice(3);
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            } else if (id == R.id.btn_submit && voteItems != null && voteItems.size() != 0) {
                if (submitting) {
                    showShortToast("\u3000\u3000\u6295\u7968\u7ed3\u679c\u4ecd\u5728\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e\u3002");
                    return;
                }
                if (voteMode == 2) {
                    submitChoiceVote();
                } else {
                    submitCountVote();
                }
            }
        }
    }

    public class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_ljtp_no) {
                voteMode = 2;
                tabNoButton.setTextColor(getResources().getColor(R.color.vote_blue2));
                tabNoButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                tabButton.setTextColor(getResources().getColor(R.color.vote_black));
                tabButton.setBackgroundDrawable(null);
                tabNoContainer.setVisibility(View.VISIBLE);
                tabContainer.setVisibility(View.GONE);
            } else if (id == R.id.btn_ljtp) {
                voteMode = 1;
                tabNoButton.setTextColor(getResources().getColor(R.color.vote_black));
                tabNoButton.setBackgroundDrawable(null);
                tabButton.setTextColor(getResources().getColor(R.color.vote_blue2));
                tabButton.setBackgroundResource(R.drawable.blue_frame_bottom_line_shape);
                tabNoContainer.setVisibility(View.GONE);
                tabContainer.setVisibility(View.VISIBLE);
            }
            resetData();
            requestVoteList();
        }
    }
}
