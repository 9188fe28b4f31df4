package app.sm.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.model.sm.SM2Cipher;
import com.android.dazhihui.ui.delegate.model.sm.exception.InvalidKeyDataException;
import com.android.dazhihui.ui.delegate.model.sm.tlv.IllegalPbocTlvFormatException;
import com.android.dazhihui.util.Functions;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.trade.xiaolei.XlSmConst;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.core.base.net.request.PacketResponse;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.ui.delegate.model.crypto.SessionCrypto;
import app.core.base.ui.delegate.model.crypto.AccountSession;
import app.core.base.ui.delegate.model.crypto.SymmetricCipher;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.core.base.ui.delegate.store.session.SmSessionCache;
import app.util.FeatureConfig;
import com.android.dazhihui.util.NumberUtils;
import app.jump.ActivityLifecycleTracker;
import app.trade.login.model.TokenHolder;
import app.trade.login.model.CertHolder;
import app.stats.SessionState;
import app.callback.thread.pool.ThreadPoolHolder;

import java.io.InputStream;
import java.security.SecureRandom;

public class SmConnector implements ResponseListener {
    public Context context;
    public String serverRandom;
    public String sessionKey;
    public NioRequest deRequest;
    public NioRequest d0Request;
    public boolean loginAfterConnect;
    public ConnectCallback listener;
    public XlSmConst.XiaoleiSmConnectionState connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
    public long requestStartTime = 0;
    public long requestEndTime = 0;

    public interface ConnectCallback {


        /**
         * 连接成功
         *
         * @param login 是否自动登录
         */
        void onConnected(boolean login);
        /**
         * 连接错误
         * @param errCode 错误码
         * @param msg 错误信息
         */
        void onConnectFail(XlSmConst.ConnectFailState errCode, String msg);
    }

    public SmConnector(Context context) {
        deRequest = null;
        d0Request = null;
        loginAfterConnect = true;

        this.context = context;
    }

    public void setListener(ConnectCallback listener) {
        this.listener = listener;
    }

    public void reset() {
        this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
    }

    public void connect(boolean needPin, boolean autoLogin) {
        if (this.connectionState == XlSmConst.XiaoleiSmConnectionState.CONNECTING) {
            return;
        }
        this.connectionState = XlSmConst.XiaoleiSmConnectionState.CONNECTING;
        this.loginAfterConnect = autoLogin;
        if (!needPin || TextUtils.isEmpty(this.serverRandom)) {
            sendDeRequest();
        } else {
            requestKeyExchange(this.serverRandom);
        }
    }

    public String coSign(TradePacket pkt) {
        try {
            String beforSign = org.apache.commons.codec.binary.Base64.encodeBase64String(SessionCrypto.combine((PacketBuffer.encode(pkt.toBytes()) + getSessionKey()).getBytes("GBK")));
            String signatureResponse  = XlSslManager.getInstance().signData(beforSign);
            if (signatureResponse == null || signatureResponse.length() < 32) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("16","6743签名返回数据为空",null);
               return "";
            }
            TokenHolder tokenHolder = com.alibaba.fastjson.JSON.parseObject(signatureResponse, TokenHolder.class);
            if(tokenHolder == null) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("16","6743签名(signatureResponse)返回数据为空",null);
                System.out.println("coSign failed[signatureResponse is null]. ");
                return "";
            }
            if(tokenHolder.getToken() == null) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("16","6743签名(signatureResponse getData)返回数据为空",null);
                System.out.println("coSign failed[signatureResponse getData is null]. ");
                return "";
            }
            CertHolder cert = com.alibaba.fastjson.JSON.parseObject(tokenHolder.getToken(), CertHolder.class);
            if (cert != null && cert.getCertNo() != null) {
                String afterSign = cert.getCertNo();
                Functions.debugLog("数字签名，原数据：" + beforSign + ",签名后的数据：" + afterSign);
                return "\u00016743=" + afterSign + "\u0001";
            }
            ErrorInfoUploadUtils.Companion.getInstance().upload("16","6743签名(signaturedData)返回数据为空",null);
            System.out.println("coSign failed[signaturedData is null]. ");
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isConnected() {
        return this.connectionState == XlSmConst.XiaoleiSmConnectionState.CONNECTED;
    }

    public final String generateClientRandom() {
        SecureRandom random = new SecureRandom();
        byte[] r32Bytes = new byte[32];

        for (int i = 0; i < 32; i++) {
            r32Bytes[i] = (byte) random.nextInt(256);
        }

        return org.apache.commons.codec.binary.Base64.encodeBase64String(r32Bytes);
    }

    private void runKeyExchangeAsync(String serverRandom) {
        byte[] realRandomBytes = XlSslManager.getInstance().getRealRandomBytes();
        ThreadPoolHolder.getInstance().getIoExecutor().execute(() -> {
            doKeyExchange(realRandomBytes, serverRandom);
        });
    }


    private void doKeyExchange(byte[] realRandomBytes, String serverRandom) {
        if (realRandomBytes == null) {
            if (this.listener != null) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.REAL_RANDOM_ERROR, "获取随机数失败");
            }
            DelegateLoginManager.getInstance().setConnectState(0);
            this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
            return;
        }

        String r32 = generateClientRandom();
        Functions.debugLog("客户端生成的随机数：" + r32);
        byte[] r32Bytes = Base64.decode(r32, Base64.DEFAULT);
        byte[] r33Bytes = Base64.decode(serverRandom, Base64.DEFAULT);
        byte[] s_session = SessionCrypto.combine(r32Bytes, realRandomBytes, r33Bytes);

        // first 16 bytes form the IV key, the next 16 the MAC key
        byte[] key_iv = new byte[16];
        byte[] key_mac = new byte[16];
        for (int i = 0; i < s_session.length; i++) {
            if (i < 16) {
                key_iv[i] = s_session[i];
            }

            if (i >= 16 && i < 32) {
                key_mac[i - 16] = s_session[i];
            }
        }

        AccountSession.setSessionKey(key_mac);

        SymmetricCipher symmetricCipher = new SymmetricCipher();
        symmetricCipher.init(key_iv);
        byte[] signature = symmetricCipher.computeMac(key_mac);

        byte[] enS1 = null;
        SM2Cipher sm2Cipher = new SM2Cipher();
        try {
            enS1 = sm2Cipher.encrypt(AccountSession.parsePublicKey(AccountSession.getPrivateKeyData()), key_iv);
        } catch (InvalidKeyDataException | IllegalPbocTlvFormatException e) {
            if (this.listener != null) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.REAL_RANDOM_ERROR, "密钥验证失败");
            }
            DelegateLoginManager.getInstance().setConnectState(0);
            this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
            return;
        }

        byte[] enS2 = null;
        try {
            enS2 = sm2Cipher.encrypt(AccountSession.parsePublicKey(AccountSession.getPrivateKeyData()), key_mac);
        } catch (InvalidKeyDataException | IllegalPbocTlvFormatException e) {
            if (this.listener != null) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.REAL_RANDOM_ERROR, "密钥验证失败");
            }
            DelegateLoginManager.getInstance().setConnectState(0);
            this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
            return;
        }
        TradePacket d0Packet = new TradePacket("10000");
        d0Packet.put("1205", "13");
        d0Packet.put("1202", ThemeManager.getInstance().getClientId());
        d0Packet.put("1750", "2");
        d0Packet.put("9030", org.apache.commons.codec.binary.Base64.encodeBase64String(signature));
        d0Packet.put("9031", org.apache.commons.codec.binary.Base64.encodeBase64String(enS1));
        d0Packet.put("9032", org.apache.commons.codec.binary.Base64.encodeBase64String(enS2));

        RequestPacket[] requests = {new RequestPacket(208, d0Packet.toBytes())};
        this.d0Request = new TradeRequest(requests);
        this.d0Request.setResponseListener(this);
        this.requestStartTime = System.currentTimeMillis();
        NetworkManager.getInstance().sendRequest(this.d0Request);
    }

    public final void requestKeyExchange(String serverRandom) {
        if (DelegateLoginManager.getInstance().getConnectState() == 5) {
            return;
        }
        DelegateLoginManager.getInstance().setConnectState(5);
        ThreadPoolHolder.getInstance().getSchedulerExecutor().execute(() -> {
            runKeyExchangeAsync(serverRandom);
        });
    }

    public final void sendDeRequest() {
        if (DelegateLoginManager.getInstance().getConnectState() == 4) {
            return;
        }

        DelegateLoginManager.getInstance().setConnectState(4);
        String sm2Cert = FeatureConfig.getQsFlag();
        TradePacket dePacket = new TradePacket("10000");
        dePacket.put("1205", "13");
        dePacket.put("1202", ThemeManager.getInstance().getClientId());
        dePacket.put("1750", "2");
        dePacket.put("9030", sm2Cert);

        RequestPacket[] requests = {new RequestPacket(222, dePacket.toBytes())};
        this.deRequest = new TradeRequest(requests);
        this.deRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(this.deRequest);
        this.requestStartTime = System.currentTimeMillis();
    }

    @Override
    public void handleResponse(NetRequest2 req, NetResponse resp) {
        if (resp instanceof PacketResponse) {
            RequestPacket rsp = ((PacketResponse)resp).getPacket();
            if (!RequestPacket.checkResponse(rsp, DzhApplication.getApplicationInstance())) {
                return;
            }

            TradePacket packet = TradePacket.parse(rsp.getPayload());
            if (packet == null) {
                return;
            }

            Functions.debugLog(packet.toString());
            if (this.deRequest == req) {
                onDEResponse(packet);
            } else if (this.d0Request == req) {
                onD0Response(packet);
            }
        }

    }

    @Override
    public void handleTimeout(NetRequest2 req) {
        if (TradeHelper.isUploadEnabled()) {
            if (req == this.deRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("5","DE超时",null);
            } else if (req == this.d0Request) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("6","D0超时",null);
            }
        }

        DelegateLoginManager.getInstance().setConnectState(0);
        this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
        if (this.listener != null) {
            if (req == this.deRequest) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.DE_TIMEOUT, "DE超时");
            } else if (req == this.d0Request) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.DE_TIMEOUT, "D0超时");
            }
        }

    }

    @Override
    public void netException(NetRequest2 req, Exception e) {
        if (TradeHelper.isUploadEnabled()) {
            if (req == this.deRequest) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("5","DE发送或接收数据异常",null);
            } else if (req == this.d0Request) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("6","D0发送或接收数据异常",null);
            }
        }

        DelegateLoginManager.getInstance().setConnectState(0);
        this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
        if (this.listener != null) {
            if (req == this.deRequest) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.DE_TIMEOUT, "DE发送或接收数据异常");
            } else if (req == this.d0Request) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.DE_TIMEOUT, "D0发送或接收数据异常");
            }
        }
    }

    public final void onD0Response(TradePacket packet) {
        if (packet.isSuccess()) {
            DelegateLoginManager.getInstance().setConnectState(0);
            this.requestEndTime = System.currentTimeMillis();
            Functions.costLog("D0成功，耗时：" + (this.requestEndTime - this.requestStartTime));
            SessionState.INSTANCE.recordD0Cost(this.requestEndTime - this.requestStartTime);
            this.connectionState = XlSmConst.XiaoleiSmConnectionState.CONNECTED;
            RequestPacket.setSessionNo(packet.getInt(0, "1208"));
            String signature = packet.getStringField(0, "9030");
            String enS1 = packet.getStringField(0, "9031");
            packet.getStringField(0, "9032");
            this.sessionKey = packet.getStringField(0, "9033");

            SmSessionCache.getInstance().setSignature(signature);
            SmSessionCache.getInstance().setEncryptedKey(enS1);

            TradeHelper.smLoginReady = true;

            if (this.listener != null) {
                this.listener.onConnected(this.loginAfterConnect);
            }
        } else {
            DelegateLoginManager.getInstance().setConnectState(0);
            this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
            if (this.listener != null) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.D0_ERROR, null);
            }

            if (TradeHelper.isUploadEnabled()) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("6","D0接口报错：" + packet.getErrorMessage(),null);
            }
        }

    }

    public final void onDEResponse(TradePacket packet) {
        this.requestEndTime = System.currentTimeMillis();
        Functions.costLog("DE成功，耗时(包含网关连接耗时)：" + (this.requestEndTime - this.requestStartTime));
        SessionState.INSTANCE.recordDeCost(this.requestEndTime - this.requestStartTime);
        String serverCert = packet.getStringField(0, "9030").trim();
        this.serverRandom = packet.getStringField(0, "9031").trim();
        Functions.debugLog("服务端随机数：" + this.serverRandom);
        DelegateLoginManager.getInstance().setConnectState(0);

        try {
            InputStream open = DzhApplication.getApplicationInstance().getAssets().open("smcert.txt");
            String certText = NumberUtils.readToString(open);
            boolean certCheck = AccountSession.verifyCert(certText, serverCert);
            if (!certCheck || !AccountSession.checkCertChain(serverCert)) {
                if (this.listener != null) {
                    this.listener.onConnectFail(XlSmConst.ConnectFailState.DE_ERROR, "DE证书验证失败");
                }
                this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
                Toast.makeText(DzhApplication.getApplicationInstance(), "证书验证失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            AccountSession.storeServerCert(serverCert);
        } catch (Exception e) {
            if (TradeHelper.isUploadEnabled()) {
                ErrorInfoUploadUtils.Companion.getInstance().upload("5","DE证书验证失败！",null);
            }
            Toast.makeText(ActivityLifecycleTracker.getCurrentActivity(), "证书验证失败！", Toast.LENGTH_SHORT).show();
            if (this.listener != null) {
                this.listener.onConnectFail(XlSmConst.ConnectFailState.DE_ERROR, "DE证书验证异常");
            }
            this.connectionState = XlSmConst.XiaoleiSmConnectionState.DISCONNECT;
            return;
        }

        this.requestKeyExchange(this.serverRandom);
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }

}
