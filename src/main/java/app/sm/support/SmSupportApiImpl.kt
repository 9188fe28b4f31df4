/*
 * Registers this XlSmSupportApi implementation with ARouter under the path given in its Route
 * annotation.
 */
package app.sm.support

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route

import torvetor.api.sm.XlSmSupportApi

@Route(path = "/app/XlSmSupportApi")
class SmSupportApiImpl : XlSmSupportApi {

    override fun init(context: Context?) {

    }
}
