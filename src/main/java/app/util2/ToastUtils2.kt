/*
 * Shows a short, centered toast, posting the work to the main looper when called from another
 * thread; a null context shows nothing on either path.
 */
package app.util2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast
import app.callback.log.core.Logger

/**
 * Toast工具类，非主线程调用时切换到主线程显示
 */
object ToastUtils2 {

    /**
     * 显示toast提示信息，默认是Toast.LENGTH_SHORT
     *
     * @param context
     * @param msg
     */
    @JvmStatic
    fun showToast(context: Context?, msg: String) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 主线程
                if (context != null) {
                    val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            } else {
                val handler = Handler(Looper.getMainLooper())
                // The try only covers posting; the toast itself is built later by showToastOnMain,
                // outside this catch.
                handler.post { showToastOnMain(context, msg) }
            }
        } catch (e: java.lang.Exception) {
            // Errors on the main-thread path are logged, not rethrown.
            Logger.log("CommonToastUtil", "showCustomToast Error ： $e")
        }
    }

    @JvmStatic
    fun show(context: Context?, msg: String) = showToast(context, msg)

    private fun showToastOnMain(context: Context?, msg: String) {
        if (context == null) return
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }


}
