/*
 * Registers the push register API with ARouter under its path. init ignores its Context, and the
 * class adds nothing beyond that.
 */
package app.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import torvetor.TorvetorRegisterApi;

@Route(path = "/app/TorvetorPushRegisterApi")
public class PushRegisterApiImpl implements TorvetorRegisterApi {

    @Override
    public void init(Context context) {
    }

}
