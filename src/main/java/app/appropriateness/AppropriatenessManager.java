package app.appropriateness;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitment;
import com.android.dazhihui.ui.delegate.screen.trade.SignProtocol;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.PDFView;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.net.request.PacketResponse;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.util.HttpRequest;
import app.net.RequestSender;
import app.net.FragmentTarget;
import app.net.TradeConstants;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.TableDialog;
import app.ui.dialog.AgreementDialog2;
import app.ui.dialog.MultiSelectDialog;
import app.util.FeatureConfig;
import app.util.Level2Checker;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import app.util.TradePromptManager;
import app.jump.ActivityLifecycleTracker;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户适当性管理器，负责和委托返回数据的跳转
 */
public class AppropriatenessManager implements ResponseListener, PhoneVerifyController.VerifyCallback {

    public static AppropriatenessManager primaryInstance;
    public static AppropriatenessManager secondaryInstance;
    public String productName;
    public String productCode;
    public String otcInstitutionCode;
    public String productRiskLevel;
    public String productVariety;
    public String productInvestTerm;
    public String protocolNames;
    public String protocolContents;
    public String protocolTypes;
    public String authToken;
    public String operateFlag;
    public String nextStep;
    public String signType;
    public int businessType;
    public String redirectUrl;
    public String dialogTitle;
    public String dialogMessage;
    public String requestSerial;
    public String appropriatenessCode;
    public String exchangeCode;
    public String accountCode;
    public String productType;
    public String productSubType;
    public String tradeChannel;
    public String extraInfo;
    public String pricePrompt;
    public String valuationPrompt;
    public String tipText;
    public int verifyFlag;
    public ArrayList<ProtocolItem> protocolItems;
    public DialogHost listener;
    public PhoneVerifyController webHelper;
    public TradePromptManager userInfo;
    public ResultListener resultListener;
    public TradeRequest riskRequest;
    public TradeRequest tradeRequest;
    public Callback retryCallback;
    public Activity activity;
    public boolean agreed;
    public String riskMatchFlag;
    public boolean[] protocolChecked;
    public String varietyMatchFlag;
    public BaseDialog dialog;
    public String termMatchFlag;
    public CountdownHandler countdown;
    public String lossMatchFlag;
    public Runnable countdownRunnable;
    public String yieldMatchFlag;
    public int countdownMillis;
    public String investVariety;
    public String investTerm;
    public String riskTolerance;
    public String maxLossText;
    public String productYield;
    public String customerName;
    public String customerAccount;
    public String customerInfo;
    public String expectedYield;
    public String riskStatus = "1";
    public String limitValues = "";
    public String channelCodeOverride = null;
    public boolean dialogShown = false;
    public int countdownInterval = 1000;

    public static AppropriatenessManager getPrimaryInstance() {
        if (primaryInstance == null) {
            primaryInstance = new AppropriatenessManager();
        }
        return primaryInstance;
    }

    /** The manager most callers share: the primary one. */
    public static AppropriatenessManager getInstance() {
        return getPrimaryInstance();
    }

    public static AppropriatenessManager getSecondaryInstance() {
        if (secondaryInstance == null) {
            secondaryInstance = new AppropriatenessManager();
        }
        return secondaryInstance;
    }

    private void startRiskEvaluation() {
        if (Level2Checker.isEnabled()) {
            RequestSender.send(new FragmentTarget(activity, null, 5003));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 10);
            RequestSender.send(new FragmentTarget(activity, null, bundle, 0, 5027));
        }
    }

    public void startRiskRequest(String itemName, String itemCode, String subType, String channel, String reqType, Callback callback) {
        if (!TradeHelper.isReady()) {
            return;
        }
        listener = null;
        activity = null;
        retryCallback = callback;
        requestSignInfo(itemName, itemCode, subType, channel, reqType);
    }

    public void setExtraInfo(String extra) {
        extraInfo = extra;
    }

    /**
     * 显示不适当信息弹出框
     */
    public final void buildSuitabilityDialog(boolean flag) {
        if (activity != null && listener != null) {
            agreed = false;
            RelativeLayout myview = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.approriateness_unadapt_layout, null);
            TextView tv_customer_name = (TextView) myview.findViewById(R.id.tv_customer_name);
            LinearLayout ll_customer_name = (LinearLayout) myview.findViewById(R.id.ll_customer_name);
            TextView tv_customer_account = (TextView) myview.findViewById(R.id.tv_customer_account);
            LinearLayout ll_customer_account = (LinearLayout) myview.findViewById(R.id.ll_customer_account);
            TextView tv_customer_risklevel = (TextView) myview.findViewById(R.id.tv_customer_risklevel);
            LinearLayout ll_customer_risklevel = (LinearLayout) myview.findViewById(R.id.ll_customer_risklevel);
            TextView tv_product_name = (TextView) myview.findViewById(R.id.tv_product_name);
            TextView tv_product = (TextView) myview.findViewById(R.id.tv_product);
            LinearLayout ll_product_name = (LinearLayout) myview.findViewById(R.id.ll_product_name);
            TextView tv_product_code = (TextView) myview.findViewById(R.id.tv_product_code);
            LinearLayout ll_product_code = (LinearLayout) myview.findViewById(R.id.ll_product_code);
            TextView tv_product_variety = (TextView) myview.findViewById(R.id.tv_product_variety);
            LinearLayout ll_product_variety = (LinearLayout) myview.findViewById(R.id.ll_product_variety);
            TextView tv_product_risklevel = (TextView) myview.findViewById(R.id.tv_product_risklevel);
            LinearLayout ll_product_risklevel = (LinearLayout) myview.findViewById(R.id.ll_product_risklevel);
            TextView tv_product_invest_term = (TextView) myview.findViewById(R.id.tv_product_invest_term);
            LinearLayout ll_product_invest_term = (LinearLayout) myview.findViewById(R.id.ll_product_invest_term);
            //预期收益的集合类
            TextView tv_yqsy = (TextView) myview.findViewById(R.id.tv_yqsy);
            LinearLayout ll_product_yqsy = (LinearLayout) myview.findViewById(R.id.ll_product_yqsy);
            if (FeatureConfig.getFlag() == 8647) {
                tv_yqsy.setText("收益特征：");
            }
            if (FeatureConfig.getFlag() == 8601) {
                tv_yqsy.setText("期望收益：");
            } else if (FeatureConfig.getFlag() == 8635) {
                TextView tv__product_variety_name = (TextView) myview.findViewById(R.id.tv__product_variety_name);
                tv__product_variety_name.setText("投资品种：");
                ll_product_yqsy.setGravity(Gravity.TOP);
                myview.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = tv_yqsy.getWidth();
                        int textSize_medium = myview.getResources().getDimensionPixelOffset(R.dimen.font_medium);
                        int textSize13 = myview.getResources().getDimensionPixelOffset(R.dimen.font13);
                        SpannableString span = new SpannableString("期望收益：\n（可承受的最大投资损失）");
                        span.setSpan(new AbsoluteSizeSpan(textSize_medium), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        span.setSpan(new AbsoluteSizeSpan(textSize13), 6, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv_yqsy.setText(span);
                        tv_yqsy.setWidth(width);
                    }
                });

            }
            TextView tv_product_yqsy = (TextView) myview.findViewById(R.id.tv_product_yqsy);
            TextView tv_approriateness = (TextView) myview.findViewById(R.id.tv_approriateness);
            LinearLayout ll_approriateness = (LinearLayout) myview.findViewById(R.id.ll_approriateness);
            LinearLayout ll_qrs = (LinearLayout) myview.findViewById(R.id.ll_qrs);
            final ImageView checkboxView = (ImageView) myview.findViewById(R.id.img_checkbox);
            TextView tv_title = (TextView) myview.findViewById(R.id.tv_title);
            TextView tv_confirm = (TextView) myview.findViewById(R.id.tv_confirm);
            if (FeatureConfig.getFlag() == 8617) {
                tv_title.setText("三、确认书：");
                tv_confirm.setText("我已阅读并接受上述《确认书》");
            }
            if (("8".equals(productType) && "3".equals(productSubType))
                    || "23".equals(productType)) {
                tv_product.setText("业务简称：");
            }
            if (Functions.nonNull(customerName).trim().length() == 0) {
                ll_customer_name.setVisibility(View.GONE);
            } else {
                tv_customer_name.setText(Functions.nonNull(customerName));
            }
            if (Functions.nonNull(customerAccount).trim().length() == 0) {
                ll_customer_account.setVisibility(View.GONE);
            } else {
                tv_customer_account.setText(Functions.nonNull(customerAccount));
            }
            if (Functions.nonNull(riskTolerance).trim().length() == 0) {
                ll_customer_risklevel.setVisibility(LinearLayout.GONE);
            } else {
                tv_customer_risklevel.setText(Functions.nonNull(riskTolerance));
            }
            if (Functions.nonNull(productName).trim().length() == 0) {
                ll_product_name.setVisibility(View.GONE);
            } else {
                tv_product_name.setText(Functions.nonNull(productName));
            }
            if (Functions.nonNull(productCode).trim().length() == 0) {
                ll_product_code.setVisibility(LinearLayout.GONE);
            } else {
                tv_product_code.setText(Functions.nonNull(productCode));
            }
            if (Functions.nonNull(productVariety).trim().length() == 0) {
                ll_product_variety.setVisibility(LinearLayout.GONE);
            } else {
                tv_product_variety.setText(Functions.nonNull(productVariety));
            }
            if (Functions.nonNull(productRiskLevel).trim().length() == 0) {
                ll_product_risklevel.setVisibility(LinearLayout.GONE);
            } else {
                tv_product_risklevel.setText(Functions.nonNull(productRiskLevel));
            }
            if (Functions.nonNull(productInvestTerm).trim().length() == 0) {
                ll_product_invest_term.setVisibility(LinearLayout.GONE);
            } else {
                tv_product_invest_term.setText(Functions.nonNull(productInvestTerm));
            }
            if (Functions.nonNull(productYield).trim().length() == 0) {
                ll_product_yqsy.setVisibility(LinearLayout.GONE);
            } else {
                tv_product_yqsy.setText(Functions.nonNull(productYield));
            }

            //匹配结果
            if (TextUtils.isEmpty(businessType + "")) {
                ll_approriateness.setVisibility(LinearLayout.GONE);
            } else if (businessType == 1) {
                tv_approriateness.setText("匹配");
                tv_approriateness.setTextColor(myview.getResources().getColor(R.color.approriateness_blue));
            } else {
                tv_approriateness.setText("不匹配");
                tv_approriateness.setTextColor(myview.getResources().getColor(R.color.approriateness_orange));
            }
            checkboxView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isAllTrue = true;
                    if (protocolChecked != null) {
                        for (int j = 0; j < protocolChecked.length; j++) {
                            if (!protocolChecked[j]) {
                                isAllTrue = false;
                                break;
                            }
                        }
                    }
                    if (!isAllTrue) {
                        ToastUtils.showShort("请先仔细阅读确认书。");
                        return;
                    }
                    if (agreed) {
                        checkboxView.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
                        agreed = false;
                    } else {
                        checkboxView.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                        agreed = true;
                    }
                }
            });
            buildProtocolItems();
            for (int i = 0; i < protocolItems.size(); ++i) {
                final ProtocolItem item = protocolItems.get(i);
                TextView contentView = new TextView(activity);
                contentView.setText(Functions.nonNull(protocolItems.get(i).content));
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                contentView.setTextColor(myview.getResources().getColor(R.color.approriateness_blue));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 5, 0, 0);
                ll_qrs.addView(contentView, layoutParams);
                final int index = i;
                contentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (item.type != null && (item.type.equals("1") || item.type.equals("2"))) {
                            if (item.url != null && item.url.length() > 0) {
                                showWebDialog(v, checkboxView, item.content, item.url, index, item.type.equals("2"), getValidityLimit(index));
                            }
                        } else if (item.type != null && item.type.equals("5")) {
                            if (item.url != null && item.url.length() > 0) {
                                showPdfDialog(v, checkboxView, item.content, item.url, index, getValidityLimit(index));
                            }
                        } else if (item.type != null && item.type.equals("7")) {
                            if (item.url != null && item.url.length() > 0) {
                                String html = "";
                                html = new String(Base64.decode(item.url, Base64.DEFAULT));
                                showWebDialog(v, checkboxView, item.content, html, index, item.type.equals("7"), getValidityLimit(index));
                            }

                        } else {
                            if (item.url != null && item.url.length() > 0) {
                                showTextDialog(v, checkboxView, item.content, item.url, index, getValidityLimit(index));
                            }
                        }
                    }

                });
            }
            if (FeatureConfig.getFlag() == 8659) {
                if (protocolItems.size() == 1) {
                    tv_confirm.setText("我已阅读并接受上述《" + protocolItems.get(0).content + "》");
                } else if (protocolItems.size() > 1) {
                    tv_confirm.setText("我已阅读并接受上述《相关协议》");
                }
            }
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle(flag ? "适当性确认" : "不适当性确认");
            dialog.setCustomView(myview);
            dialog.setCancelable(false);
            dialog.setCancelAction("取消", new BaseDialog.ActionListener() {

                @Override
                public void onListener() {
                    if (listener != null && activity != null && !activity.isFinishing()) {
                        listener.onFailure(null);
                    }
                    clearState();
                }

            });
            String btnText = "";
            if (("8".equals(productType) && "3".equals(productSubType))
                    || "23".equals(productType)) {
                btnText = "继续";
            } else {
                btnText = "继续购买";
            }
            dialog.setConfirmAction(btnText, new BaseDialog.ActionListener() {

                @Override
                public void onListener() {
                    if (agreed) {
                        proceedNext();
                    } else {
                        dialog.setSkipDismiss(true);
                        ToastUtils.showShort("请先阅读并接受《交易协议》");
                    }
                }

            });
            dialog.showFrom(activity);
        }
    }

    /**
     * 显示弹出框
     *
     * @param title      弹窗标题
     * @param msg        弹窗内容
     * @param isRadioBtn 是否显示取消按钮
     * @说明 处理非不适当的弹窗,直接显示确认框
     */
    public final void buildProductDialog(String title, String msg, boolean isRadioBtn) {
        if (activity != null && listener != null) {
            agreed = false;
            RelativeLayout myview = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.approriateness_dzht_layout, null);
            LinearLayout ll_checkbox_confirm = (LinearLayout) myview.findViewById(R.id.ll_checkbox_confirm);
            TextView tv_content = (TextView) myview.findViewById(R.id.tv_content);
            LinearLayout ll_qrs = (LinearLayout) myview.findViewById(R.id.ll_qrs);
            final ImageView checkboxView = (ImageView) myview.findViewById(R.id.img_checkbox);
            TextView tv_confirm = (TextView) myview.findViewById(R.id.tv_confirm);
            String rightBtn = "同意";
            String leftBtn = "不同意";
            if (FeatureConfig.getFlag() == 8635 && businessType == 16) {
                ll_checkbox_confirm.setVisibility(LinearLayout.GONE);
                agreed = true;
                rightBtn = activity.getResources().getString(R.string.confirm);
                leftBtn = activity.getResources().getString(R.string.cancel);
            }
            if (FeatureConfig.getFlag() == 8642) {
                rightBtn = activity.getResources().getString(R.string.confirm);
                leftBtn = activity.getResources().getString(R.string.cancel);
            }
            switch (businessType) {
                case 11:
                case 15:
                    if (TextUtils.isEmpty(protocolNames) || TextUtils.isEmpty(protocolContents) || TextUtils.isEmpty(protocolTypes)) {
                        ll_checkbox_confirm.setVisibility(LinearLayout.GONE);
                        agreed = true;
                    }
                    if (FeatureConfig.getFlag() == 8650 && businessType == 15) {
                        rightBtn = "开通";
                    } else {
                        rightBtn = "确认";
                    }
                    leftBtn = "取消";
                    break;
                case 28:
                    if (FeatureConfig.getFlag() == 8627) {
                        ll_checkbox_confirm.setVisibility(LinearLayout.GONE);
                        agreed = true;
                    }
                    if (FeatureConfig.getFlag() == 8677
                            || FeatureConfig.getFlag() == 8627) {
                        rightBtn = "我已知晓";
                        leftBtn = "取消";
                    } else if (FeatureConfig.getFlag() == 8665) {
                        rightBtn = "已阅知，关闭";
                        leftBtn = "取消";
                    } else {
                        if (FeatureConfig.getFlag() == 8642) {
                            tv_confirm.setText("我已阅读并接受以上协议");
                        }
                        rightBtn = "确认";
                        leftBtn = "取消";
                    }
                    break;
                case 29:
                    if (FeatureConfig.getFlag() == 8627) {
                        ll_checkbox_confirm.setVisibility(LinearLayout.GONE);
                        agreed = true;
                    }
                    if (FeatureConfig.getFlag() == 8677
                            || FeatureConfig.getFlag() == 8627) {
                        rightBtn = "我已知晓";
                    } else if (FeatureConfig.getFlag() == 8665) {
                        rightBtn = "已阅知，关闭";
                    } else {
                        if (FeatureConfig.getFlag() == 8642) {
                            tv_confirm.setText("我已阅读并接受以上协议");
                        }
                        rightBtn = "确认";
                    }
                    break;
            }
            final String confirmBtnText = rightBtn;
            tv_content.setText(msg);
            // 添加一个选择点击事件
            checkboxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean isAllTrue = true;
                    if (protocolChecked != null) {
                        for (int j = 0; j < protocolChecked.length; j++) {
                            if (!protocolChecked[j]) {
                                isAllTrue = false;
                                break;
                            }
                        }
                    }
                    if (!isAllTrue) {
                        ToastUtils.showShort("请先仔细阅读确认书。");
                        return;
                    }

                    if (agreed) {
                        checkboxView.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
                        agreed = false;

                    } else {
                        checkboxView.setImageDrawable(v.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                        agreed = true;
                    }
                }
            });


            buildProtocolItems();
            for (int i = 0; i < protocolItems.size(); ++i) {
                final ProtocolItem item = protocolItems.get(i);
                TextView contentView = new TextView(activity);
                contentView.setText(Functions.nonNull(protocolItems.get(i).content));
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                contentView.setTextColor(myview.getResources().getColor(R.color.approriateness_blue));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 5, 0, 0);
                ll_qrs.addView(contentView, layoutParams);
                final int index = i;
                contentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (item.type != null && (item.type.equals("1") || item.type.equals("2"))) {
                            if (item.url != null && item.url.length() > 0) {
                                showWebDialog(v, checkboxView, item.content, item.url, index, item.type.equals("2"), getValidityLimit(index));
                            }
                        } else if (item.type != null && item.type.equals("5")) {
                            if (item.url != null && item.url.length() > 0) {
                                showPdfDialog(v, checkboxView, item.content, item.url, index, getValidityLimit(index));
                            }
                        } else if (item.type.equals("7")) {
                            if (item.url != null && item.url.length() > 0) {
                                String html = "";
                                html = new String(Base64.decode(item.url, Base64.DEFAULT));
                                showWebDialog(v, checkboxView, item.content, html, index, item.type.equals("7"), getValidityLimit(index));
                            }

                        } else {
                            if (item.url != null && item.url.length() > 0) {
                                showTextDialog(v, checkboxView, item.content, item.url, index, getValidityLimit(index));
                            }
                        }
                    }

                });

            }

            if (FeatureConfig.getFlag() == 8659) {
                if (protocolItems.size() == 1) {
                    tv_confirm.setText("我已阅读并接受上述《" + protocolItems.get(0).content + "》");
                } else if (protocolItems.size() > 1) {
                    tv_confirm.setText("我已阅读并接受上述《相关协议》");
                }
            }
            final BaseDialog dialog = new BaseDialog();

            dialog.setTitle(title);
            dialog.setCustomView(myview);
            dialog.setCancelable(false);
            if (isRadioBtn) {
                if (FeatureConfig.getFlag() == 8635 && businessType == 16) {
                    dialog.setCancelAction(leftBtn, new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            if (businessType == 24) {
                                proceedNext();
                            } else {
                                if (listener != null && activity != null && !activity.isFinishing()) {
                                    listener.onFailure(null);
                                }
                                clearState();
                            }
                        }
                    });
                } else {
                    dialog.setCancelAction(leftBtn, new BaseDialog.ActionListener() {

                        @Override
                        public void onListener() {
                            if (listener != null && activity != null && !activity.isFinishing()) {
                                listener.onFailure(null);
                            }
                            clearState();
                        }

                    });
                }

            }
            if ((FeatureConfig.getFlag() == 8635 && businessType == 16)
                    || businessType == 15) {
                dialog.setConfirmAction(confirmBtnText, new BaseDialog.ActionListener() {

                    @Override
                    public void onListener() {
                        if (agreed) {
                            if (!TextUtils.isEmpty(redirectUrl) && activity != null) {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent();
                                bundle.putString("nexturl", redirectUrl);
                                intent.setClass(activity, BrowserActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                dialogShown = true;
                            } else {
                                proceedNext();
                            }
                        } else {
                            dialog.setSkipDismiss(true);
                            ToastUtils.showShort("请先阅读并接受《交易协议》");
                        }
                    }
                });
            } else {
                if (businessType == 28 || businessType == 29) {
                    dialog.setConfirmAction(confirmBtnText, new BaseDialog.ActionListener() {


                        @Override
                        public void onListener() {
                            if (agreed) {
                                requestWithFlag("11", false);
                            } else {
                                dialog.setSkipDismiss(true);
                                ToastUtils.showShort("请先阅读并接受《交易协议》");
                            }
                        }

                    });
                } else {
                    dialog.setConfirmAction(confirmBtnText, new BaseDialog.ActionListener() {

                        @Override
                        public void onListener() {
                            if (agreed) {
                                proceedNext();
                            } else {
                                dialog.setSkipDismiss(true);
                                ToastUtils.showShort("请先阅读并接受《交易协议》");
                            }
                        }

                    });
                }
            }
            dialog.showFrom(activity);
        }
    }

    /**
     * 上交所风险警示提示
     */
    public final void showRateBondWarning() {
        String msg = dialogMessage;
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("风险警示");
        View myview = activity.getLayoutInflater().inflate(R.layout.approriateness_sh_rate_bond_tip_layout, null);
        TextView tv_msg = (TextView) myview.findViewById(R.id.msg);
        TextView tv_price = (TextView) myview.findViewById(R.id.tv_price);
        TextView tv_valuation = (TextView) myview.findViewById(R.id.tv_valuation);
        final EditText editText = (EditText) myview.findViewById(R.id.edit);
        editText.setFilters(new InputFilter[]{HttpRequest.priceFilter(), HttpRequest.volumeFilter(), new InputFilter.LengthFilter(100)});
        dialog.setCustomView(myview);
        tv_msg.setText(msg);
        tv_price.setText(pricePrompt);
        tv_valuation.setText(valuationPrompt);
        dialog.setSkipDismiss(true);
        dialog.setOnKeyListener2((dialog1, keyCode, event) -> false);
        dialog.setConfirmAction("确定", new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                String reason = editText.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showShort("请先填写合理性原因");
                    return;
                }
                if (listener != null && activity != null && !activity.isFinishing()) {
                    TradeHelper.pendingInput = reason;
                    TradeHelper.saveInput();
                    listener.onDataReady(authToken);
                }
                dialog.dismiss();

            }
        });
        dialog.setCancelAction("取消", new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                if (listener != null && activity != null && !activity.isFinishing()) {
                    listener.onFailure(null);
                }
                clearState();
                dialog.dismiss();
            }

        });
        dialog.setCancelable(false);// 设置点击阴影区域再用户不可关闭
        dialog.showFrom(activity);
    }

    /**
     * 显示跳转办理的弹窗
     *
     * @param buyGuyDesc   弹窗标题
     * @param buyGuyPicUrl 弹窗内容
     */
    public final void showGoNowDialog(String buyGuyDesc, String buyGuyPicUrl) {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(buyGuyDesc));
        dialog.setContent(Functions.nonNull(buyGuyPicUrl));
        dialog.setConfirmAction("现在就去", new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                TradeHelper.startTradeFlow(activity, "1");
            }

        });
        dialog.setCancelable(false);// 设置点击阴影区域再用户不可关闭
        dialog.setCancelAction("取消", new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                if (listener != null && activity != null && !activity.isFinishing()) {
                    listener.onFailure(null);
                    clearState();
                }
            }

        });
        dialog.showFrom(activity);
    }

    public final void buildRiskDialog(boolean isBuy) {
        if (activity != null && listener != null) {
            RelativeLayout myview = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.newadapter_dialog_layout, null);
            TextView tv_result = (TextView) myview.findViewById(R.id.tv_result);
            TextView tv_riskLevel = (TextView) myview.findViewById(R.id.tv_riskLevel);
            TextView tv_productLevel = (TextView) myview.findViewById(R.id.tv_productLevel);
            TextView tv_riskTolerance = (TextView) myview.findViewById(R.id.tv_riskTolerance);
            if (businessType == 1) {
                tv_result.setText("匹配");
                tv_result.setTextColor(myview.getResources().getColor(R.color.approriateness_blue));
            } else {
                tv_result.setText("不匹配");
                tv_result.setTextColor(myview.getResources().getColor(R.color.approriateness_orange));
            }
            if ("1".equals(riskMatchFlag)) {
                tv_riskLevel.setText("匹配");
            } else {
                tv_riskLevel.setText("不匹配");
            }
            tv_productLevel.setText(productRiskLevel);
            tv_riskTolerance.setText(riskTolerance);
            buildProtocolItems();
            final TableDialog dialog = new TableDialog();
            dialog.setTitle(isBuy ? "适当性确认" : "不适当性确认");
            dialog.setCustomView(myview);
            dialog.setTableData(activity, protocolItems);
            dialog.setCancelable(false);
            dialog.setCancelAction("取消", new BaseDialog.ActionListener() {

                @Override
                public void onListener() {
                    if (listener != null && activity != null && !activity.isFinishing()) {
                        listener.onFailure(null);
                    }
                    clearState();
                }

            });
            String btnText = "";
            if (("8".equals(productType) && "3".equals(productSubType))
                    || "23".equals(productType)) {
                btnText = "继续";
            } else {
                btnText = "继续购买";
            }
            dialog.setConfirmAction(btnText, new BaseDialog.ActionListener() {

                @Override
                public void onListener() {
                    proceedNext();
                }

            });
            dialog.showFrom(activity);
        }
    }

    public final void showPdfDialog(View textView, ImageView checkboxView, String title, String url, int index, int limit) {
        LinearLayout layout = (LinearLayout) ActivityLifecycleTracker.getTopActivity().getLayoutInflater().inflate(R.layout.dialog_pdfview, null);
        ((PDFView) layout.findViewById(R.id.mypdfview)).setPdfUrl(url);
        (dialog = new BaseDialog()).setTitle(Functions.nonNull(title));
        dialog.setCustomView(layout);
        dialog.setCancelable(false);
        String confirmText = "确认";
        if (FeatureConfig.getFlag() == 8665 && textView == null && checkboxView == null && title == null
                && (businessType == 28 || businessType == 29)) {
            confirmText = "已阅知，关闭";
        }
        dialog.setConfirmAction(confirmText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (limit > 0 && countdownMillis >= 0) {
                    dialog.setSkipDismiss(true);
                } else {
                    int flag = FeatureConfig.getFlag();
                    if ((flag != 8638 && FeatureConfig.getFlag() != 8665) || textView != null || checkboxView != null || title != null
                            || (businessType != 28 && businessType != 29)) {
                        protocolChecked[index] = true;
                        ((TextView) textView).setTextColor(ActivityLifecycleTracker.getTopActivity().getResources().getColor(R.color.gray));
                        if (checkboxView != null && FeatureConfig.getFlag() == 8659) {
                            boolean allRead = true;
                            for (int i = 0; i < protocolChecked.length; i++) {
                                if (!protocolChecked[i]) {
                                    allRead = false;
                                    break;
                                }
                            }
                            if (allRead) {
                                checkboxView.setImageDrawable(ActivityLifecycleTracker.getTopActivity().getResources()
                                        .getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                                agreed = true;
                            }
                        }
                    } else {
                        requestWithFlag("11", false);
                    }
                }
            }
        });
        if ((FeatureConfig.getFlag() == 8638 || FeatureConfig.getFlag() == 8665) && textView == null && checkboxView == null && title == null) {
            int type = businessType;
            if (type == 28 || type == 29) {
                if (type == 28) {
                    dialog.setCancelAction("取消", null);
                }
                dialog.showFrom(ActivityLifecycleTracker.getTopActivity());
                return;
            }
        }
        if (limit > 0) {
            countdown = new CountdownHandler(dialog);
            dialog.setCancelAction("取消", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    stopCountdown();
                }
            });
            startCountdown(limit);
        }
        dialog.showFrom(ActivityLifecycleTracker.getTopActivity());
    }

    public final void showProtocolDialog(String title, String contents, String names, String types, int limit) {
        if (activity != null && listener != null && !TextUtils.isEmpty(contents) && !TextUtils.isEmpty(names) && !TextUtils.isEmpty(types)) {
            String separator = String.valueOf('\u0002');
            String[] nameArr = Functions.nonNull(names).split("\\" + separator, -1);
            String[] typeArr = Functions.nonNull(types).split("\\" + separator, -1);
            String content = Functions.nonNull(contents).split("\\" + separator, -1)[0];
            String name = nameArr[0];
            String type = typeArr[0];
            AgreementDialog2 agreementDialog = new AgreementDialog2();
            if (!type.equals("1") && !type.equals("2")) {
                agreementDialog.setContent(content);
            } else {
                LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
                MyWebVeiw webView = (MyWebVeiw) layout.findViewById(R.id.webview);
                if (type.equals("2")) {
                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } else {
                    webView.loadUrl(content);
                }
                agreementDialog.setCustomView(layout);
            }
            agreementDialog.setTitle(title);
            if (limit > 0) {
                agreementDialog.setConfirmEnabled(false);
            } else {
                agreementDialog.setConfirmEnabled(true);
            }
            agreementDialog.setHint("<font color='#FFC382'>我已阅读并同意</font><font color='#4992F7'>" + name
                    + "</font>");
            agreementDialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (limit > 0 && countdownMillis >= 0) {
                        agreementDialog.setSkipDismiss(true);
                    } else if (Level2Checker.isEnabled() && 30 == businessType) {
                        requestWithFlag("1", false);
                        if (userInfo != null) {
                            userInfo.isShowing = false;
                            if (userInfo.getDismissListener() != null) {
                                userInfo.getDismissListener().onDismiss();
                            }
                            userInfo = null;
                        }
                    } else {
                        proceedNext();
                    }
                }
            });
            agreementDialog.setCancelAction(Level2Checker.isEnabled() && 30 == businessType ? "拒绝" : "取消", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (limit > 0 && countdownMillis >= 0) {
                        stopCountdown();
                    }
                    if (listener != null && activity != null && !activity.isFinishing()) {
                        listener.onFailure(null);
                    }
                    if (Level2Checker.isEnabled() && 30 == businessType) {
                        AppropriatenessManager.getPrimaryInstance().sendFlagRequest("2");
                        if (userInfo != null) {
                            userInfo.isShowing = false;
                            if (userInfo.getDismissListener() != null) {
                                userInfo.getDismissListener().onDismiss();
                            }
                            userInfo = null;
                        }
                    }
                    clearState();
                }
            });
            if (limit > 0) {
                countdown = new CountdownHandler(agreementDialog);
                startCountdown(limit);
            }
            agreementDialog.setCancelable(false);
            agreementDialog.showFrom(activity);
        }
    }

    public final void showRiskWarningDialog() {
        if (activity != null && listener != null) {
            LinearLayout myview = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.approriateness_risk_dialog1, null);
            TextView tv_tip = (TextView) myview.findViewById(R.id.tv_tip);
            LinearLayout ll_fxcsnl = (LinearLayout) myview.findViewById(R.id.ll_fxcsnl);
            TextView tv_fxcslx = (TextView) myview.findViewById(R.id.tv_fxcslx);
            ImageView img_fxcslx = (ImageView) myview.findViewById(R.id.img_fxcslx);
            LinearLayout ll_tzpz = (LinearLayout) myview.findViewById(R.id.ll_tzpz);
            TextView tv_tzpz = (TextView) myview.findViewById(R.id.tv_tzpz);
            ImageView img_tzpz = (ImageView) myview.findViewById(R.id.img_tzpz);
            LinearLayout ll_tzqx = (LinearLayout) myview.findViewById(R.id.ll_tzqx);
            TextView tv_tzqx = (TextView) myview.findViewById(R.id.tv_tzqx);
            ImageView img_tzqx = (ImageView) myview.findViewById(R.id.img_tzqx);
            LinearLayout ll_yqsy = (LinearLayout) myview.findViewById(R.id.ll_yqsy);
            TextView ctv_yqsy = (TextView) myview.findViewById(R.id.ctv_yqsy);
            TextView tv_yqsy = (TextView) myview.findViewById(R.id.tv_yqsy);
            ImageView img_yqsy = (ImageView) myview.findViewById(R.id.img_yqsy);
            LinearLayout ll_zdksl = (LinearLayout) myview.findViewById(R.id.ll_zdksl);
            TextView tv_zdksl = (TextView) myview.findViewById(R.id.tv_zdksl);
            ImageView img_zdksl = (ImageView) myview.findViewById(R.id.img_zdksl);
            TextView tv_yxks_name = (TextView) myview.findViewById(R.id.tv_yxks_name);
            if (FeatureConfig.getFlag() != 8647 && FeatureConfig.getFlag() != 8601) {
                if (FeatureConfig.getFlag() == 8635) {
                    ll_yqsy.setGravity(Gravity.TOP);
                    TextView tv_yqsy_name_bohai = (TextView) myview.findViewById(R.id.tv_yqsy_name_bohai);
                    tv_yqsy_name_bohai.setVisibility(View.VISIBLE);
                    ctv_yqsy.setVisibility(View.GONE);
                    int textSize_smaller1 = myview.getResources().getDimensionPixelOffset(R.dimen.font_smaller1);
                    int textSize12 = myview.getResources().getDimensionPixelOffset(R.dimen.font12);
                    SpannableString span = new SpannableString("期望收益\n（可承受的最大投资损失）");
                    span.setSpan(new AbsoluteSizeSpan(textSize_smaller1), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    span.setSpan(new AbsoluteSizeSpan(textSize12), 5, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_yqsy_name_bohai.setText(span);
                }
            } else {
                ctv_yqsy.setText("期望收益");
            }
            tv_tip.setText(dialogMessage);
            if (Functions.nonNull(riskTolerance).length() != 0 && !Functions.nonNull(riskMatchFlag).equals("")) {
                ll_fxcsnl.setVisibility(View.VISIBLE);
                tv_fxcslx.setText(riskTolerance);
                if (Functions.nonNull(riskMatchFlag).equals("0")) {
                    img_fxcslx.setImageDrawable(myview.getResources().getDrawable(R.drawable.not_adapt));
                    tv_fxcslx.setTextColor(myview.getResources().getColor(R.color.not_adapt));
                } else if (Functions.nonNull(riskMatchFlag).equals("1")) {
                    img_fxcslx.setImageDrawable(myview.getResources().getDrawable(R.drawable.adapt));
                    tv_fxcslx.setTextColor(myview.getResources().getColor(R.color.adapt));
                } else {
                    img_fxcslx.setVisibility(View.GONE);
                }
            } else {
                ll_fxcsnl.setVisibility(View.GONE);
            }
            if (Functions.nonNull(investVariety).length() != 0 && !Functions.nonNull(varietyMatchFlag).equals("")) {
                ll_tzpz.setVisibility(View.VISIBLE);
                tv_tzpz.setText(investVariety);
                if (Functions.nonNull(varietyMatchFlag).equals("0")) {
                    img_tzpz.setImageDrawable(myview.getResources().getDrawable(R.drawable.not_adapt));
                    tv_tzpz.setTextColor(myview.getResources().getColor(R.color.not_adapt));
                } else if (Functions.nonNull(varietyMatchFlag).equals("1")) {
                    img_tzpz.setImageDrawable(myview.getResources().getDrawable(R.drawable.adapt));
                    tv_tzpz.setTextColor(myview.getResources().getColor(R.color.adapt));
                } else {
                    img_tzpz.setVisibility(View.GONE);
                }
            } else {
                ll_tzpz.setVisibility(View.GONE);
            }
            if (Functions.nonNull(investTerm).length() != 0 && !Functions.nonNull(termMatchFlag).equals("")) {
                ll_tzqx.setVisibility(View.VISIBLE);
                tv_tzqx.setText(investTerm);
                if (Functions.nonNull(termMatchFlag).equals("0")) {
                    img_tzqx.setImageDrawable(myview.getResources().getDrawable(R.drawable.not_adapt));
                    tv_tzqx.setTextColor(myview.getResources().getColor(R.color.not_adapt));
                } else if (Functions.nonNull(termMatchFlag).equals("1")) {
                    img_tzqx.setImageDrawable(myview.getResources().getDrawable(R.drawable.adapt));
                    tv_tzqx.setTextColor(myview.getResources().getColor(R.color.adapt));
                } else {
                    img_tzqx.setVisibility(View.GONE);
                }
            } else {
                ll_tzqx.setVisibility(View.GONE);
            }
            if (Functions.nonNull(expectedYield).length() != 0 && !Functions.nonNull(yieldMatchFlag).equals("")) {
                ll_yqsy.setVisibility(View.VISIBLE);
                tv_yqsy.setText(Functions.nonNull(expectedYield));
                if (Functions.nonNull(yieldMatchFlag).equals("0")) {
                    img_yqsy.setImageDrawable(myview.getResources().getDrawable(R.drawable.not_adapt));
                    tv_yqsy.setTextColor(myview.getResources().getColor(R.color.not_adapt));
                } else if (Functions.nonNull(yieldMatchFlag).equals("1")) {
                    img_yqsy.setImageDrawable(myview.getResources().getDrawable(R.drawable.adapt));
                    tv_yqsy.setTextColor(myview.getResources().getColor(R.color.adapt));
                } else {
                    img_yqsy.setVisibility(View.GONE);
                }
            } else {
                ll_yqsy.setVisibility(View.GONE);
            }
            if (Functions.nonNull(maxLossText).length() != 0 && !Functions.nonNull(lossMatchFlag).equals("")) {
                if (FeatureConfig.getFlag() == 8634) {
                    tv_yxks_name.setText("预期收益");
                }
                ll_zdksl.setVisibility(View.VISIBLE);
                NumberFormat.getPercentInstance().setMaximumFractionDigits(2);
                tv_zdksl.setText(Functions.nonNull(maxLossText));
                if (Functions.nonNull(lossMatchFlag).equals("0")) {
                    img_zdksl.setImageDrawable(myview.getResources().getDrawable(R.drawable.not_adapt));
                    tv_zdksl.setTextColor(myview.getResources().getColor(R.color.not_adapt));
                } else if (Functions.nonNull(lossMatchFlag).equals("1")) {
                    img_zdksl.setImageDrawable(myview.getResources().getDrawable(R.drawable.adapt));
                    tv_zdksl.setTextColor(myview.getResources().getColor(R.color.adapt));
                } else {
                    img_zdksl.setVisibility(View.GONE);
                }
            } else {
                ll_zdksl.setVisibility(View.GONE);
            }
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("风险警示");
            dialog.setCustomView(myview);
            int type = businessType;
            if (type == 3) {
                if (!hasRiskEvaluation() && Functions.nonNull(redirectUrl).trim().length() == 0) {
                    dialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            if (listener != null && activity != null && !activity.isFinishing()) {
                                listener.onFailure(null);
                            }
                            clearState();
                        }
                    });
                } else {
                    dialog.setConfirmAction("重新测评", new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            if (Functions.nonNull(redirectUrl).trim().length() > 0 && activity != null) {
                                bundle.putString("nexturl", redirectUrl);
                                intent.setClass(activity, BrowserActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                dialogShown = true;
                            } else {
                                dialogShown = true;
                                openRiskPage();
                            }
                        }
                    });
                    dialog.setCancelAction("取消", new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            if (listener != null && activity != null && !activity.isFinishing()) {
                                listener.onFailure(null);
                            }
                            clearState();
                        }
                    });
                }
            } else {
                String continueText = "继续交易";
                if (type == 13) {
                    if (!hasRiskEvaluation() && Functions.nonNull(redirectUrl).trim().length() == 0) {
                        dialog.setConfirmAction("继续交易", new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                if (Functions.nonNull(operateFlag).equals("1")) {
                                    requestWithFlag("5", false);
                                } else {
                                    if (listener != null && activity != null && !activity.isFinishing()) {
                                        listener.onFailure("该产品暂不支持交易");
                                    }
                                    clearState();
                                }
                            }
                        });
                    } else {
                        dialog.setConfirmAction("重新测评", new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent();
                                if (Functions.nonNull(redirectUrl).trim().length() > 0 && activity != null) {
                                    bundle.putString("nexturl", redirectUrl);
                                    intent.setClass(activity, BrowserActivity.class);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    dialogShown = true;
                                } else {
                                    dialogShown = true;
                                    openRiskPage();
                                }
                            }
                        });
                        dialog.setCancelAction("继续交易", new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                if (Functions.nonNull(operateFlag).equals("1")) {
                                    requestWithFlag("5", false);
                                } else {
                                    if (listener != null && activity != null && !activity.isFinishing()) {
                                        listener.onFailure("该产品暂不支持交易");
                                    }
                                    clearState();
                                }
                            }
                        });
                    }
                } else if (type == 14) {
                    dialog.setConfirmAction("继续交易", new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            proceedNext();
                        }
                    });
                    dialog.setCancelAction("取消", new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            if (listener != null && activity != null && !activity.isFinishing()) {
                                listener.onFailure(null);
                            }
                            clearState();
                        }
                    });
                } else {
                    dialog.setConfirmAction(FeatureConfig.getFlag() == 8618 ? "继续" : continueText, new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            int flag = FeatureConfig.getFlag();
                            if (flag != 8646 && FeatureConfig.getFlag() != 8659) {
                                buildSuitabilityDialog(businessType == 1);
                            } else {
                                buildRiskDialog(businessType == 1);
                            }
                        }
                    });
                    dialog.setCancelAction("取消", new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            if (listener != null && activity != null && !activity.isFinishing()) {
                                listener.onFailure(null);
                            }
                            clearState();
                        }
                    });
                }
            }
            dialog.setCancelable(false);
            dialog.showFrom(activity);
        }
    }

    public void hideLoading() {
        if (activity != null && activity instanceof BaseActivity) {
            Dialog progress = ((BaseActivity) activity).getLoadingDialog();
            progress.setCancelable(true);
            progress.dismiss();
        }
    }

    public void showGgtTip(final Activity activity, final String itemName, final String itemCode, final String subType, final String channel) {
        GGTOpenDialogTip.DialogInfo info = getDialogInfo(activity);
        if (info == null) return;
        final MultiSelectDialog dialog = new MultiSelectDialog();
        dialog.setSkipDismiss(true);
        int nameIndex = info.msg.indexOf("姓名/名称：");
        int accIndex = info.msg.indexOf("资金账号：");
        StringBuilder sb = new StringBuilder(info.msg);
        if (nameIndex != -1) {
            nameIndex += 7;
            sb.insert(nameIndex, TradeConstants.customerName);
        }
        if (accIndex != -1) {
            accIndex += 6;
            sb.insert(accIndex + TradeConstants.customerName.length(), TradeHelper.getAccountInfo());
        }
        dialog.setContent(sb.toString());
        String[] arr = info.value.split(";");
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < arr.length; ++i) {
            list.add(arr[i]);
        }
        dialog.parseItems(list);
        if (FeatureConfig.getFlag() == 8631) {
            int riskType = TradeHelper.riskType;
            if (riskType == 0) {
                dialog.setPresetValues(new String[]{"中低风险", "中风险"});
            } else if (riskType == 1 && !TextUtils.isEmpty(AppropriatenessMenu.riskLevel)) {
                if (AppropriatenessMenu.riskLevel.equals("1") || AppropriatenessMenu.riskLevel.equals("2")) {
                    dialog.setPresetValues(new String[]{"中低风险", "中风险", "中高风险"});
                } else if (AppropriatenessMenu.riskLevel.equals("3")) {
                    dialog.setPresetValues(new String[]{"中风险", "中高风险"});
                }
            }
        }
        dialog.setConfirmAction(info.lbtn, new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                if (dialog.joinSelectedValues().equals("")) {
                    final BaseDialog tipDialog = new BaseDialog();
                    tipDialog.setTitle("提示");
                    tipDialog.setContent("请选择风险等级");
                    tipDialog.setConfirmAction("确认", null);
                    tipDialog.showFrom(activity);
                } else {
                    dialog.dismiss();
                    AppropriatenessManager.getPrimaryInstance().startSignWithParams(itemName, itemCode, subType, channel, dialog.joinSelectedValues());
                }
            }
        });
        dialog.setCancelAction(info.rbtn, new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                dialog.dismiss();
            }

        });
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(info.value)) {
            dialog.showFrom(activity);
        }

    }

    public void showLoading() {
        if (activity != null && activity instanceof BaseActivity) {
            Dialog progress = ((BaseActivity) activity).getLoadingDialog();
            progress.setCancelable(false);
            progress.show();
        }
    }

    @Override
    public void onConfirm(String nextStep, String mode) {
        RequestParams params = new RequestParams();
        params.requestValue = nextStep;
        params.requestFlag = mode;
        dispatchResult(null, params);
    }

    public final void dialPhone(final BaseActivity activity, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public final void showConfirmDialog() {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示信息");
        dialog.setContent(Functions.nonNull(dialogMessage));
        if (Functions.nonNull(redirectUrl).trim().length() == 0) {
            if ((businessType == 5 && !FeatureConfig.isProtocolSigned())
                    || (businessType == 7 && !FeatureConfig.isSecondProtocolSigned())
                    || ((businessType == 0 || businessType == 10) && !hasRiskEvaluation())
                    || (businessType == 12 && !FeatureConfig.isContractSigned())) {
                dialog.setConfirmAction("确认", new BaseDialog.ActionListener() {

                    @Override
                    public void onListener() {
                        if (nextStep.equals("1")) {
                            if (listener != null && activity != null && !activity.isFinishing()) {
                                listener.onFailure(null);
                            }
                            clearState();
                        } else {
                            proceedNext();
                        }
                    }

                });
                dialog.setCancelable(false);
                dialog.showFrom(activity);
                return;
            }
        }
        dialog.setConfirmAction((businessType != 0 && businessType != 10) ? "去签署" : "去测评", new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                if (Functions.nonNull(redirectUrl).trim().length() > 0 && activity != null) {
                    bundle.putString("nexturl", redirectUrl);
                    intent.setClass(activity, BrowserActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    dialogShown = true;
                } else if (businessType == 5) {
                    dialogShown = true;
                    if (FeatureConfig.getFlag() == 8627) {
                        bundle.putString("nexturl", FeatureConfig.getSpecialPlateUrl());
                        intent.setClass(activity, BrowserActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        bundle.putInt("Protocol", 0);
                        intent.setClass(activity, SignProtocol.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                } else if (businessType == 7) {
                    dialogShown = true;
                    if (FeatureConfig.getFlag() == 8627) {
                        bundle.putString("nexturl", FeatureConfig.getSpecialPlateUrl());
                        intent.setClass(activity, BrowserActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        bundle.putInt("Protocol", 1);
                        intent.setClass(activity, SignProtocol.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                } else if (businessType == 0 || businessType == 10) {
                    dialogShown = true;
                    openRiskPage();
                } else if (businessType == 12) {
                    if (FeatureConfig.getFlag() == 8646) {
                        bundle.putString("title", "电子合同签署");
                        bundle.putString("approriateness_code_mark", appropriatenessCode);
                        intent.setClass(activity, FundsCommitment.class);
                    } else {
                        bundle.putInt("id_Mark", 12382);
                        bundle.putString("name_Mark", "电子合同签署");
                        bundle.putString("approriateness_code_mark", appropriatenessCode);
                        intent.setClass(activity, CashBaoQuirys.class);
                    }
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    dialogShown = true;
                }
            }

        });
        dialog.setCancelAction("取消", new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                if (listener != null && activity != null && !activity.isFinishing()) {
                    listener.onFailure(null);
                }
                clearState();
            }

        });
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void reset() {
        activity = null;
        listener = null;
        clearState();
    }

    public final void showCallDialog(boolean isAllowCancel) {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent(dialogMessage);
        dialog.setConfirmAction("拨打", new BaseDialog.ActionListener() {

            @Override
            public void onListener() {
                dialogShown = true;
                dialPhone((BaseActivity) activity, tipText);
            }

        });
        dialog.setCancelable(false);// 设置点击阴影区域再用户不可关闭
        if (isAllowCancel) {
            dialog.setCancelAction("取消", new BaseDialog.ActionListener() {

                @Override
                public void onListener() {
                    if (listener != null && activity != null && !activity.isFinishing()) {
                        listener.onFailure(null);
                    }
                    clearState();
                }

            });
        } else {
            dialog.setCancelAction("25".equals(productType) || "28".equals(productType) ? "继续" : "继续交易", new BaseDialog.ActionListener() {

                @Override
                public void onListener() {
                    if ("25".equals(productType) || "28".equals(productType)) {
                        nextStep = "2";
                        operateFlag = "1";
                        proceedNext();
                    } else {
                        nextStep = "2";
                        operateFlag = "1";
                        showProtocolDialog(TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle, protocolContents, Functions.nonNull(protocolNames), protocolTypes, getValidityLimit(0));
                    }
                }

            });
        }
        dialog.showFrom(activity);
    }

    public void clearState() {
        resultListener = null;
        dialogShown = false;
        retryCallback = null;
        riskMatchFlag = null;
        varietyMatchFlag = null;
        termMatchFlag = null;
        lossMatchFlag = null;
        yieldMatchFlag = null;
        investVariety = null;
        investTerm = null;
        riskTolerance = null;
        maxLossText = null;
        productYield = null;
        customerName = null;
        customerAccount = null;
        customerInfo = null;
        expectedYield = null;
        productName = null;
        productCode = null;
        productRiskLevel = null;
        productVariety = null;
        productInvestTerm = null;
        protocolNames = null;
        protocolContents = null;
        protocolTypes = null;
        nextStep = null;
        signType = null;
        dialogMessage = null;
        requestSerial = null;
        authToken = null;
        riskStatus = "1";
        limitValues = "";
        tipText = null;
        verifyFlag = 0;
        protocolItems = null;
        channelCodeOverride = null;
        extraInfo = null;
    }

    public final void showTipDialog(String title, String msg, boolean allowCancel) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContent(Functions.nonNull(msg));
        dialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                proceedNext();
            }
        });
        dialog.setCancelable(false);
        if (allowCancel) {
            dialog.setCancelAction("取消", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (listener != null && activity != null && !activity.isFinishing()) {
                        listener.onFailure(null);
                        clearState();
                    }
                }
            });
        }
        dialog.showFrom(activity);
    }

    public void proceedNext() {
        dialogShown = false;
        if (nextStep != null && listener != null) {
            String type = signType;
            if (type != null && !type.equals("0") && verifyFlag != 1) {
                if (signType.equals("1")) {
                    requestWithFlag("3", false);
                } else if (signType.equals("2")) {
                    requestWithFlag("4", false);
                } else if (signType.equals("3")) {
                    requestWithFlag("5", false);
                } else if (signType.equals("4")) {
                    requestWithFlag("7", false);
                } else if ("5".equals(signType)) {
                    requestWithFlag("9", false);
                } else {
                    clearState();
                    DialogHost host = listener;
                    if (host != null) {
                        host.onFailure(null);
                    }
                }
            } else if (nextStep.equals("0")) {
                clearState();
                DialogHost host = listener;
                if (host != null) {
                    host.onFailure(null);
                }
            } else if (nextStep.equals("1")) {
                sendQueryRequest();
            } else if (nextStep.equals("2")) {
                handleTradeFlag();
            } else if (nextStep.equals("3")) {
                handleTradeFlag();
            }
        }
    }

    public final void showTextDialog(View textView, ImageView checkboxView, String title, String text, int index, int limit) {
        (dialog = new BaseDialog()).setTitle(Functions.nonNull(title));
        dialog.setContent(Functions.nonNull(text));
        dialog.setCancelable(false);
        String confirmText = "确认";
        if (FeatureConfig.getFlag() == 8665 && textView == null && checkboxView == null && title == null
                && (businessType == 28 || businessType == 29)) {
            confirmText = "已阅知，关闭";
        }
        dialog.setConfirmAction(confirmText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (limit > 0 && countdownMillis >= 0) {
                    dialog.setSkipDismiss(true);
                } else {
                    int flag = FeatureConfig.getFlag();
                    if ((flag != 8638 && FeatureConfig.getFlag() != 8665) || textView != null || checkboxView != null || title != null
                            || (businessType != 28 && businessType != 29)) {
                        protocolChecked[index] = true;
                        ((TextView) textView).setTextColor(ActivityLifecycleTracker.getTopActivity().getResources().getColor(R.color.gray));
                        if (checkboxView != null && FeatureConfig.getFlag() == 8659) {
                            boolean allRead = true;
                            for (int i = 0; i < protocolChecked.length; i++) {
                                if (!protocolChecked[i]) {
                                    allRead = false;
                                    break;
                                }
                            }
                            if (allRead) {
                                checkboxView.setImageDrawable(ActivityLifecycleTracker.getTopActivity().getResources()
                                        .getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                                agreed = true;
                            }
                        }
                    } else {
                        requestWithFlag("11", false);
                    }
                }
            }
        });
        if ((FeatureConfig.getFlag() == 8638 || FeatureConfig.getFlag() == 8665) && textView == null && checkboxView == null && title == null) {
            int type = businessType;
            if (type == 28 || type == 29) {
                if (type == 28) {
                    dialog.setCancelAction("取消", null);
                }
                dialog.showFrom(ActivityLifecycleTracker.getTopActivity());
                return;
            }
        }
        if (limit > 0) {
            countdown = new CountdownHandler(dialog);
            dialog.setCancelAction("取消", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    stopCountdown();
                }
            });
            startCountdown(limit);
        }
        dialog.showFrom(ActivityLifecycleTracker.getTopActivity());
    }

    public final void buildProtocolItems() {
        ArrayList<ProtocolItem> items = protocolItems;
        if (items == null) {
            protocolItems = new ArrayList<>();
        } else {
            items.clear();
        }
        protocolChecked = null;
        int type = businessType;
        if (type != 11 && type != 15 || !TextUtils.isEmpty(protocolNames) && !TextUtils.isEmpty(protocolContents) && !TextUtils.isEmpty(protocolTypes)) {
            String names = protocolNames;
            if (names != null && names.length() != 0) {
                String separator = String.valueOf('\u0002');
                if (protocolNames.endsWith(separator)) {
                    String trimmed = protocolNames;
                    protocolNames = trimmed.substring(0, trimmed.length() - 1);
                }
                String[] nameArr = Functions.nonNull(protocolNames).split("\\" + separator, -1);
                String[] typeArr = Functions.nonNull(protocolTypes).split("\\" + separator, -1);
                String[] urlArr = Functions.nonNull(protocolContents).split("\\" + separator, -1);
                protocolChecked = new boolean[nameArr.length];
                for (int i = 0; i < nameArr.length; i++) {
                    protocolChecked[i] = false;
                    String name = nameArr[i];
                    String itemType = i >= typeArr.length ? "0" : typeArr[i];
                    String url = i >= urlArr.length ? "" : urlArr[i];
                    ProtocolItem item = new ProtocolItem(name, itemType, url);
                    protocolItems.add(item);
                }
            }
        }
    }

    public final void showWebDialog(View textView, ImageView checkboxView, String title, String url, int index, boolean isHtml, int limit) {
        LinearLayout layout = (LinearLayout) ActivityLifecycleTracker.getTopActivity().getLayoutInflater().inflate(R.layout.dialog_webview, null);
        MyWebVeiw webView = (MyWebVeiw) layout.findViewById(R.id.webview);
        webView.setWebViewLoadListener(new MyWebVeiw.LoadListener() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String link) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(link));
                ActivityLifecycleTracker.getTopActivity().startActivity(intent);
                return true;
            }
        });
        if (isHtml) {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
        (dialog = new BaseDialog()).setTitle(Functions.nonNull(title));
        dialog.setCustomView(layout);
        dialog.setCancelable(false);
        String confirmText = "确认";
        if (FeatureConfig.getFlag() == 8665 && textView == null && checkboxView == null && title == null
                && (businessType == 28 || businessType == 29)) {
            confirmText = "已阅知，关闭";
        }
        dialog.setConfirmAction(confirmText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (limit > 0 && countdownMillis >= 0) {
                    dialog.setSkipDismiss(true);
                } else {
                    int flag = FeatureConfig.getFlag();
                    if ((flag != 8638 && FeatureConfig.getFlag() != 8665) || textView != null || checkboxView != null || title != null
                            || (businessType != 28 && businessType != 29)) {
                        protocolChecked[index] = true;
                        ((TextView) textView).setTextColor(ActivityLifecycleTracker.getTopActivity().getResources().getColor(R.color.gray));
                        if (checkboxView != null && FeatureConfig.getFlag() == 8659) {
                            boolean allRead = true;
                            for (int i = 0; i < protocolChecked.length; i++) {
                                if (!protocolChecked[i]) {
                                    allRead = false;
                                    break;
                                }
                            }
                            if (allRead) {
                                checkboxView.setImageDrawable(ActivityLifecycleTracker.getTopActivity().getResources()
                                        .getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                                agreed = true;
                            }
                        }
                    } else {
                        requestWithFlag("11", false);
                    }
                }
            }
        });
        if ((FeatureConfig.getFlag() == 8638 || FeatureConfig.getFlag() == 8665) && textView == null && checkboxView == null && title == null) {
            int type = businessType;
            if (type == 28 || type == 29) {
                if (type == 28) {
                    dialog.setCancelAction("取消", null);
                }
                dialog.showFrom(ActivityLifecycleTracker.getTopActivity());
                return;
            }
        }
        if (limit > 0) {
            countdown = new CountdownHandler(dialog);
            dialog.setCancelAction("取消", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    stopCountdown();
                }
            });
            startCountdown(limit);
        }
        dialog.showFrom(ActivityLifecycleTracker.getTopActivity());
    }

    public final void showCreditAuthDialog(String title, String msg) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(Functions.nonNull(title));
        dialog.setContent(Functions.nonNull(msg));
        dialog.setConfirmAction("重新授信", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putInt("type", 2);
                bundle.putBoolean("isPermission", true);
                intent.setClass(activity, XwrZxsx.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                dialogShown = true;
            }
        });
        dialog.setCancelable(false);
        dialog.setCancelAction("跳过授信", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                proceedNext();
            }
        });
        dialog.showFrom(activity);
    }

    public void startCountdown(int seconds) {
        countdownMillis = seconds * 1000;
        if (countdownRunnable == null) {
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (countdownMillis >= 0) {
                        countdown.sendEmptyMessage(countdownMillis / 1000);
                        countdown.postDelayed(this, countdownInterval);
                        countdownMillis = countdownMillis - countdownInterval;
                    } else {
                        stopCountdown();
                    }
                }
            };
        }
        countdown.postDelayed(countdownRunnable, 0L);
    }

    public Activity getActivity() {
        return activity;
    }

    public void stopCountdown() {
        countdown.removeCallbacks(countdownRunnable);
    }

    public String getVerifyMessage() {
        if (verifyFlag == 1) {
            return dialogMessage;
        }
        return null;
    }

    public final int getValidityLimit(int index) {
        if (TextUtils.isEmpty(limitValues)) {
            return 0;
        }
        String separator = String.valueOf('\u0002');
        if (limitValues.indexOf(separator) > 0) {
            String[] parts = limitValues.split("\\" + separator);
            if (index < parts.length) {
                return NumberUtils.toInt(parts[index]);
            }
            return 0;
        }
        return NumberUtils.toInt(limitValues);
    }

    public String getRequestSerial() {
        return requestSerial;
    }

    public final boolean tryShowProtocolDirectly() {
        if (FeatureConfig.getFlag() != 8638 && FeatureConfig.getFlag() != 8665) {
            return false;
        }
        buildProtocolItems();
        if (protocolItems.size() == 1) {
            ProtocolItem item = protocolItems.get(0);
            if (item.type != null && (item.type.equals("1") || item.type.equals("2"))) {
                if (item.url != null && item.url.length() > 0) {
                    showWebDialog(null, null, null, item.url, 0, item.type.equals("2"), getValidityLimit(0));
                }
            } else if (item.type != null && item.type.equals("5")) {
                if (item.url != null && item.url.length() > 0) {
                    showPdfDialog(null, null, null, item.url, 0, getValidityLimit(0));
                }
            } else {
                if (item.url != null && item.url.length() > 0) {
                    showTextDialog(null, null, null, item.url, 0, getValidityLimit(0));
                }
            }
            return true;
        }
        return false;
    }

    public final void openRiskPage() {
        String type = productType;
        if (("4".equals(type) || "6".equals(type)) && FeatureConfig.getFlag() == 8626) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(otcInstitutionCode)) {
                bundle.putString("otcinstitutioncode", otcInstitutionCode);
                bundle.putInt("type", 7);
                intent.setClass(activity, RiskEvaluationNew.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                TradeHelper.startEvaluation(activity, 7);
            }
        } else {
            TradeHelper.startEvaluation(activity, 2);
        }
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    /** A check stopped at a step the user left the screen for (no dialog up): resumeCheck goes on with it. */
    public boolean isChecking() {
        return nextStep != null && !dialogShown;
    }

    public boolean isWaiting() {
        return isChecking();
    }

    public void resumeCheck() {
        proceedNext();
    }

    public void resume() {
        resumeCheck();
    }

    public void startCheck(Activity activity, DialogHost host, String code, String exchange, String account, String type,
            String subType, String channel) {
        checkAppropriateness(activity, host, code, exchange, account, type, subType, channel);
    }

    @Override
    public void onError(String message) {
        if (listener != null && activity != null && !activity.isFinishing()) {
            listener.onFailure(message);
        }
    }

    public boolean isVerifyTarget(DialogHost host) {
        return listener == host && verifyFlag == 1;
    }

    public final boolean hasRiskEvaluation() {
        if (productType.equals("6") && FeatureConfig.getFlag() == 8626) {
            return FeatureConfig.isOtcRiskTested();
        }
        return FeatureConfig.isRiskTested();
    }

    public void checkAppropriateness(Activity activity, DialogHost host, String code, String exchange, String account, String type,
            String subType, String channel) {
        checkAppropriateness(activity, host, code, exchange, account, type, subType, channel, null);
    }

    public void checkAppropriateness(Activity activity, DialogHost host, String code, String exchange, String account, String type,
            String subType, String channel, String extra) {
        checkAppropriateness(activity, host, code, exchange, account, type, subType, channel, extra, null, null);
    }

    public void checkAppropriateness(Activity activity, DialogHost host, String code, String exchange, String account, String type,
            String subType, String channel, String extra, String price, String valuation) {
        if (host == null) {
            return;
        }
        if (!isCurrentHost(host)) {
            clearState();
        }
        this.activity = activity;
        listener = host;
        appropriatenessCode = Functions.nonNull(code);
        exchangeCode = Functions.nonNull(exchange);
        accountCode = Functions.nonNull(account);
        productType = Functions.nonNull(type);
        productSubType = Functions.nonNull(subType);
        tradeChannel = Functions.nonNull(channel);
        extraInfo = Functions.nonNull(extra);
        pricePrompt = Functions.nonNull(price);
        valuationPrompt = Functions.nonNull(valuation);
        if (nextStep == null) {
            sendQueryRequest();
        } else {
            proceedNext();
        }
    }

    public final void handleTradeFlag() {
        if (Functions.nonNull(operateFlag).equals("1")) {
            if (listener != null && activity != null && !activity.isFinishing()) {
                if (isVerifyTarget(listener) && !"28".equals(productType)) {
                    startPhoneVerify();
                } else {
                    DialogHost host = listener;
                    if (host instanceof TypedDialogHost) {
                        ((TypedDialogHost) host).onDataReady(authToken, productType);
                    } else {
                        host.onDataReady(authToken);
                    }
                }
            }
        } else if (Functions.nonNull(operateFlag).equals("0")) {
            if (listener != null && activity != null && !activity.isFinishing()) {
                listener.onFailure("该产品暂不支持交易");
            }
            clearState();
        }
    }

    public boolean isCurrentHost(DialogHost host) {
        return host == listener;
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        RequestPacket packet = ((PacketResponse) response).getPacket();
        if (RequestPacket.isValid(packet, ActivityLifecycleTracker.getCurrentActivity())) {
            PacketBuffer.cache(packet.getBody());
            TradePacket result = TradePacket.parse(packet.getBody());
            if (listener != null && activity != null && !activity.isFinishing()) {
                hideLoading();
            }
            TradeRequest query = riskRequest;
            String confirmText = "确认";
            String tipTitle = "提示";
            if (request == query) {
                if (!result.isOk()) {
                    if (listener != null && activity != null && !activity.isFinishing()) {
                        listener.onFailure(result.getMessage());
                    }
                    clearState();
                    return;
                }
                riskStatus = Functions.nonNull(result.getString(0, "1396")).trim();
                nextStep = Functions.nonNull(result.getString(0, "1796")).trim();
                operateFlag = Functions.nonNull(result.getString(0, "6226")).trim();
                signType = Functions.nonNull(result.getString(0, "6221", "0")).trim();
                requestSerial = result.getString(0, "1800");
                dialogMessage = Functions.nonNull(result.getString(0, "1208"));
                riskMatchFlag = result.getString(0, "6212");
                varietyMatchFlag = result.getString(0, "6214");
                termMatchFlag = result.getString(0, "6215");
                lossMatchFlag = result.getString(0, "6216");
                yieldMatchFlag = result.getString(0, "6223");
                investVariety = Functions.nonNull(result.getString(0, "6080"));
                investTerm = Functions.nonNull(result.getString(0, "6079"));
                riskTolerance = Functions.nonNull(result.getString(0, "1336"));
                maxLossText = Functions.nonNull(result.getString(0, "6217"));
                productYield = Functions.nonNull(result.getString(0, "6222"));
                customerName = Functions.nonNull(result.getString(0, "1018"));
                customerAccount = Functions.nonNull(result.getString(0, "1017"));
                customerInfo = Functions.nonNull(result.getString(0, "1322"));
                expectedYield = Functions.nonNull(result.getString(0, "6231"));
                productName = Functions.nonNull(result.getString(0, "2363"));
                productCode = Functions.nonNull(result.getString(0, "6002"));
                otcInstitutionCode = Functions.nonNull(result.getString(0, "6110"));
                productRiskLevel = Functions.nonNull(result.getString(0, "6213"));
                productVariety = Functions.nonNull(result.getString(0, "6229"));
                productInvestTerm = Functions.nonNull(result.getString(0, "6230"));
                protocolNames = Functions.nonNull(result.getString(0, "6219"));
                protocolContents = Functions.nonNull(result.getString(0, "6220"));
                protocolTypes = Functions.nonNull(result.getString(0, "6224"));
                dialogTitle = Functions.nonNull(result.getString(0, "1358"));
                tipText = Functions.nonNull(result.getString(0, "1290"));
                verifyFlag = result.getInt(0, "1010");
                businessType = result.getInt(0, "6040");
                redirectUrl = result.getString(0, "6227");
                limitValues = result.getString(0, "6232");
                if (nextStep.equals("3")) {
                    if (verifyFlag == 1) {
                        handleTradeFlag();
                    } else if (signType.equals("1")) {
                        requestWithFlag("3", false);
                    } else if (signType.equals("2")) {
                        requestWithFlag("4", false);
                    } else if (signType.equals("3")) {
                        requestWithFlag("5", false);
                    } else if (signType.equals("4")) {
                        requestWithFlag("7", false);
                    } else if ("5".equals(signType)) {
                        requestWithFlag("9", false);
                    } else {
                        handleTradeFlag();
                    }
                } else {
                    int type = businessType;
                    if (type != 2 && type != 3 && type != 13 && type != 14) {
                        if (type == 1) {
                            if (FeatureConfig.getFlag() == 8661) {
                                showRiskWarningDialog();
                            } else if (FeatureConfig.getFlag() != 8646 && FeatureConfig.getFlag() != 8659) {
                                buildSuitabilityDialog(true);
                            } else {
                                buildRiskDialog(true);
                            }
                        } else if (type != 5 && type != 7 && type != 0 && type != 10 && type != 12) {
                            String infoTitle = "提示信息";
                            if (type == 4) {
                                showTipDialog("提示信息", dialogMessage, false);
                            } else if (type != 6 && type != 8 && type != 9) {
                                if (type == 11) {
                                    buildProductDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : tipTitle, dialogMessage, false);
                                } else if (type == 15) {
                                    buildProductDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : tipTitle, dialogMessage, true);
                                } else if (type == 16) {
                                    buildProductDialog(TextUtils.isEmpty(dialogTitle) ? "电子合同签署" : dialogTitle, dialogMessage, true);
                                } else if (type == 17) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent();
                                    bundle.putInt("type", 2);
                                    bundle.putBoolean("isPermission", true);
                                    intent.setClass(activity, XwrZxsx.class);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    dialogShown = true;
                                } else if (type == 18) {
                                    showCreditAuthDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : infoTitle, dialogMessage);
                                } else if (type == 19) {
                                    showGoNowDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : tipTitle, dialogMessage);
                                } else if (type == 20) {
                                    showProtocolDialog(TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle, protocolContents, Functions.nonNull(protocolNames), protocolTypes, getValidityLimit(0));
                                } else if (type == 21) {
                                    showCallDialog(true);
                                } else if (type == 22) {
                                    showCallDialog(false);
                                } else if (type == 23) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent();
                                    bundle.putString("str1026", "6");
                                    bundle.putString("title", "资金承诺书签署");
                                    bundle.putString("approriateness_code_mark", appropriatenessCode);
                                    intent.setClass(activity, FundsCommitment.class);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    dialogShown = true;
                                } else if (type == 25) {
                                    BaseDialog tipDialog = new BaseDialog();
                                    tipDialog.setTitle("提示信息");
                                    tipDialog.setContent(dialogMessage);
                                    tipDialog.setCancelAction("取消", null);
                                    tipDialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
                                        @Override
                                        public void onListener() {
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("type", 6);
                                            intent.setClass(activity, TipActivity.class);
                                            intent.putExtras(bundle);
                                            activity.startActivity(intent);
                                        }
                                    });
                                    tipDialog.showFrom(activity);
                                    dialogShown = true;
                                } else if (type == 26) {
                                    if (TextUtils.isEmpty(dialogMessage)) {
                                        proceedNext();
                                    } else {
                                        BaseDialog tipDialog = new BaseDialog();
                                        tipDialog.setTitle(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : infoTitle);
                                        tipDialog.setContent(dialogMessage);
                                        tipDialog.setCancelAction("取消", null);
                                        tipDialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
                                            @Override
                                            public void onListener() {
                                                proceedNext();
                                            }
                                        });
                                        tipDialog.showFrom(activity);
                                    }
                                } else if (type == 27) {
                                    BaseDialog tipDialog = new BaseDialog();
                                    tipDialog.setTitle(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : infoTitle);
                                    tipDialog.setContent(dialogMessage);
                                    tipDialog.setCancelAction("取消", null);
                                    tipDialog.setConfirmAction(Level2Checker.isEnabled() ? "评测" : confirmText, () -> startRiskEvaluation());
                                    tipDialog.showFrom(activity);
                                    dialogShown = false;
                                } else if (type == 28) {
                                    if (!tryShowProtocolDirectly()) {
                                        buildProductDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : infoTitle, dialogMessage, true);
                                    }
                                } else if (type == 29) {
                                    if (!tryShowProtocolDirectly()) {
                                        buildProductDialog(!TextUtils.isEmpty(dialogTitle) ? dialogTitle : infoTitle, dialogMessage, false);
                                    }
                                } else if (type == 30) {
                                    showProtocolDialog(TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle, protocolContents, Functions.nonNull(protocolNames), protocolTypes, getValidityLimit(0));
                                } else if (type == 31) {
                                    showRateBondWarning();
                                } else if (type == -1) {
                                    proceedNext();
                                } else {
                                    if (listener != null && activity != null && !activity.isFinishing()) {
                                        listener.onFailure("该产品暂不支持交易");
                                    }
                                    clearState();
                                }
                            } else {
                                showTipDialog("提示信息", dialogMessage, true);
                            }
                        } else {
                            showConfirmDialog();
                        }
                    } else if (type == 2 && (FeatureConfig.getFlag() == 8617 || FeatureConfig.getFlag() == 8659)) {
                        buildSuitabilityDialog(false);
                    } else {
                        showRiskWarningDialog();
                    }
                }
            } else {
                AbstractRequest signRequest = tradeRequest;
                if (request == signRequest) {
                    if ((Boolean) signRequest.getExtra()) {
                        String subType = productSubType;
                        if (subType != null && subType.equals("8") && ActivityLifecycleTracker.getCurrentActivity() != null
                                && !ActivityLifecycleTracker.getCurrentActivity().isFinishing()) {
                            String message = !result.isOk() ? result.getMessage() : result.getString(0, "1208");
                            BaseDialog alertDialog = new BaseDialog();
                            alertDialog.setTitle("提示");
                            alertDialog.setContent(message);
                            alertDialog.setCancelable(false);
                            alertDialog.setConfirmAction("确认", new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    if (retryCallback != null) {
                                        retryCallback.onConfirmed();
                                    }
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                            return;
                        }
                        if (!result.isOk() && TradeLoginInfoScreen.hasPromptConfig() && ActivityLifecycleTracker.getCurrentActivity() != null
                                && !ActivityLifecycleTracker.getCurrentActivity().isFinishing()) {
                            BaseDialog tipDialog = new BaseDialog();
                            tipDialog.setTitle("提示");
                            tipDialog.setContent(result.getMessage());
                            tipDialog.setConfirmAction("确认", null);
                            tipDialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                        }
                        return;
                    }
                    if (!result.isOk()) {
                        if (listener != null && activity != null && !activity.isFinishing()) {
                            listener.onFailure(result.getMessage());
                            if (FeatureConfig.getFlag() == 8665) {
                                int type = businessType;
                                if (type == 28 || type == 29) {
                                    BaseDialog tipDialog = new BaseDialog();
                                    tipDialog.setTitle("提示");
                                    tipDialog.setContent(result.getMessage());
                                    tipDialog.setCancelable(false);
                                    tipDialog.setConfirmAction("确认", null);
                                    tipDialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                                }
                            }
                        }
                        clearState();
                        return;
                    }
                    String token = result.getString(0, "6225");
                    if (!TextUtils.isEmpty(token)) {
                        authToken = token;
                    }
                    if (verifyFlag == 1) {
                        if (activity != null && !activity.isFinishing()) {
                            ResultListener resultTarget = resultListener;
                            if (resultTarget != null) {
                                resultTarget.onResult(authToken);
                            } else {
                                DialogHost host = listener;
                                if (host instanceof TypedDialogHost) {
                                    ((TypedDialogHost) host).onDataReady(authToken, productType);
                                } else {
                                    host.onDataReady(authToken);
                                }
                            }
                            return;
                        }
                    }
                    if (businessType == 13) {
                        handleTradeFlag();
                    } else if (nextStep.equals("0")) {
                        if (listener != null && activity != null && !activity.isFinishing()) {
                            listener.onFailure(null);
                            clearState();
                        }
                    } else if (!nextStep.equals("2") && !nextStep.equals("3")) {
                        if (nextStep.equals("1")) {
                            sendQueryRequest();
                        } else if (listener != null && activity != null && !activity.isFinishing()) {
                            listener.onFailure(null);
                            clearState();
                        }
                    } else {
                        handleTradeFlag();
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        if ((request == tradeRequest || request == riskRequest) && listener != null) {
            if (activity != null && !activity.isFinishing()) {
                hideLoading();
                try {
                    listener.onTimeout();
                } catch (Exception e) {
                    // a failing host callback must not break timeout handling
                }
            }
        }
    }

    public final void startPhoneVerify() {
        if (webHelper == null) {
            (webHelper = new PhoneVerifyController()).setCallback(this);
        }
        webHelper.setPhone(getVerifyMessage());
        webHelper.setBindMobile(requestSerial);
        webHelper.setMobile(authToken);
        webHelper.showVerifyDialog();
    }

    public GGTOpenDialogTip.DialogInfo getDialogInfo(Context context) {
        String json = PrefsHelper.getInstance(context).getString("TIP_JSON");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            GGTOpenDialogTip dialogType = GGTOpenDialogTip.Util.getDialogType(json, "FXBPPQRS");
            if (dialogType != null) {
                String[] flags = dialogType.getFlags();
                String flag = "";
                int riskType = TradeHelper.riskType;
                if (riskType == 0) {
                    flag = "PTQRS";
                } else if (riskType == 1) {
                    flag = "LRQRS";
                }
                int index = 0;
                while (true) {
                    if (index >= flags.length) {
                        index = -1;
                        break;
                    }
                    if (flags[index].equals(flag)) {
                        break;
                    }
                    index++;
                }
                String[] values = dialogType.getValues();
                String[] infos = dialogType.getInfos();
                String[] lbs = dialogType.getLbs();
                String[] rbs = dialogType.getRbs();
                String[] configs = dialogType.getConfigs();
                if (index != -1) {
                    GGTOpenDialogTip.DialogInfo info = new GGTOpenDialogTip().new DialogInfo();
                    info.id = flags[index];
                    info.value = values[index];
                    info.msg = infos[index];
                    info.lbtn = lbs[index];
                    info.rbtn = rbs[index];
                    info.config = configs[index];
                    return info;
                }
                return null;
            }
        } catch (Exception e) {
            // malformed tip config: no dialog
        }
        return null;
    }

    public String[] getRiskTipInfo(Context context) {
        String json = PrefsHelper.getInstance(context).getString("TIP_JSON");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONArray(json).getJSONObject(0).getJSONObject("data").getJSONArray("fxts")
                    .getJSONObject(0);
            return new String[]{jsonObject.getString("flag_id"), jsonObject.getString("info")};
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        if ((request == tradeRequest || request == riskRequest) && listener != null) {
            if (activity != null && !activity.isFinishing()) {
                hideLoading();
                listener.onTimeout();
            }
        }
    }

    public final void sendRecordRequest(String type, String content, String flag) {
        TradePacket packet = TradeHelper.createPacket("22010");
        if (type != null) {
            packet.put("1026", type);
        }
        if (content != null) {
            packet.put("1273", content);
        }
        if (flag != null) {
            packet.put("1010", flag);
        }
        packet.put("2315", "0");
        RequestPacket[] packets = {new RequestPacket(packet.toBytes())};
        (tradeRequest = new TradeRequest(packets)).setListener(this);
        tradeRequest.setExtra(Boolean.TRUE);
        NetworkManager.getInstance().sendRequest(tradeRequest);
    }

    public final void requestSignInfo(String itemName, String itemCode, String subType, String channel, String reqType) {
        TradePacket packet = TradeHelper.createPacket("22010").put("9006", "");
        if (itemName != null) {
            productSubType = itemName;
            packet.put("1026", itemName);
        }
        if (itemCode != null) {
            packet.put("1800", itemCode);
        }
        if (subType != null) {
            packet.put("1552", subType);
        }
        if (channel != null) {
            packet.put("2315", channel);
        }
        if (reqType != null) {
            packet.put("1864", reqType);
        }
        RequestPacket[] packets = {new RequestPacket(packet.toBytes())};
        (tradeRequest = new TradeRequest(packets)).setListener(this);
        tradeRequest.setExtra(Boolean.TRUE);
        NetworkManager.getInstance().sendRequest(tradeRequest);
    }

    public void requestWithFlag(String flag, boolean standalone) {
        requestWithParams(flag, standalone, null);
    }

    public void requestWithParams(String flag, boolean standalone, RequestParams params) {
        TradePacket packet = TradeHelper.createPacket("22010").put("1026", flag).put("9006", "").put("2315", tradeChannel);
        packet.put("1800", TextUtils.isEmpty(requestSerial) ? "" : requestSerial);
        if (standalone && FeatureConfig.getFlag() == 8679) {
            packet.put("1800", "");
        }
        String channelCodeOverride = this.channelCodeOverride;
        if (channelCodeOverride != null) {
            packet.put("1010", channelCodeOverride);
        }
        if (params != null) {
            String requestValue = params.requestValue;
            if (requestValue != null) {
                packet.put("6225", requestValue);
            }
            String requestFlag = params.requestFlag;
            if (requestFlag != null) {
                packet.put("1273", requestFlag);
            }
        }
        RequestPacket[] packets = {new RequestPacket(packet.toBytes())};
        (tradeRequest = new TradeRequest(packets)).setListener(this);
        tradeRequest.setExtra(standalone);
        NetworkManager.getInstance().sendRequest(tradeRequest);
        if (listener != null && activity != null && !activity.isFinishing()) {
            showLoading();
        }
    }

    public final void sendQueryRequest() {
        TradePacket packet = TradeHelper.createPacket("22012").put("1036", appropriatenessCode).put("1021", exchangeCode).put("1019", accountCode)
                .put("1396", riskStatus).put("1738", productType).put("1026", productSubType)
                .put("2315", tradeChannel).put("1041", pricePrompt).put("9006", "");
        if (!TextUtils.isEmpty(extraInfo)) {
            packet.put("1333", extraInfo);
        }
        RequestPacket[] packets = {new RequestPacket(packet.toBytes())};
        (riskRequest = new TradeRequest(packets)).setListener(this);
        NetworkManager.getInstance().sendRequest(riskRequest);
        if (listener != null && activity != null && !activity.isFinishing()) {
            showLoading();
        }
    }

    public void setUserInfo(TradePromptManager userInfo) {
        this.userInfo = userInfo;
    }

    public void submitRecord(String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        if (!TradeHelper.isReady()) {
            return;
        }
        listener = null;
        activity = null;
        sendRecordRequest("10", s1 + "|" + s2 + "|" + s3 + "|" + s4 + "|" + s5 + "|" + s6 + "|" + s7 + "|", "1");
    }

    /** Where the running check was started from ("1": right after the page uploaded a risk record). */
    public String from;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannelCodeOverride(String channelCodeOverride) {
        this.channelCodeOverride = channelCodeOverride;
    }

    public void dispatchResult(ResultListener resultListener, RequestParams params) {
        this.resultListener = resultListener;
        if (signType.equals("1")) {
            requestWithParams("3", false, params);
        } else if (signType.equals("2")) {
            requestWithParams("4", false, params);
        } else if (signType.equals("3")) {
            requestWithParams("5", false, params);
        } else if (signType.equals("4")) {
            requestWithParams("7", false, params);
        } else if ("5".equals(signType)) {
            requestWithParams("9", false, params);
        } else {
            ResultListener resultTarget = this.resultListener;
            if (resultTarget != null) {
                resultTarget.onResult(authToken);
            } else {
                DialogHost host = listener;
                if (host != null && host instanceof TypedDialogHost) {
                    ((TypedDialogHost) host).onDataReady(authToken, productType);
                } else if (host != null) {
                    host.onDataReady(authToken);
                }
            }
        }
    }

    public void sendFlagRequest(String flag) {
        if (!TradeHelper.isReady()) {
            return;
        }
        listener = null;
        activity = null;
        tradeChannel = "0";
        requestWithFlag(flag, true);
    }

    public void sendFlagRequestWithSerial(String flag, String serial) {
        if (!TradeHelper.isReady()) {
            return;
        }
        listener = null;
        activity = null;
        tradeChannel = "0";
        requestSerial = serial;
        requestWithFlag(flag, true);
    }

    public void startSignWithParams(String itemName, String itemCode, String subType, String channel, String reqType) {
        if (!TradeHelper.isReady()) {
            return;
        }
        listener = null;
        activity = null;
        requestSignInfo(itemName, itemCode, subType, channel, reqType);
    }

    /** The check of a trade page, without extra, price or valuation prompt. */
    public void startWithDefaults(Activity activity, DialogHost host, String code, String exchange, String account, String type,
            String subType, String channel) {
        checkAppropriateness(activity, host, code, exchange, account, type, subType, channel);
    }

    /** The channel the next check reports instead of the page's own (null: the page's). */
    public void setChannelOverride(String channel) {
        channelCodeOverride = channel;
    }

    public interface Callback {
        void onConfirmed();
    }

    public interface ResultListener {
        void onResult(String token);
    }

    public interface TypedDialogHost extends DialogHost {
        void onDataReady(String token, String type);
    }

    public interface DialogHost {
        void onDataReady(String token);

        void onTimeout();

        void onFailure(String message);
    }

    /** A host that is also given the signing token of a forecast check and its forecast type. */
    public interface SignHost extends DialogHost {
        void onTokenReceived(String token, String forecastType);
    }

    public class ProtocolItem {
        public String content;
        public String type;
        public String url;

        public ProtocolItem(String content, String type, String url) {
            this.content = content;
            this.type = type;
            this.url = url;
        }
    }

    public class CountdownHandler extends Handler {
        public BaseDialog dialog = null;

        public CountdownHandler(BaseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            DialogFragment target = dialog;
            if (target != null && !target.isHidden()) {
                int seconds = message.what;
                if (seconds > 0) {
                    dialog.setConfirmText("确认（" + seconds + "）");
                    BaseDialog counting = dialog;
                    counting.setConfirmColor(counting.getResources().getColor(R.color.dialog_gray));
                } else {
                    BaseDialog finished = dialog;
                    if (finished instanceof AgreementDialog2) {
                        ((AgreementDialog2) finished).setConfirmEnabled(true);
                    }
                    dialog.setConfirmText("确认");
                    BaseDialog ready = dialog;
                    if (ready instanceof AgreementDialog2) {
                        ready.setConfirmColor(ready.getResources().getColor(R.color.white_color));
                    } else {
                        ready.setConfirmColor(ready.getResources().getColor(R.color.dialog_blue));
                    }
                }
            }
        }
    }

    public static class RequestParams {
        public String requestValue;
        public String requestFlag;
    }
}
