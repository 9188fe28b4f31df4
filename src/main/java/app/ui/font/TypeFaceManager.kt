/*
 * Keeps the current font face in memory and stores it as an int under the key "dzh_type_face". The
 * face getter loads the value on first use. The is checks all read face, so any of them can
 * trigger that load. The set methods call saveFace only when the face differs from currentFace,
 * and saveFace updates memory, writes the value and posts a TypeFaceEvent.
 */
package app.ui.font

import app.ThemeManager
import app.config.AppDatabase2
import app.event.TypeFaceEvent
import app.net.EventBus
import com.android.dazhihui.ui.screen.DzhTypeFace

object TypeFaceManager {

    @JvmField
    val instance = this

    @JvmField
    var currentFace: DzhTypeFace? = null

    @JvmStatic
    fun isElder(): Boolean = face == DzhTypeFace.ELDER

    @JvmStatic
    fun isLarge(): Boolean = face == DzhTypeFace.LARGE

    @JvmStatic
    fun isNormal(): Boolean = face == DzhTypeFace.NORMAL

    /** A face larger than the normal one (large or elder) is in use. */
    @JvmStatic
    fun isEnabled(): Boolean = !isNormal()

    /** The elder face shows the self-stock (option) pages of the new version. */
    @JvmStatic
    fun isOptionVersion(): Boolean = isElder()

    val face: DzhTypeFace
        get() {
            if (currentFace == null) {
                loadFace()
            }
            return currentFace!!
        }

    fun loadFace(): DzhTypeFace {
        val db = AppDatabase2.getInstance()
        currentFace = DzhTypeFace.transValueIntoKey(
            db.getIntOrDefault("dzh_type_face", DzhTypeFace.NORMAL.value))
        db.noop()
        return currentFace!!
    }

    fun setElder() {
        val face = DzhTypeFace.ELDER
        // Before the first load, currentFace is null, so any set call saves even if the stored
        // face already matches.
        if (currentFace != face) {
            // Only the elder face refreshes the theme, and it does so before saving.
            ThemeManager.getInstance().refresh()
            saveFace(face.value)
        }
    }

    fun setLarge() {
        val face = DzhTypeFace.LARGE
        if (currentFace != face) {
            saveFace(face.value)
        }
    }

    fun setNormal() {
        val face = DzhTypeFace.NORMAL
        if (currentFace != face) {
            saveFace(face.value)
        }
    }

    fun saveFace(value: Int) {
        currentFace = DzhTypeFace.transValueIntoKey(value)
        val db = AppDatabase2.getInstance()
        db.putInt("dzh_type_face", value)
        db.noop()
        // The event is posted after the write, so subscribers that read face or the store see the
        // new value.
        EventBus.post(TypeFaceEvent(face))
    }
}
