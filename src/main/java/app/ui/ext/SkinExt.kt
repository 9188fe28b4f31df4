package app.ui.ext

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvetor.support.skinmanage.QMUISkinManager
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** The skin attributes of one view: its text colour follows an attribute of the current skin's theme. */
class SkinBuilder internal constructor(private val view: View) : QMUISkinManager.OnSkinChangeListener,
    View.OnAttachStateChangeListener {
    private var textColorAttr = 0

    fun textColorAttr(attr: Int) {
        textColorAttr = attr
    }

    fun textColor(attr: Int) = textColorAttr(attr)

    fun setTextColorAttr(attr: Int) = textColorAttr(attr)

    /** An empty name clears the skin text colour, so a colour set by hand stays. */
    fun textColorName(name: String) {
        if (name.isEmpty()) textColorAttr = 0
    }

    fun setTextColorKey(name: String) = textColorName(name)

    internal fun applySkin() {
        if (textColorAttr == 0 || view !is TextView) return
        val value = TypedValue()
        if (!QMUISkinManager.getInstance(view.context).currentTheme.resolveAttribute(textColorAttr, value, true)) return
        if (value.resourceId != 0) {
            view.setTextColor(ContextCompat.getColorStateList(view.context, value.resourceId))
        } else {
            view.setTextColor(value.data)
        }
    }

    override fun onSkinChange(manager: QMUISkinManager, oldSkin: Int, newSkin: Int) = applySkin()

    override fun onViewAttachedToWindow(v: View) =
        QMUISkinManager.getInstance(v.context).addSkinChangeListener(this)

    override fun onViewDetachedFromWindow(v: View) =
        QMUISkinManager.getInstance(v.context).removeSkinChangeListener(this)
}

private val builders = WeakHashMap<View, WeakReference<SkinBuilder>>()

/**
 * Sets the view's skin attributes in [block], applies them now and again on each skin change while the view is
 * attached. With [reset] the attributes set before are dropped first.
 */
fun <T : View> T.skin(reset: Boolean = false, block: SkinBuilder.() -> Unit): T {
    var builder = builders[this]?.get()
    if (builder == null || reset) {
        builder?.let {
            removeOnAttachStateChangeListener(it)
            it.onViewDetachedFromWindow(this)
        }
        builder = SkinBuilder(this)
        builders[this] = WeakReference(builder)
        addOnAttachStateChangeListener(builder)
        if (isAttachedToWindow) builder.onViewAttachedToWindow(this)
    }
    builder.block()
    builder.applySkin()
    return this
}
