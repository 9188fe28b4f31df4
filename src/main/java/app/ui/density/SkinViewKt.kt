/*
 * Creates a SkinBuilder, optionally seeds it with the view's string skin-value tag, runs the
 * caller's block on it, then passes the view and builder to SkinUtils.apply before calling commit.
 */
package app.ui.density

import android.view.View
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import com.android.dazhihui.R

/**
 * 为当前View设置皮肤值。
 *
 * @param isTagValueMode `true`时，先读取View上`R.id.qmui_skin_value`标记的字符串皮肤值。
 * @param block 用于配置准备好的`SkinBuilder`。
 */
inline fun View.applySkin(isTagValueMode: Boolean = false, block: SkinBuilder.() -> Unit) {
    SkinBuilder.create().run {
        if (isTagValueMode) {
            (getTag(R.id.qmui_skin_value) as? String)?.let {
                setTagValue(it)
            }
        }
        block()
        SkinUtils.apply(this@applySkin, this)
        commit()
    }
}
