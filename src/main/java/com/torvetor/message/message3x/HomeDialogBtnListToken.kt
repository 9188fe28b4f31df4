/*
 * Gson TypeToken subclass that keeps the runtime type List<HomeDialogBtnBean> for parsing popup
 * button JSON.
 */
package com.torvetor.message.message3x

import com.torvetor.home.home.bean.HomeDialogBtnBean
import com.google.gson.reflect.TypeToken

class HomeDialogBtnListToken : TypeToken<List<HomeDialogBtnBean>>(){
}
