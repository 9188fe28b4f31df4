/*
 * Captures the generic type JsonWarnVo.AddWarnVo so Gson can deserialize JSON into it.
 */
package app.market.fragment

import com.android.dazhihui.ui.model.stock.JsonWarnVo
import com.google.gson.reflect.TypeToken

class AddWarnVoAdapter : TypeToken<JsonWarnVo.AddWarnVo>() {}
