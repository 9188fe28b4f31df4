/*
 * Checks and opens notification permission settings for this app. isNotificationEnabled asks
 * AppOpsManager, through reflection, whether the post-notification operation is allowed for the
 * app's uid and package. openAppSettings opens the system details page where the user can change
 * it.
 */
package app.jump

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import java.lang.reflect.Field
import java.lang.reflect.Method

object NotificationPermission {

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean {
        // Starts as true, so any failure in the reflective lookup or call reports notifications as
        // enabled.
        var flag = true
        try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid

            // checkOpNoThrow and OP_POST_NOTIFICATION are read via reflection
            val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.name)

            val checkOpNoThrowMethod: Method? = appOpsClass.getMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
            val opPostNotificationField: Field? = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")

            // The field is static, so the argument passed to get is ignored.
            val opPostNotificationValue = opPostNotificationField?.get(Int::class.java) as Int
            // Only MODE_ALLOWED counts as enabled; ignored, errored or default modes give false.
            flag = checkOpNoThrowMethod?.invoke(manager, opPostNotificationValue, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED

        } catch (ignored: Exception) { }
        return flag
    }


    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent()
        // NEW_TASK lets a non-activity context, such as the application, start the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }
}
