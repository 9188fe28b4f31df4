/*
 * Runs an SMS verification dialog for a bound phone number and reports the outcome through
 * VerifyCallback. showVerifyDialog builds the dialog, starts a 60-second resend countdown on a
 * Handler, and sends a function "1" request for a code; the resend button repeats that step and
 * the confirm button sends function "2" with the typed code. Each request replaces the stored
 * request and carries a boolean extra marking a code submission, so the shared response handlers
 * know which step answered and ignore replies to older requests. A successful code request stores
 * two reply fields that a successful submission later passes to onConfirm, so the two requests
 * must come in that order.
 */
package app.appropriateness;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

import app.jump.ActivityLifecycleTracker;
import core.client.main.network.DispatchConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.widget.ToastMaker;
import app.ui.dialog.VerifyCodeDialog;
import app.util.FeatureConfig;
import app.util2.ToastUtils2;

public class PhoneVerifyController implements ResponseListener {
    /**
     * Created by showVerifyDialog; the countdown, requestVerifyCode("2") and onCountdownFinished
     * use it, so they need that call to have run first.
     */
    public VerifyCodeDialog dialog;

    public interface VerifyCallback {
        void onConfirm(String token, String packetNo);
        void onError(String error);
    }

    /**
     * Receives onConfirm after a successful submission and onError on cancel, on a failed reply,
     * or on a timeout or network error during submission.
     */
    public VerifyCallback callback;

    /**
     * Created lazily by initCountdown and used to schedule the once-per-second countdown ticks.
     */
    public Handler handler;
    public Runnable countdownTask;
    /**
     * Countdown length of 60000 ms; with intervalMs at 1000 the resend button shows 60 ticks
     * before it is enabled again.
     */
    public final int timeoutMs = 1000 * 60;
    /**
     * Milliseconds left before resend is allowed; each tick lowers it by intervalMs, and it is
     * reset to timeoutMs when a countdown is set up or finishes.
     */
    public int remainingMs = timeoutMs;
    public int intervalMs = 1000;

    /**
     * Latest request sent; the response handlers compare against it to skip replies to earlier
     * requests.
     */
    public TradeRequest request = null;

    /**
     * Filled from reply fields 6225 and 1273 after a successful code request, cleared when a new
     * code is requested, and passed to onConfirm after a successful submission.
     */
    public String pendingAccount;
    public String pendingCode;

    public String mobile;
    public String bindMobile;
    /**
     * Shown as the dialog message for channel 8635 when not empty.
     */
    public String phone;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public PhoneVerifyController(String mobile, String bindMobile) {
        this.mobile = mobile;
        this.bindMobile = bindMobile;
    }

    public PhoneVerifyController() {
    }

    public void showVerifyDialog() {
        initCountdown();
        dialog = new VerifyCodeDialog();
        dialog.setDialogTitle("手机号验证");
        // Channel 8635 shows the phone field or a fixed notice; other channels show
        // ApproriatenessTest.phoneNumber formatted, or a generic label when it is empty.
        if (FeatureConfig.getChannelId() == 8635) {
            if (phone != null && phone.length() != 0) {
                dialog.setMessage(phone);
            } else {
                dialog.setMessage("短信验证码将发送至您开户时预留的手机号，请及时查收。");
            }
        } else {
            if (TextUtils.isEmpty(ApproriatenessTest.phoneNumber)) {
                dialog.setMessage("您当前绑定的手机号码");
            } else {
                dialog.setMessage("您当前绑定的手机号码为：" + Functions.formatPhone(ApproriatenessTest.phoneNumber));
            }
        }
        dialog.setResendListener(new VerifyCodeDialog.DialogButtonListener() {
            @Override
            public void onListener() {
                // Resending needs a session from DispatchConfig; without one a toast is shown and
                // neither the countdown nor a request starts.
                if (!hasSession()) {
                    Toast.makeText(ActivityLifecycleTracker.getCurrentActivity(), "网络不给力请重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                startCountdown();
                requestVerifyCode("1");
            }
        });
        dialog.setPositiveButton("确认", new VerifyCodeDialog.DialogButtonListener() {

            @Override
            public void onListener() {
                // Channel 8657 first compares the typed code with pendingAccount locally and
                // submits only on a match; a null or different input clears the field and shows a
                // toast instead.
                if (FeatureConfig.getChannelId() != 8657) {
                    requestVerifyCode("2");
                    handler.removeCallbacks(countdownTask);
                    dialog.dismissDialog();
                } else {
                    if (dialog.getInputText() == null ||!dialog.getInputText().equals(pendingAccount)) {
                        dialog.clearInput();
                        ToastMaker.showToast(ActivityLifecycleTracker.getCurrentActivity(), "请输入正确的短信验证码。");
                    } else {
                        requestVerifyCode("2");
                        handler.removeCallbacks(countdownTask);
                        dialog.dismissDialog();
                    }
                }
            }
        });
        dialog.setNegativeButton("取消", new VerifyCodeDialog.DialogButtonListener() {

            @Override
            public void onListener() {
                // Cancel reports onError with a null message, then stops the countdown and closes
                // the dialog.
                callback.onError(null);
                handler.removeCallbacks(countdownTask);
                dialog.dismissDialog();
            }
        });
        // The dialog cannot be dismissed by back or an outside touch, so the two buttons are the
        // only ways out.
        dialog.setDialogCancelable(false);
        // The dialog is shown only when the current activity is a FragmentActivity, but the
        // countdown and the first code request still start either way.
        if (ActivityLifecycleTracker.getCurrentActivity() != null && ActivityLifecycleTracker.getCurrentActivity() instanceof FragmentActivity) {
            dialog.show((FragmentActivity) ActivityLifecycleTracker.getCurrentActivity());
        }
        startCountdown();
        requestVerifyCode("1");
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Closes the loading dialog that requestVerifyCode opened, before any check, so it closes
        // even for stale or invalid replies.
        if (ActivityLifecycleTracker.getCurrentActivity() != null && ActivityLifecycleTracker.getCurrentActivity() instanceof BaseActivity
                && ((BaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getLoadingDialog().isShowing()) {
            ((BaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getLoadingDialog().dismiss();
        }

        PacketResponse packetResp = (PacketResponse) response;
        RequestPacket packetRequest = packetResp.getPacket();

        if (RequestPacket.isValid(packetRequest, ActivityLifecycleTracker.getCurrentActivity())) {
            TradePacket pkgResponse = TradePacket.parse(packetRequest.getData());

            // Only a reply to the latest request is used; its boolean extra is true for a code
            // submission and false for a code request.
            if (request == this.request) {
                boolean userAccount = (boolean) request.getExtra();

                if (pkgResponse.isSuccess()) {
                    if (userAccount) {
                        if (callback != null) {
                            callback.onConfirm(pendingAccount, pendingCode);
                        }
                    } else {
                        // A successful code request shows the text from reply field 1208 when
                        // present, or a default toast otherwise.
                        if(!TextUtils.isEmpty(Functions.normalize(pkgResponse.getString(0, "1208")))){
                            ToastUtils2.show(ActivityLifecycleTracker.getCurrentActivity(),
                                    Functions.normalize(pkgResponse.getString(0, "1208")));
                        }else {
                            ToastUtils2.show(ActivityLifecycleTracker.getCurrentActivity(),
                                    "验证码已发指定手机");
                        }

                        pendingAccount = pkgResponse.getString(0, "6225");
                        pendingCode = pkgResponse.getString(0, "1273");
                    }
                } else {
                    // A failure reply closes the dialog and passes the server message to onError,
                    // but only when a callback is set.
                    if (callback != null) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        callback.onError(pkgResponse.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        if (ActivityLifecycleTracker.getCurrentActivity() != null && ActivityLifecycleTracker.getCurrentActivity() instanceof BaseActivity
                && ((BaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getLoadingDialog().isShowing()) {
            ((BaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getLoadingDialog().dismiss();
        }
        // Timeouts are reported only for code submissions; a timed-out code request just closes
        // the loading dialog.
        if (request == this.request && (boolean) request.getExtra() && callback != null) {
            callback.onError("网络不给力请重试！");
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        if (ActivityLifecycleTracker.getCurrentActivity() != null && ActivityLifecycleTracker.getCurrentActivity() instanceof BaseActivity
                && ((BaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getLoadingDialog().isShowing()) {
            ((BaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getLoadingDialog().dismiss();
        }
        // Handled the same way as a timeout: only a failed code submission reaches onError.
        if (request == this.request && (boolean) request.getExtra() && callback != null) {
            callback.onError("网络不给力请重试！");
        }
    }

    public final boolean hasSession() {
        return DispatchConfig.getInstance().getSession() != null;
    }

    public final void initCountdown() {
        // new Handler() binds to the calling thread's Looper, so this must first run on a thread
        // that has one, such as the UI thread.
        if (handler == null) {
            handler = new Handler();
        }
        if (countdownTask == null) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    // Example: the first tick shows "60'" and lowers the count to 59000; the 60th
                    // shows "1'" and leaves it at 0, so the 61st tick, 60 s after the start, ends
                    // the countdown.
                    if (remainingMs > 0) {
                        dialog.setResendButton(R.drawable.btn_gray_gray, -5658199, false, "请稍候" + remainingMs / 1000 + "\'");
                        handler.postDelayed(this, intervalMs);
                        remainingMs = remainingMs - intervalMs;
                    } else {
                        onCountdownFinished();
                    }
                }
            };
        }
        // Drops any ticks still scheduled and resets the count, so opening the dialog again does
        // not stack a second countdown.
        handler.removeCallbacks(countdownTask);
        remainingMs = timeoutMs;
    }

    public void startCountdown() {
        // Runs the first tick right away; later ticks are scheduled by the task itself.
        handler.postDelayed(countdownTask, 0);
    }

    public void onCountdownFinished() {
        handler.removeCallbacks(countdownTask);
        remainingMs = timeoutMs;
        // Enables the resend button again and restores its label.
        dialog.setResendButton(R.drawable.btn_white_white, -12563843, true, "重新发送");
    }

    // "1" asks for a new code, "2" submits the code entered in the dialog
    public final void requestVerifyCode(String funcId) {
        // Clearing the stored reply values means a submission cannot pass on, or be checked
        // against, values from an earlier code request.
        if ("1".equals(funcId)) {
            pendingAccount = null;
            pendingCode = null;
        }
        TradePacket pkgRequest = TradeHelper.create("22014")
                .put("1026", funcId)
                .put("2315", "0")
                .put("9006", "")
                .put("1800", Functions.normalize(bindMobile));

        boolean userAccount = false;
        if (funcId.equals("2")) {
            // Only a submission adds the typed code as field 6225; it reads dialog, so
            // showVerifyDialog must have run first.
            pkgRequest.put("6225", dialog.getInputText());
            userAccount = true;
        }
        request = new TradeRequest(new RequestPacket[]{new RequestPacket(pkgRequest.build())});
        // The extra flag tells the response, timeout and exception handlers whether this request
        // was a submission.
        request.setExtra(userAccount);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
        // The loading dialog opens only when the current activity is a BaseActivity; the response
        // handlers close it.
        if (ActivityLifecycleTracker.getCurrentActivity()!=null&&ActivityLifecycleTracker.getCurrentActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityLifecycleTracker.getCurrentActivity()).getLoadingDialog().show();
        }
    }
}
