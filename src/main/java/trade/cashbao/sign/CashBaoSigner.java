/*
 * Queries the logged-in user's CashBao signing status and opens the CashBao menu or offers the
 * one-key signing screen. querySignInfo wraps one trade request in a RegionRequest whose task
 * parses row 0 of the reply into a SignInfo, then hands it to onSuccess. Error replies, empty
 * replies, timeouts and exceptions go to the callback's other hooks instead.
 * checkCashBaoPermission chains a mapper that closes its loading dialog onto that request, then
 * routes on the SignInfo flags.
 */
package trade.cashbao.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoMenu;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoOneKeySignActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.SignInfo;
import com.android.dazhihui.util.Functions;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.callback.RegionCallback;
import app.core.base.ui.trade.helper.region.RegionRequest;
import app.core.main.ui.delegate.helper.TradeDialogs;
import app.ui.dialog.BaseDialog;
import app.util.FeatureConfig;

public class CashBaoSigner {
    /**
     * Factory with no arguments; the signer keeps no fields, so each instance only groups the two
     * methods.
     */
    public static CashBaoSigner create() {
        return new CashBaoSigner();
    }

    /**
     * The loading dialog is dismissed in the mapper on the success path, and in handleResponse,
     * handleTimeout or netException otherwise.
     */
    public void checkCashBaoPermission(final Activity activity) {
        RegionRequest<SignInfo> regionRequest = querySignInfo(activity);
        final Dialog loading = TradeDialogs.showLoading(activity);
        // The mapper runs on the success path before onSuccess, so the dialog is already closed
        // when the menu or the confirm dialog opens.
        regionRequest.map(new RegionRequest.Mapper<SignInfo, SignInfo>() {
            @Override
            public SignInfo apply(SignInfo signInfo) {
                loading.dismiss();
                return signInfo;
            }
        }).then(new RegionCallback<SignInfo>() {
            @Override
            public void onSuccess(final SignInfo signInfo) {
                // With the build flag value 8657, only isHTA and isCashBaoRegister are checked;
                // the electronic contract and signature flags are not needed to reach the menu.
                if (FeatureConfig.getFlag() == 8657 && signInfo.isHTA
                        && signInfo.isCashBaoRegister) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CashBaoMenu.class);
                    activity.startActivity(intent);
                } else if (signInfo.isHTA &&
                        // 电子合同
                        signInfo.isElecContract &&
                        // 电子签名
                        signInfo.isElecSign &&
                        // 现金宝协议
                        signInfo.isCashBaoRegister) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CashBaoMenu.class);
                    activity.startActivity(intent);
                } else {
                    // 提示去开通
                    TradeDialogs.showConfirm(activity.getString(R.string.warn), "您尚未开通现金宝权限，请先开通。",
                            "去开通", "取消",
                            new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    // The whole SignInfo travels as a Serializable extra under the
                                    // key "SignInfo", so the signing screen receives the same
                                    // flags that failed the check here.
                                    Intent intent = new Intent(activity, CashBaoOneKeySignActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("SignInfo", signInfo);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                }
                            }, new BaseDialog.ActionListener() {
                                // The cancel listener is empty: declining starts no activity and
                                // sends no request.
                                @Override
                                public void onListener() {

                                }
                            },
                            null, activity);
                }
            }

            // Error or empty replies reach this hook; it only closes the loading dialog.
            @Override
            public void handleResponse(NetRequest2 request, NetResponse response) {
                loading.dismiss();
            }

            @Override
            public void handleTimeout(NetRequest2 request) {
                // Both failure hooks close the loading dialog and then show a toast, unlike
                // handleResponse, which shows nothing itself.
                loading.dismiss();
                TradeDialogs.showToast("网络超时，请稍候再试。", activity);
            }

            @Override
            public void netException(NetRequest2 request, Exception ex) {
                loading.dismiss();
                TradeDialogs.showToast("网络异常，请稍候再试。", activity);
            }
        });
    }

    /**
     * The returned RegionRequest carries the query as a Task; its callback gets onSuccess with a
     * parsed SignInfo, or handleResponse, handleTimeout or netException with the raw request and
     * reply.
     */
    public RegionRequest<SignInfo> querySignInfo(final Activity activity) {
        return RegionRequest.create(new RegionRequest.Task<SignInfo>() {
            @Override
            public void execute(final RegionCallback<SignInfo> callback) {
                // 用户未登录！
                if (!TradeHelper.isLoggedIn())
                    return;

                // Besides what createPacket adds, the query packet carries no fields, and it is
                // wrapped as the single packet of one TradeRequest.
                TradePacket request = TradeHelper.createPacket("12796");
                RequestPacket[] ps = new RequestPacket[]{new RequestPacket(request.build())};
                final TradeRequest tr = new TradeRequest(ps);

                tr.setListener(new ResponseListener() {
                    @Override
                    public void handleResponse(NetRequest2 request, NetResponse response) {
                        RequestPacket rp = ((PacketResponse) response).getPacket();
                        // Replies that fail RequestPacket.isValid, or that answer a request object
                        // other than tr, are dropped here without reaching the callback.
                        if (!RequestPacket.isValid(rp, activity) || request != tr) {
                            return;
                        }

                        TradePacket tp = TradePacket.parse(rp.getData());
                        // An error reply shows its message and is passed to the callback's
                        // handleResponse.
                        if (!tp.isOk()) {
                            TradeDialogs.showError(tp.getErrorMessage(), activity);
                            callback.handleResponse(request, response);
                            return;
                        }

                        // Only row 0 is read; an empty result is passed to the callback's
                        // handleResponse.
                        if (tp.getCount() > 0) {
                            // The arguments are positional and must match SignInfo's constructor.
                            // The three text fields pass through Functions.nonNull, and each of
                            // the six flags is true only when its field equals "1", so an absent
                            // field gives false.
                            SignInfo signInfo = new SignInfo(
                                    Functions.nonNull(tp.getValue(0, "1090")),
                                    Functions.nonNull(tp.getValue(0, "1115")),
                                    Functions.nonNull(tp.getValue(0, "1800")),
                                    "1".equals(tp.getValue(0, "1863")),
                                    "1".equals(tp.getValue(0, "6040")),
                                    "1".equals(tp.getValue(0, "6041")),
                                    "1".equals(tp.getValue(0, "6154")),
                                    "1".equals(tp.getValue(0, "6156")),
                                    "1".equals(tp.getValue(0, "1946"))
                            );
                            callback.onSuccess(signInfo);
                        } else {
                            callback.handleResponse(request, response);
                        }
                    }

                    @Override
                    public void handleTimeout(NetRequest2 request) {
                        // Timeouts and exceptions are forwarded unchanged to the caller's
                        // callback.
                        callback.handleTimeout(request);
                    }

                    @Override
                    public void netException(NetRequest2 request, Exception ex) {
                        callback.netException(request, ex);
                    }
                });
                // The request goes out through the shared NetworkManager, and its reply comes back
                // to the listener set above.
                NetworkManager.getInstance().sendRequest(tr);
            }
        });
    }

}
