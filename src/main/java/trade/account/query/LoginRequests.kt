/*
 * Builds and sends the phone-login requests: a BeanKfrx fetch, a verification-code request and the
 * login itself. requestLogin sends a parameter-map data request, or falls back to
 * sendEncryptedLogin when the SM trade flag is unset and data login is disabled.
 * sendEncryptedLogin writes a raw binary packet and returns null. LoginVerifyHandler checks the
 * reply by rebuilding a key from the serial the server returns, the code the user typed and the
 * random key made for that request. Only a matching decryption saves that key and reports success,
 * and every outcome reaches the caller through the one ResponseCallback.
 */
package trade.account.query

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.AbstractRequest
import com.android.dazhihui.ui.model.AES
import com.android.dazhihui.util.Functions
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx
import com.torvetor.trade.login.bean.Bean13016
import com.torvetor.trade.login.bean.Bean13028
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.b.query.DataRequest
import d.c.a.s.response.Result2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import app.core.base.net.packet.ResponseListener
import com.android.dazhihui.network.packet.TradeRequest
import app.util.CryptoUtil
import app.trade.PacketBuffer
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import app.util.DeviceUtils
import app.util.FeatureConfig
import java.util.HashMap

/**
 * 登录接口
 */
class LoginRequests {

    /**
     * 请求 BeanKfrx 数据
     */
    fun requestKfrx(callback: ResponseCallback<BeanKfrx, Result2> ): HttpRequest.Builder<BeanKfrx> {
        // The bean or the error is passed unchanged to the callback, and the method returns
        // whatever execute() yields.
        return HttpRequest.Builder<BeanKfrx>()
                .setUrl(FeatureConfig.getKfrxUrl())
                .setDataClass(BeanKfrx::class.java)
                .setListeners({ kfrx:BeanKfrx -> callback.onSuccess(kfrx)}){ error:Result2 -> callback.onFailure(error) }
                .execute()
    }

    /**
     * 获取验证码
     */
    fun requestVerifyCode(
            phoneNum:String,
            callback:ResponseCallback<Bean13028, Result2> ):DataRequest.Builder<*> {
        val requestParam = HashMap<String, String>()
        requestParam["1205"] = "13"
        requestParam["2002"] = phoneNum.toString()
        val token = TradeHelper.getParam1750()
        requestParam["1750"] = token
        // MAC and IMEI are added only when DeviceUtils asks for device info; otherwise those
        // fields are left out of the request.
        if (DeviceUtils.needDeviceInfo()) {
            val mac = TradeHelper.getLocalMacAddress()
            requestParam["6130"] = mac
            val imei = TradeHelper.getIMEI()
            requestParam["6131"] = imei
        }
        // Template 0 when the SM trade flag is set and 15 otherwise; requestLogin chooses its
        // template by the same rule.
        val templateId = if (FeatureConfig.isSmTradeFlagSet()) 0 else 15
        return DataRequest.Builder<Bean13028>()
                .setDataClass(Bean13028::class.java)
                .setPriority(13028)
                .setTemplateId(templateId)
                .putAllParams(requestParam)
                .withListeners({ bean: Bean13028 -> callback.onSuccess(bean) }) { callback.onFailure(it) }
                .execute4()
    }

    /**
     * 手机号+验证码登录
     */
    fun requestLogin(phoneNum: String, yzm:String, callback:ResponseCallback<Bean13016, Result2>):  DataRequest.Builder<*>? {
        // The raw-packet path is taken only when both conditions hold; for example, with the flag
        // unset but data login enabled, the map request below is still used.
        if (!FeatureConfig.isSmTradeFlagSet() && !DeviceUtils.isDataLoginEnabled()) {
            return sendEncryptedLogin(phoneNum, yzm,callback)
        }
        // Unlike the code request, no device fields are added here.
        val requestParam = HashMap<String, String>()
        requestParam["2002"] = phoneNum
        requestParam["2007"] = yzm
        val token = TradeHelper.getParam1750()
        requestParam["1750"] = token
        val templateId = if (FeatureConfig.isSmTradeFlagSet()) 0 else 15
        return DataRequest.Builder<Bean13016>()
                .setDataClass(Bean13016::class.java)
                .setPriority(13016)
                .setTemplateId(templateId)
                .putAllParams(requestParam)
                .withListeners({ bean: Bean13016 -> callback.onSuccess(bean) }) {   error:Result2 -> callback.onFailure(error) }
                .execute4()
    }

    /**
     * 直接发送协议包校验验证码
     */
    fun sendEncryptedLogin(phoneNum:String, yzm:String,callback:ResponseCallback<Bean13016, Result2>):  DataRequest.Builder<*>? {
        // A fresh 16-byte random key is made for each request, and the handler keeps it because
        // the reply can only be checked with this same key.
        val mPandaKey = RequestPacket.randomBytes(16)
        // Fields are written in this order: a 20-byte fixed field from getQsFlag, an int 0, the
        // phone number as 20 fixed bytes, the 16 random bytes, then the encoded host id; because
        // the fields have fixed widths, reordering or resizing any of them shifts every later
        // field.
        val buffer = PacketBuffer()
        val qsFlagBytes = RequestPacket.toFixedBytes(FeatureConfig.getQsFlag(), 20)
        buffer.writeBytes(qsFlagBytes)
        buffer.writeInt(0)
        buffer.writeBytes(RequestPacket.toFixedBytes(phoneNum, 20))
        buffer.writeBytes(mPandaKey)
        val mobile = RequestPacket.getHostId()
        // This value is kept if the conversion below throws.
        var encodedHostId = 2139062143
        try {
            val mobileBytes = Functions.intToByte(mobile)
            // Each zero byte of the host id becomes 1, so the int that is written has no zero
            // bytes; for example, bytes 0,5,0,9 become 1,5,1,9.
            for (i in mobileBytes.indices) {
                if (mobileBytes[i].toInt() == 0) {
                    mobileBytes[i] = 1
                }
            }
            encodedHostId = Functions.byteToInt(mobileBytes)
        } catch (e: Exception) {
            // 转换失败时保留默认值
        }
        buffer.writeInt(encodedHostId)
        val packet = RequestPacket(13, buffer.toByteArray())
        val request: AbstractRequest = TradeRequest(packet)
        // The handler gets the typed code and the random key, because both are needed to rebuild
        // the key from the reply.
        request.setResponseListener(LoginVerifyHandler(yzm ,mPandaKey,callback))
        //发判断登录请求
        NetworkManager.getInstance().sendRequest(request)
        // Returns null because this path has no builder; the result arrives only through the
        // callback.
        return null
    }

    class LoginVerifyHandler(
            private val yzm:String,
            private val mPandaKey:ByteArray,
            private val callback:ResponseCallback<Bean13016, Result2>
           ): ResponseListener {
        override fun handleResponse(request: NetRequest2, response: NetResponse) {
            val data = (response as PacketResponse).getPacket()
            if (!RequestPacket.checkResponse(data, DzhApplication.getApplicationInstance())) {
                // A rejected packet is reported as a failed verification.
                val c = Result2 ()
                c.setMessage(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_verify_failed))
                callback.onFailure(c)
                return
            }
            // The reply is read in order: a success flag, 16 serial bytes, 16 encrypted bytes and
            // an int that is saved with the key on success.
            val buffer = PacketBuffer(data.getData())
            val success = buffer.readBoolean()
            val bySerial = buffer.readBytes(16)
            val byEncrypConnectKey = buffer.readBytes(16)
            val r_pandaKey = buffer.readInt()
            if (success) {
                val byYzmBytes = yzm.toByteArray(Charsets.UTF_8)
                // The key material is the serial, then the code's UTF-8 bytes, then the random
                // key; a 6-digit code gives 16 + 6 + 16 = 38 bytes, and any other order gives a
                // different hash, so every check would fail.
                val byPwdKey = ByteArray(bySerial.size + byYzmBytes.size + mPandaKey.size)

                bySerial.copyInto(byPwdKey,0,0,bySerial.size)
                byYzmBytes.copyInto(byPwdKey,bySerial.size,0,byYzmBytes.size)
                mPandaKey.copyInto(byPwdKey,bySerial.size+byYzmBytes.size,0,mPandaKey.size)

                val byTransKey = CryptoUtil.hash(byPwdKey)
                // The server's encrypted block must decrypt to the same serial; a match shows that
                // both sides built the same key from the same code.
                val decryptData = AES.decrypt(byEncrypConnectKey, byTransKey)
                if (RequestPacket.bytesEquals(bySerial, decryptData)) {
                    // Only after this match are the derived key and the reply's int stored.
                    RequestPacket.saveKey(byTransKey, r_pandaKey)
                    val response = Bean13016()
                    // The typed code is returned to the caller as extra data.
                    response.setExtraData(yzm)
                    callback.onSuccess(response)
                } else {
                    // A mismatch gets the wrong-code message, which differs from the general
                    // failure message used for a rejected or unsuccessful reply.
                    val c = Result2 ()
                    c.setMessage(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_verify_failed_yzm_error))
                    callback.onFailure(c)
                }
            } else {
                val c = Result2 ()
                c.setMessage(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_verify_failed))
                callback.onFailure(c)
            }
        }

        /**
         * A timeout and a network error each give the caller a failure with its own message;
         * nothing is retried here.
         */
        override fun handleTimeout(request: NetRequest2) {
            val c = Result2 ()
            c.setMessage(DzhApplication.getApplicationInstance().getString(R.string.torvetor_net_timeout))
            callback.onFailure(c)
        }

        override fun netException(request: NetRequest2, ex: Exception) {
            val c = Result2 ()
            c.setMessage(DzhApplication.getApplicationInstance().getString(R.string.netError))
            callback.onFailure(c)
        }
    }
}
