package app.market.fragment

import com.android.dazhihui.ui.model.stock.JsonWarnVo
import d.i.c.v.a

/**
 * Adds no members; only fixes the element type to JsonWarnVo.AddWarnVo.
 */
class AddWarnVoAdapter : a<JsonWarnVo.AddWarnVo>() {}
