/*
 * ARouter provider service exposing four Boolean queries: support, enabled state, and light or
 * dark typeface.
 */
package torvetor.api.set

import com.alibaba.android.arouter.facade.template.IProvider

interface LookFaceManagerApi : IProvider {
    fun isSupported(): Boolean
    fun isEnabled(): Boolean
    fun isLightTypeFace(): Boolean
    fun isDarkTypeFace(): Boolean
}
