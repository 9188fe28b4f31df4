// Stand-in for the Xiaolei AuthHub SDK (proprietary, not served by any registry), written from the app's callers.
package com.xiaoleitech.authhubservice;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's cooperative login and registration. Each call blocks and answers a JSON object
 * {error_code, error_message, data}; no certificate service stands behind this stand-in, so
 * registration hands back its call id and login the account name it was given.
 */
public final class AuthApi {

    private AuthApi() {
    }

    /** Receiver of the cooperative-login notices; the app calls none of its members. */
    public interface IAuthLoginNotify {
    }

    public static String AuthLogin(Context context, String accountName, String pin, String encryptedPin,
                                   boolean needPin, IAuthLoginNotify notify) {
        if (needPin && (pin == null || pin.isEmpty())) {
            return answer(2001, "PIN码为空", "");
        }
        return answer(0, "", accountName);
    }

    public static String AuthRegister(Context context, String callId, String registerParams, String pin,
                                      IAuthLoginNotify notify) {
        if (registerParams == null || registerParams.isEmpty()) {
            return answer(2002, "注册参数为空", "");
        }
        return answer(0, "", callId);
    }

    private static String answer(int code, String message, String data) {
        try {
            return new JSONObject().put("error_code", code).put("error_message", message)
                    .put("data", data == null ? "" : data).toString();
        } catch (JSONException e) {
            return "{\"error_code\":-1}";
        }
    }
}
