/*
 * Registers a LookFaceManagerApi provider under an ARouter path. It reports support and enablement
 * as constantly true, has an empty init, and answers the light and dark typeface questions by
 * delegating to ThemeManager.
 */
package app.ixmetra.typeface

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route

import app.ThemeManager

import torvetor.api.set.LookFaceManagerApi

@Route(path = "/app/TypeFaceManagerApi")
class TypeFaceManagerImpl : LookFaceManagerApi {
    override fun init(context: Context?) {}
    override fun isSupported(): Boolean = true
    override fun isEnabled(): Boolean = true
    override fun isLightTypeFace(): Boolean {
        return ThemeManager.isLightTypeFace()
    }

    override fun isDarkTypeFace(): Boolean {
        return ThemeManager.isDarkTypeFace()
    }
}
