/*
 * Registers a PushManagerApi provider under an ARouter path. Its init does nothing, and
 * getActivity hands back whatever ActivityLifecycleTracker reports as current, which may be null.
 */
package app.ixmetra.push

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route

import app.jump.ActivityLifecycleTracker

import torvetor.api.push.PushManagerApi

@Route(path = "/app/PushManagerApi")
class PushManagerImpl : PushManagerApi {
    override fun init(context: Context?) {
    }

    override fun getActivity(): Activity? {
        return ActivityLifecycleTracker.getCurrentActivity()
    }

}
