package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.appropriateness.AppropriatenessManager;
import app.appropriateness.EmptyVerifyListener;
import app.appropriateness.PhoneVerifyController;
import app.config.AppConstants;
import app.jump.ActivityLifecycleTracker;
import trade.login.dialog.FingerLoginDialog;
import app.net.TradeConstants;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.ui.base.BaseFragment;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.DebtListFragment;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoElectronSign;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.model.DebtBean;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.widget.MyWebVeiw;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.login.util.FingerLoginUtils;
import com.torvetor.trade.pswchange.PswChangeActivity;

import com.google.gson.Gson;

import torvetor.util.constant.TradeBussinessTypeEnum;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradePromptManager implements ResponseListener, PhoneVerifyController.VerifyCallback {
    public static boolean jumpedToUrl = false;

    public TradePromptManager(FlowCallback flowCallback) {
        this.flowCallback = flowCallback;
    }

    public FlowCallback flowCallback;
    public TradeRequest signStatusRequest;
    public TradeRequest confirmRequest;
    public Hashtable<String, String> signStatusFor1;
    public Hashtable<String, String> signStatusFor0;
    public CountdownHandler timerHandler;
    public Runnable tickRunnable;
    public BaseFragment fragment;
    public static BaseDialog dialog = null;
    public TradeRequest electronSignRequest;
    public static String[] selectedValues;
    public static String lastData;
    public static int countdownStart = -1;
    public static int countdownEnd = -1;
    public String pendingAction = null;
    public String negativeText;
    public String positiveText;
    public boolean busy;
    public int tickIntervalMs = 1000;
    public int remainingMillis;

    public boolean isBusy() { return busy; }

    public FlowCallback getFlowCallback() { return flowCallback; }

    /** Whether this prompt still waits for its answer; the appropriateness flow clears it. */
    public boolean isShowing;
    private DismissListener dismissListener;

    public DismissListener getDismissListener() { return dismissListener; }

    public void setDismissListener(DismissListener listener) { this.dismissListener = listener; }


    public static void loadAccountTypes(final String data, final boolean useAllOption) {
        lastData = data;
        if (TradeLoginInfoScreen.hasPromptConfig()) {
            new Thread() {
                @Override
                public void run() {
                    if (!TradeLoginInfoScreen.hasPromptConfig()) return;
                    TradePromptManager.selectedValues = new String[TradeLoginInfoScreen.promptList.length];

                    if (!TextUtils.isEmpty(lastData)) {
                        try {
                            JSONObject root = new JSONObject(lastData);
                            JSONObject dataObj = root.getJSONObject("data");
                            JSONArray items = dataObj.getJSONArray("11100");
                            JSONObject item;
                            if (useAllOption) {
                                if (items.length() >= TradeLoginInfoScreen.promptList.length) {
                                    TradePromptManager.selectedValues = new String[items.length() + 1];
                                }
                            } else if (items.length() > TradeLoginInfoScreen.promptList.length) {
                                TradePromptManager.selectedValues = new String[items.length()];
                            }

                            if (useAllOption) {
                                TradePromptManager.selectedValues[0] = "0";
                                for (int i = 0; i < items.length(); i++) {
                                    item = items.getJSONObject(i);
                                    if (item.has("null")) {
                                        TradePromptManager.selectedValues[i + 1] = "0";
                                    } else if (item.has("second")) {
                                        TradePromptManager.selectedValues[i + 1] = item.getString("second");
                                    }
                                }
                            } else {
                                for (int i = 0; i < items.length(); i++) {
                                    item = items.getJSONObject(i);
                                    if (item.has("null")) {
                                        TradePromptManager.selectedValues[i] = "0";
                                    } else if (item.has("second")) {
                                        TradePromptManager.selectedValues[i] = item.getString("second");
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }.start();
        }
    }

    public static void reset() {
        countdownStart = -1;
        countdownEnd = -1;
        jumpedToUrl = false;
    }

    // Records are "account:type:key" entries separated by commas.
    public final boolean shouldShowRiskPrompt() {
        boolean newItem = true;
        boolean found = false;
        String riskKey = TradeHelper.getAccountField(0);
        String record = TradeConstants.loginAccount + ":" + TradeHelper.accountType + ":" + riskKey;
        if (AppConstants.riskPromptRecords == null) {
            AppConstants.riskPromptRecords = new String();
        } else {
            String[] records = AppConstants.riskPromptRecords.split(",");
            if (records != null && records.length > 0) {
                int i = 0;
                while (i < records.length) {
                    String[] parts = records[i].split(":");
                    if (parts != null && parts.length == 3 && parts[0].equals(TradeConstants.loginAccount) && parts[1].equals("" + TradeHelper.accountType)) {
                        if (parts[2].equals(riskKey)) {
                            newItem = false;
                        } else {
                            AppConstants.riskPromptRecords = AppConstants.riskPromptRecords.replace(records[i], record);
                        }
                        found = true;
                    }
                    i++;
                }
            }
        }
        if (!found) {
            AppConstants.riskPromptRecords += record + ",";
        }
        AppConstants.getInstance().saveData(60);
        return newItem;
    }

    public void showJumpDialog(final Activity activity, final String promptData, final int type, final boolean validJump) {
        final String[] parts = promptData.split("\\" + String.valueOf('\u0002'), -1);
        if (TextUtils.isEmpty(parts[0]) && FeatureConfig.getFlag() == 8638) {
            LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
            MyWebVeiw webView = (MyWebVeiw) layout.findViewById(R.id.webview);
            webView.loadUrl(parts[1]);
            dialog = new BaseDialog();
            dialog.setCustomView(layout);
            dialog.setTitle("信息提示");
            dialog.setPositiveButton("马上重新评估", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    busy = false;
                    TradeHelper.openAppropriateness(activity, 2);
                }
            });
            dialog.setNegativeButton("已知并确认", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    busy = false;
                    if (validJump) {
                        logoutAndGoHome(activity);
                    } else {
                        flowCallback.onSuccess();
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.showFrom(activity);
            return;
        }
        dialog = new BaseDialog();
        dialog.setContent(parts[0]);
        dialog.setTitle("信息提示");
        if (FeatureConfig.getFlag() == 8682) {
            positiveText = "去测评";
        } else {
            positiveText = "跳转";
        }
        negativeText = "取消";
        dialog.setPositiveButton(positiveText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    if (parts.length < 2 || TextUtils.isEmpty(parts[1])) {
                        Toast.makeText(activity, "跳转链接不存在", Toast.LENGTH_SHORT).show();
                        busy = false;
                        if (validJump) {
                            logoutAndGoHome(activity);
                        } else {
                            flowCallback.onSuccess();
                        }
                        return;
                    }
                    busy = false;
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", parts[1]);
                    bundle.putString("names", FeatureConfig.getQsName());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return;
                }
                dialog.setSkipDismiss(true);
            }
        });
        dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    if (validJump) {
                        logoutAndGoHome(activity);
                    } else {
                        flowCallback.onSuccess();
                    }
                    return;
                }
                dialog.setSkipDismiss(true);
            }
        });
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public final void showSignDialog(final String type, String errorMsg) {
        if (fragment == null) {
            return;
        }

        dialog = new BaseDialog();
        dialog.setTitle("提示");
        dialog.setContent(errorMsg);
        dialog.setPositiveButton("马上签署", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (type.equals("8")) {
                    processSignResult(signStatusFor1);
                } else if (type.equals("0")) {
                    processSignResult(signStatusFor0);
                }
            }
        });
        dialog.setNegativeButton("稍后签署", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (flowCallback != null) {
                    flowCallback.onSuccess();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(fragment.getActivity());
    }

    public void showMessage(String s) {
        flowCallback.showText(s);
    }

    public final void openAccountPage(Activity activity) {
        TradeHelper.openAppropriateness(activity, 2);
    }

    public final void requestElectronSign() {
        String riskInfo = Functions.nullToEmpty(AppropriatenessMenu.riskInfo);
        TradePacket requestPacket = TradeHelper.createPacket("12362").setString("1322", riskInfo);
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(requestPacket.getData())};
        electronSignRequest = new TradeRequest(packets);
        electronSignRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(electronSignRequest);
    }


    public void requestSignStatus(String requestTag, int power) {
        TradePacket requestPacket = TradeHelper.createPacket("12376").setInt("1026", power);
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(requestPacket.getData())};
        signStatusRequest = new TradeRequest(packets);
        signStatusRequest.setResponseListener(this);
        signStatusRequest.setTag(requestTag);
        NetworkManager.getInstance().sendRequest(signStatusRequest);
    }

    public void showAcceptDialog(final Activity activity, String title, final int type) {
        dialog = new BaseDialog();
        dialog.setContent(title);
        dialog.setTitle("信息提示");
        negativeText = "确认";
        if (FeatureConfig.getFlag() == 8617) {
            dialog.setPositiveButton("确认", new ConfirmListener(this, type, activity));
        } else if (FeatureConfig.getFlag() == 8679 || !FeatureConfig.isRiskTestEnabled()) {
            positiveText = "拒绝";
            dialog.setPositiveButton("拒绝", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        AppropriatenessManager.getInstance().sendFlagRequest("2");
                        flowCallback.onSuccess();
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
            dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        AppropriatenessManager.getInstance().sendFlagRequest("1");
                        flowCallback.onSuccess();
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
        } else {
            positiveText = "重新测评";
            if (FeatureConfig.getFlag() == 8627) {
                positiveText = "不确认";
            }
            if (FeatureConfig.getFlag() == 8635) {
                negativeText = activity.getResources().getString(R.string.confirm);
                positiveText = "去测评";
            }
            dialog.setPositiveButton(positiveText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        if (FeatureConfig.getFlag() == 8627) {
                            flowCallback.onSuccess();
                        } else {
                            AppropriatenessManager.getInstance().sendFlagRequest("2");
                            TradeHelper.openAppropriateness(activity, 2);
                        }
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
            dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        AppropriatenessManager.getInstance().sendFlagRequest("1");
                        flowCallback.onSuccess();
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
        }
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public final void showDialDialog(final Activity activity, String content) {
        final String phoneNum;
        String[] parts = content.split("\\" + String.valueOf('\u0002'), -1);
        if (parts.length > 1) {
            content = parts[0];
        } else {
            content = parts[0];
        }
        if (parts.length > 1) {
            phoneNum = parts[1];
        } else {
            phoneNum = "";
        }
        dialog = new BaseDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent(content);
        dialog.setPositiveButton("拨打", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                dialPhone((BaseActivity) activity, phoneNum);
            }
        });
        dialog.setNegativeButton("取消", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    @Override
    public void onConfirm(String account, String password) {
        busy = false;
        if (!TextUtils.isEmpty(pendingAction)) {
            if (pendingAction.equals("3")) {
                requestElectronSign();
            } else if (pendingAction.equals("7")) {
                AppropriatenessManager.getInstance().sendFlagRequest("1");
            }
        }
        pendingAction = null;
        flowCallback.onSuccess();
    }

    public void showRetestDialog(final Activity activity, String content, final int type) {
        dialog = new BaseDialog();
        dialog.setContent(content);
        dialog.setTitle("信息提示");
        positiveText = "现在测评";
        if (FeatureConfig.getFlag() == 8638 && TradeHelper.accountType == 1) {
            positiveText = "马上重新评估";
        }
        negativeText = "退出委托";
        if (FeatureConfig.isRiskTestEnabled()) {
            dialog.setPositiveButton(positiveText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        if (8654 == FeatureConfig.getFlag()) {
                            logoutAndGoHome(activity);
                        }
                        openAccountPageFromActivity(activity);
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
        }
        if (FeatureConfig.getFlag() != 8638) {
            dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        logoutAndGoHome(activity);
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
        }
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public final void showCompleteInfoDialog(final Activity activity, String content, final int type) {
        String title;
        String[] parts = content.split("\\" + String.valueOf('\u0002'), -1);
        if (parts.length > 1) {
            title = parts[0];
        } else {
            title = content;
        }
        if (parts.length > 1) {
            content = parts[1];
        } else {
            content = "";
        }
        dialog = new BaseDialog();
        dialog.setTitle("提示");
        dialog.setContent(title);
        if (FeatureConfig.getFlag() == 8662) {
            positiveText = activity.getResources().getString(R.string.confirm);
            negativeText = activity.getResources().getString(R.string.cancel);
        } else {
            positiveText = "立即完善";
            negativeText = "知道了";
            if (DeviceUtils.isEvaluationMode()) {
                positiveText = "去评测";
                negativeText = "我知道了";
            }
            if (parts.length >= 3 && parts[2].equals("2")) {
                positiveText = "去开通";
                negativeText = "知道了";
            }
        }
        dialog.setPositiveButton(positiveText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis >= 0 && type > 0) {
                    stopCountdown();
                }
                TradeHelper.openScreen(activity, 1, null, null, 33);
                busy = false;
            }
        });
        if (!"1".equals(content)) {
            dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        flowCallback.onSuccess();
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
        }
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog, true);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void handlePendingPrompt(Activity activity, int index, BaseFragment selectedFragment) {
        String raw = TradeLoginInfoScreen.pendingPrompt;
        if (!TextUtils.isEmpty(raw)) {
            TradeLoginInfoScreen.pendingPrompt = null;
            String[] parts = raw.split("\\" + String.valueOf('\u0002'), -1);
            String kind = parts.length > 0 ? parts[0] : "";
            String text1 = parts.length > 1 ? parts[1] : "";
            String text2 = parts.length > 2 ? parts[2] : "";
            String title = parts.length > 3 ? parts[3] : "";
            if (kind.equals("1")) {
                busy = true;
                showWebViewDialog(activity, index, text2, title, selectedFragment);
            } else if (kind.equals("2")) {
                busy = true;
                showConfirmDialogWithText(activity, index, text1, title, selectedFragment);
            } else if (kind.equals("3")) {
                busy = true;
                showJumpConfirm(activity, index, text1, text2, title, selectedFragment);
            } else {
                dispatchTradeFlow(index, activity, selectedFragment);
            }
        } else {
            dispatchTradeFlow(index, activity, selectedFragment);
        }
    }

    public void showSignOrSkipDialog(final Activity activity, String content, final int type) {
        final String[] parts = content.split("\\" + String.valueOf('\u0002'), -1);
        dialog = new BaseDialog();
        dialog.setContent(parts[0]);
        dialog.setTitle("信息提示");
        if (parts.length > 1 && parts[1].equals("8") && FeatureConfig.getFlag() == 8631) {
            positiveText = "前往签署";
            negativeText = "不签署";
            dialog.setPositiveButton("前往签署", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        if (parts.length == 5) {
                            AppropriatenessManager.getInstance().startSignWithParams(Functions.nullToEmpty(parts[1]), Functions.nullToEmpty(parts[2]), Functions.nullToEmpty(parts[3]), Functions.nullToEmpty(parts[4]), null);
                        } else {
                            String[] extras = new String[4];
                            for (int i = 0; i < 4; i++) {
                                extras[i] = "";
                            }
                            System.arraycopy(parts, 1, extras, 0, parts.length - 1);
                            AppropriatenessManager.getInstance().startSignWithParams(Functions.nullToEmpty(extras[0]), Functions.nullToEmpty(extras[1]), Functions.nullToEmpty(extras[2]), Functions.nullToEmpty(extras[3]), null);
                        }
                        flowCallback.onSuccess();
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
            dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        flowCallback.onSuccess();
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
        } else {
            positiveText = "确认";
            negativeText = "取消";
            if (FeatureConfig.getFlag() == 8682) {
                positiveText = "确认";
            }
            dialog.setPositiveButton(positiveText, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (remainingMillis < 0 || type <= 0) {
                        busy = false;
                        if (parts.length == 5) {
                            AppropriatenessManager.getInstance().startSignWithParams(Functions.nullToEmpty(parts[1]), Functions.nullToEmpty(parts[2]), Functions.nullToEmpty(parts[3]), Functions.nullToEmpty(parts[4]), null);
                            flowCallback.onSuccess();
                        } else {
                            String[] extras = new String[4];
                            for (int i = 0; i < 4; i++) {
                                extras[i] = "";
                            }
                            System.arraycopy(parts, 1, extras, 0, parts.length - 1);
                            AppropriatenessManager.getInstance().startSignWithParams(Functions.nullToEmpty(extras[0]), Functions.nullToEmpty(extras[1]), Functions.nullToEmpty(extras[2]), Functions.nullToEmpty(extras[3]), null);
                            flowCallback.onSuccess();
                        }
                    } else {
                        dialog.setSkipDismiss(true);
                    }
                }
            });
            if (!(FeatureConfig.getFlag() == 8665 || FeatureConfig.getFlag() == 8682)) {
                dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        if (remainingMillis < 0 || type <= 0) {
                            busy = false;
                            flowCallback.onSuccess();
                        } else {
                            dialog.setSkipDismiss(true);
                        }
                    }
                });
            }
        }
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void showOptionDialog(final Activity activity, String content, final int type, final String confirmText, final ActionCallback callback) {
        dialog = new BaseDialog();
        dialog.setContent(content);
        dialog.setTitle("信息提示");
        positiveText = confirmText;
        negativeText = "取消";
        if (FeatureConfig.getFlag() == 8638) {
            if (TradeHelper.accountType == 0) {
                negativeText = "稍后测评";
            } else {
                negativeText = "已知晓";
            }
        } else {
            negativeText = "取消";
        }
        dialog.setPositiveButton(confirmText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    ActionCallback actionCallback = callback;
                    if (actionCallback != null) {
                        actionCallback.onConfirm();
                    }
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    flowCallback.onSuccess();
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog, DeviceUtils.isEvaluationMode());
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public final void showSelfVisitDialog(final Activity activity, String content) {
        dialog = new BaseDialog();
        dialog.setTitle("新开户自主回访");
        dialog.setContent(content);
        dialog.setPositiveButton("办理", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                TradeHelper.openAppropriateness(activity, 8);
            }
        });
        dialog.setNegativeButton("取消", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                logoutAndGoHome(activity);
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public final void showGoLiveDialog(final Activity activity, String content) {
        dialog = new BaseDialog();
        dialog.setTitle("新开户自主回访");
        dialog.setContent(content);
        dialog.setPositiveButton("现在就去", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                TradeHelper.openReturnVisit(activity);
            }
        });
        dialog.setNegativeButton("以后再说", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                flowCallback.onSuccess();
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void showConfirmDialog(final Activity activity, String content, final int type, final ActionCallback callback) {
        dialog = new BaseDialog();
        dialog.setContent(content);
        dialog.setTitle("信息提示");
        positiveText = "确认";
        dialog.setPositiveButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    ActionCallback actionCallback = callback;
                    if (actionCallback != null) {
                        actionCallback.onConfirm();
                    } else if (flowCallback != null) {
                        flowCallback.onSuccess();
                    }
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void showSignatureDialog(final Activity activity, BaseFragment selectedFragment, String content, final int type) {
        dialog = new BaseDialog();
        dialog.setContent(content);
        dialog.setTitle("信息提示");
        positiveText = "签署";
        negativeText = "取消";
        fragment = selectedFragment;
        dialog.setPositiveButton("签署", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    requestSignStatus("0", 0);
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    flowCallback.onSuccess();
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void showEvaluationChoice(final Activity activity, String rawMessage, final int type) {
        final String[] parts = rawMessage.split("\\" + String.valueOf('\u0002'), -1);
        dialog = new BaseDialog();
        dialog.setContent(parts[0]);
        dialog.setTitle("信息提示");
        final boolean useSelfTest = FeatureConfig.isRiskTestEnabled();
        if (useSelfTest) {
            positiveText = "自行测评";
            negativeText = "认可测评";
        } else {
            positiveText = "认可测评";
            negativeText = "取消";
        }
        dialog.setPositiveButton(positiveText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    if (useSelfTest) {
                        openAccountPage(activity);
                    } else {
                        requestElectronSign();
                        flowCallback.onSuccess();
                    }
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    if (useSelfTest) {
                        requestElectronSign();
                        flowCallback.onSuccess();
                    } else {
                        flowCallback.onSuccess();
                    }
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void showConfirmDialogWithText(final Activity activity, final int type, String content, String title, final BaseFragment fragment) {
        dialog = new BaseDialog();
        dialog.setContent(content);
        dialog.setTitle(title);
        positiveText = "确认";
        dialog.setPositiveButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                dispatchTradeFlow(type, activity, fragment);
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public final void showBrowserConfirm(BaseFragment selectedFragment, final String content, final String url, final boolean logout) {
        fragment = selectedFragment;
        dialog = new BaseDialog();
        dialog.setTitle("信息提示");
        dialog.setContent(content);
        dialog.setPositiveButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nexturl", url);
                bundle.putString("names", content);
                bundle.putInt("type", 100);
                intent.putExtras(bundle);
                fragment.startActivityForResult(intent, 2);
                busy = false;
            }
        });
        dialog.setNegativeButton("取消", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                if (logout) {
                    logoutAndGoHome(fragment.getActivity());
                } else {
                    flowCallback.onSuccess();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(fragment.getActivity());
    }

    public final void showDebtList(final Activity activity, String data) {
        Gson parser = new Gson();
        DebtBean bean = parser.fromJson(data, DebtBean.class);
        if (bean != null && bean.getHyxx() != null && bean.getHyxx().size() != 0) {
            DebtBean.HyxxBean hyxx = new DebtBean.HyxxBean();
            hyxx.setLsh("流水号");
            hyxx.setDqrq("到期日");
            hyxx.setZqdm("代码");
            hyxx.setZqmc("名称");
            List<DebtBean.HyxxBean> hyxxBeans = bean.getHyxx();
            hyxxBeans.add(0, hyxx);
            String content = bean.getTsnr();
            dialog = new DebtListFragment();
            ((DebtListFragment) dialog).setDebts(hyxxBeans);
            dialog.setTitle("提示信息");
            dialog.setMainContent(content);
            dialog.setTransparent(true);
            dialog.setContentPadding(30, 0, 30, 0);
            dialog.setPositiveButton("确认", new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    busy = false;
                    if (flowCallback != null) {
                        flowCallback.onSuccess();
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.showFrom(activity);
        } else {
            busy = false;
            if (flowCallback != null) {
                flowCallback.onSuccess();
            }
        }
    }

    public void showJumpConfirm(final Activity activity, final int type, String content, final String url, String title, final BaseFragment fragment) {
        dialog = new BaseDialog();
        dialog.setContent(content);
        dialog.setTitle(title);
        positiveText = "跳转";
        negativeText = "取消";
        dialog.setPositiveButton("跳转", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(activity, "跳转链接不存在", Toast.LENGTH_SHORT).show();
                    busy = false;
                    dialog.setSkipDismiss(true);
                    return;
                }
                busy = false;
                jumpedToUrl = true;
                Intent intent = new Intent(activity, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nexturl", url);
                bundle.putString("names", FeatureConfig.getQsName());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                dispatchTradeFlow(type, activity, fragment);
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    @Override
    public void onError(String message) {
        pendingAction = null;
        busy = false;
        flowCallback.onSuccess();
    }

    public void showWebViewDialog(final Activity activity, final int type, String url, String title, final BaseFragment fragment) {
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
        MyWebVeiw webView = (MyWebVeiw) layout.findViewById(R.id.webview);
        webView.loadUrl(url);
        dialog = new BaseDialog();
        dialog.setCustomView(layout);
        dialog.setTitle(title);
        positiveText = "确认";
        dialog.setPositiveButton("确认", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                busy = false;
                dispatchTradeFlow(type, activity, fragment);
            }
        });
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    public void showRetestNotice(final Activity activity, String message, final int type, String negative, final ActionCallback callback) {
        dialog = new BaseDialog();
        dialog.setContent(message);
        dialog.setTitle("信息提示");
        positiveText = "去评测";
        negativeText = "我知道了";
        dialog.setPositiveButton("去评测", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis >= 0 && type > 0) {
                    stopCountdown();
                }
                busy = false;
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialog.setNegativeButton(negativeText, new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (remainingMillis < 0 || type <= 0) {
                    busy = false;
                    flowCallback.onSuccess();
                } else {
                    dialog.setSkipDismiss(true);
                }
            }
        });
        if (type > 0) {
            timerHandler = new CountdownHandler(dialog, true);
            startCountdown(type);
        }
        dialog.setCancelable(false);
        dialog.showFrom(activity);
    }

    /** The page opened by showBrowserConfirm came back (result code 2): the prompt flow goes on. */
    public void onResultReturned() {
        busy = false;
        if (flowCallback != null) {
            flowCallback.onSuccess();
        }
    }

    public void startCountdown(int i) {
        remainingMillis = i * 1000;
        if (tickRunnable == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (remainingMillis >= 0) {
                        int seconds = remainingMillis / 1000;
                        timerHandler.sendEmptyMessage(seconds);
                        timerHandler.postDelayed(this, tickIntervalMs);
                        remainingMillis -= tickIntervalMs;
                    } else {
                        stopCountdown();
                    }
                }
            };
            tickRunnable = runnable;
        }
        timerHandler.postDelayed(tickRunnable, 0);
    }

    public void stopCountdown() {
        timerHandler.removeCallbacks(tickRunnable);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        RequestPacket requestPacket = ((PacketResponse) response).getPacket();
        if (RequestPacket.isValid(requestPacket, ActivityLifecycleTracker.getCurrentActivity())) {
            TradePacket tradePacket = TradePacket.parse(requestPacket.getData());
            if (request == electronSignRequest) {
                String msg;
                if (!tradePacket.isSuccess()) {
                    msg = tradePacket.getMessage();
                    showMessage(msg);
                }
                if (tradePacket.getRowCount() != 0) {
                    msg = tradePacket.getString(0, "1208");
                    showMessage(msg);
                }
            } else if (request == signStatusRequest) {
                if (!tradePacket.isSuccess()) {
                    showMessage(tradePacket.getMessage());
                } else if (tradePacket.getRowCount() != 0) {
                    String tag = (String) request.getTag();
                    int count = tradePacket.getRowCount();
                    if (tag.equals("1")) {
                        if (count > 0) {
                            Hashtable[] items = tradePacket.getRows();
                            if (items != null && items.length == 1) {
                                signStatusFor1 = items[0];
                            }
                        }
                        int state = tradePacket.getInt(0, "1863");
                        tradePacket.getString(0, "1864");
                        tradePacket.getString(0, "1865");
                        if (state == 0) {
                            processSignResult(signStatusFor1);
                        }
                    } else if (tag.equals("0")) {
                        if (count > 0) {
                            Hashtable[] items = tradePacket.getRows();
                            if (items != null && items.length == 1) {
                                signStatusFor0 = items[0];
                            }
                        }
                        int state = tradePacket.getInt(0, "1863");
                        tradePacket.getString(0, "1864");
                        String msg = tradePacket.getString(0, "1865");
                        if (state == 0) {
                            if (TextUtils.isEmpty(msg)) {
                                msg = "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约定书》！";
                            }
                            showSignDialog(tag, msg);
                        } else if (state == 1) {
                            requestSignStatus("1", 8);
                        }
                    }
                }
            } else if (request == confirmRequest) {
                if (!tradePacket.isSuccess()) {
                    flowCallback.onSuccess();
                    return;
                }
                if (tradePacket.getRowCount() == 0) {
                    flowCallback.onSuccess();
                    return;
                }
                String message = tradePacket.getString(0, "1083");
                String url = tradePacket.getString(0, "6227");
                showBrowserConfirm(fragment, message, url, true);
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
    }

    public void hideLoading(Activity activity) {
        if (activity != null && (activity instanceof BaseActivity)) {
            Dialog dialog = ((BaseActivity) activity).getLoadingDialog();
            dialog.setCancelable(true);
            dialog.dismiss();
        }
    }

    public void showLoading(Activity activity) {
        if (activity != null && (activity instanceof BaseActivity)) {
            Dialog dialog = ((BaseActivity) activity).getLoadingDialog();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public final void dialPhone(BaseActivity activity, String number) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public void dismissDialog() {
        if (busy) {
            busy = false;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void dispatchTradeFlow(int index, final Activity activity, BaseFragment fragment) {
        String[][] flows = TradeLoginInfoScreen.promptList;
        if (flows == null) {
            return;
        }
        if (index < flows.length) {
            String code = flows[index][1];
            String name = flows[index][0];
            busy = true;
            int count = 0;
            if (selectedValues != null) {
                String value = TextUtils.isEmpty(selectedValues[index]) ? "0" : selectedValues[index];
                count = Functions.parseInt(value);
            }
            if (code.equals("0")) {
                showConfirmDialog(activity, name, count, new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        logoutAndGoHome(activity);
                    }
                });
            } else if (code.equals("1")) {
                showOptionDialog(activity, name, count, "修改密码", new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(activity, PswChangeActivity.class);
                        bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            } else if (code.equals("2")) {
                if (TradeLoginInfoScreen.confirmFlag) {
                    showRetestDialog(activity, name, count);
                } else if (FeatureConfig.isRiskTestEnabled()) {
                    if (FeatureConfig.getFlag() == 8606) {
                        showConfirmDialog(activity, name, count, null);
                    } else if (DeviceUtils.isEvaluationMode()) {
                        showRetestNotice(activity, name, count, positiveText, new ActionCallback() {
                            @Override
                            public void onConfirm() {
                                openAccountPage(activity);
                            }
                        });
                    } else {
                        String optionText = "风险测评";
                        if (FeatureConfig.getFlag() == 8638) {
                            if (TradeHelper.accountType == 1) {
                                optionText = "马上重新评估";
                            } else {
                                optionText = "现在测评";
                            }
                        }
                        showOptionDialog(activity, name, count, optionText, new ActionCallback() {
                            @Override
                            public void onConfirm() {
                                if (FeatureConfig.getFlag() == 804) {
                                    Intent intent = new Intent(activity, RiskAbilityQuery.class);
                                    activity.startActivity(intent);
                                } else {
                                    openAccountPage(activity);
                                }
                            }
                        });
                    }
                } else {
                    showConfirmDialog(activity, name, count, null);
                }
            } else if (code.equals("3")) {
                showEvaluationChoice(activity, name, count);
            } else if (code.equals("4")) {
                showConfirmDialog(activity, name, count, null);
            } else if (code.equals("5")) {
                showSignatureDialog(activity, fragment, name, count);
            } else if (code.equals("6")) {
                if (FeatureConfig.getFlag() == 8606) {
                    showConfirmDialog(activity, name, count, null);
                } else {
                    showOptionDialog(activity, name, count, "风险测评", new ActionCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            if (FeatureConfig.isAppropriatenessEnabled()) {
                                if (FeatureConfig.getFlag() == 804) {
                                    Intent queryIntent = new Intent(activity, RiskAbilityQuery.class);
                                    activity.startActivity(queryIntent);
                                } else {
                                    TradeHelper.openAppropriateness(activity, 2);
                                }
                            } else {
                                intent.setClass(activity, RiskEvaluationNew.class);
                                bundle.putInt("type", 1);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            } else if (code.equals("7")) {
                showAcceptDialog(activity, name, count);
            } else if (code.equals("8")) {
                String[] parts = name.split("\\" + String.valueOf('\u0002'), -1);
                if (parts.length > 2 && parts[2].trim().equals("1")) {
                    showJumpDialog(activity, name, count, true);
                } else {
                    showJumpDialog(activity, name, count, false);
                }
            } else if (code.equals("9")) {
                showSignOrSkipDialog(activity, name, count);
            } else if (code.equals("10")) {
                if (FeatureConfig.getFlag() == 8634) {
                    showGoLiveDialog(activity, name);
                } else {
                    showSelfVisitDialog(activity, name);
                }
            } else if (code.equals("11")) {
                showDialDialog(activity, name);
            } else if (code.equals("13")) {
                String[] parts = name.split("\\" + String.valueOf('\u0002'), -1);
                if (parts.length < 3 || !parts[2].equals("2")) {
                    if (FeatureConfig.getFlag() == 8628) {
                        if (shouldShowRiskPrompt()) {
                            showCompleteInfoDialog(activity, name, count);
                        } else {
                            flowCallback.onSuccess();
                        }
                    } else {
                        showCompleteInfoDialog(activity, name, count);
                    }
                } else {
                    showCompleteInfoDialog(activity, name, count);
                }
            } else if (code.equals("15")) {
                showDebtList(activity, name);
            } else if (code.equals("16")) {
                if (TradeLoginInfoScreen.promptList != null && TradeLoginInfoScreen.promptList.length > 0 && TradeLoginInfoScreen.promptList[0] != null && TradeLoginInfoScreen.promptList[0].length > 0) {
                    AppropriatenessManager.getInstance().setUserInfo(this);
                    AppropriatenessManager.getInstance().checkAppropriateness(activity, new EmptyVerifyListener() {
                        @Override
                        public void onDataReady(String data) {
                        }
                    }, "", "", "", "35", "1", "0", name);
                }
            } else if (code.equals("1000")) {
                FingerLoginDialog.newInstance().setOnFingerLoginListener(new FingerLoginDialog.FingerLoginListener() {
                    @Override
                    public void onCancel() {
                        busy = false;
                        flowCallback.onSuccess();
                    }

                    @Override
                    public void onConfirm() {
                        busy = false;
                    }
                }).setOutCancel(false).showDialog(((FragmentActivity) activity).getSupportFragmentManager());
            } else if (code.equals("1001")) {
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("提示");
                dialog.setContent(name);
                dialog.setPositiveButton("点击开通", new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        busy = false;
                        FingerLoginUtils.Companion.refreshBiometricLogin();
                        FingerLoginUtils.Companion.openFingerLogin((FragmentActivity) activity);
                        flowCallback.onSuccess();
                    }
                });
                dialog.setNegativeButton("不再提示", new BaseDialog.ActionListener() {
                    @Override
                    public void onListener() {
                        busy = false;
                        FingerLoginUtils.Companion.refreshBiometricLogin();
                        flowCallback.onSuccess();
                    }
                });
                dialog.setCancelable(false);
                dialog.showFrom(activity);
            } else {
                flowCallback.onSuccess();
            }
        } else if (flowCallback != null) {
            flowCallback.onCancel();
        }
    }

    public final void logoutAndGoHome(Activity activity) {
        TradeHelper.clearTradeLogin();
        DelegateLoginManager.getInstance().clearLoginData();
        TradeHelper.backToHome(activity);
    }

    public final void openAccountPageFromActivity(Activity activity) {
        TradeHelper.openAppropriateness(activity, 2);
    }

    public void requestDefaultSign() {
        requestSignStatus("1", 8);
    }

    public final void processSignResult(Hashtable<String, String> fields) {
        if (Functions.nullToEmpty(fields.get("1863")).equals("1")) {
            String msg = "\t\t已签署";
            showMessage(msg);
            return;
        }
        String allow = Functions.nullToEmpty(fields.get("1871"));
        if (allow.equals("0")) {
            String msg = "不允许签约";
            showMessage(msg);
            return;
        }
        String accountType = Functions.nullToEmpty(fields.get("1021"));
        Functions.nullToEmpty(fields.get("1862"));
        Functions.nullToEmpty(fields.get("1043"));
        String signType = Functions.nullToEmpty(fields.get("1819"));
        String fundCode = Functions.nullToEmpty(fields.get("1090"));
        String fundName = Functions.nullToEmpty(fields.get("1115"));
        String protocol = Functions.nullToEmpty(fields.get("1864"));
        String promptText = Functions.nullToEmpty(fields.get("1865"));
        Functions.nullToEmpty(fields.get("1866"));
        String docText = Functions.nullToEmpty(fields.get("1867"));
        String argText = Functions.nullToEmpty(fields.get("1800"));
        String textLimit = Functions.nullToEmpty(fields.get("6007"));
        String textCapital = Functions.nullToEmpty(fields.get("6008"));

        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", 12376);
        bundle.putString("id_fundcode", fundCode);
        bundle.putString("id_fundcompany", fundName);
        bundle.putString("id_document", docText);
        bundle.putString("id_callARG", argText);
        bundle.putString("id_protocol", protocol);
        bundle.putString("id_prompttext", promptText);
        bundle.putString("id_signtype", signType);
        bundle.putString("id_accounttype", accountType);
        bundle.putString("id_limits", textLimit);
        bundle.putString("id_captial", textCapital);
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CashBaoElectronSign.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 0);
    }

    // Shows the remaining seconds on a dialog button until the countdown ends.
    public class CountdownHandler extends Handler {
        public BaseDialog targetDialog = null;
        public boolean gray = false;

        public CountdownHandler(BaseDialog dialog) {
            targetDialog = dialog;
        }

        public CountdownHandler(BaseDialog dialog, boolean grayStyle) {
            targetDialog = dialog;
            gray = grayStyle;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (targetDialog != null && !targetDialog.isHidden()) {
                if (msg.what > 0) {
                    if (gray) {
                        targetDialog.setCancelText(negativeText + "（" + msg.what + "）");
                        targetDialog.setCancelTextColor(targetDialog.getResources().getColor(R.color.dialog_gray));
                    } else {
                        targetDialog.setConfirmText(positiveText + "（" + msg.what + "）");
                        targetDialog.setConfirmTextColor(targetDialog.getResources().getColor(R.color.dialog_gray));
                        targetDialog.setCancelTextColor(targetDialog.getResources().getColor(R.color.dialog_gray));
                    }
                } else {
                    if (gray) {
                        targetDialog.setCancelText(negativeText);
                        targetDialog.setCancelTextColor(targetDialog.getResources().getColor(R.color.dialog_blue));
                    } else {
                        targetDialog.setConfirmText(positiveText);
                        targetDialog.setConfirmTextColor(targetDialog.getResources().getColor(R.color.dialog_blue));
                        targetDialog.setCancelTextColor(targetDialog.getResources().getColor(R.color.dialog_blue));
                    }
                    stopCountdown();
                }
            }
        }
    }

    public interface FlowCallback {
        void onSuccess();

        void onCancel();

        void showText(String s);
    }

    public interface ActionCallback {
        void onConfirm();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
