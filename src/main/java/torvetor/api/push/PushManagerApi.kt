/*
 * ARouter provider service that hands out an Activity or null.
 */
package torvetor.api.push

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

interface PushManagerApi : IProvider {
    fun getActivity(): Activity?
}
