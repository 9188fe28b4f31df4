/*
 * Receives the outcome of the request from PswChangeValidator.buildChangeRequest: the parsed bean
 * on success, or a Result2 on failure.
 */
package app.trade.feature.pswchange.validate;

import com.torvetor.trade.pswchange.bean.Bean11106_11108_13070;

import d.c.a.s.response.Result2;

public interface RequestCallback {
        void onResult(Bean11106_11108_13070 response);
        void onFailure(Result2 error);
    }
