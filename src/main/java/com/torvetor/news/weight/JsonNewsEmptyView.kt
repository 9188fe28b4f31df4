/*
 * Empty-state view for news lists. It inflates a layout holding an image and a tip text. On each
 * skin change it reloads the image from the theme attribute, sets the no-data tip string and gives
 * the tip the same visibility the container itself has.
 */
package com.torvetor.news.weight

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import com.android.dazhihui.R
import com.torvetor.support.skinmanage.QMUISkinManager
import core.support.skin.handler.SkinChangeListener
import app.callback.skin.resource.util.SkinResourceUtils

/**
 * Only the three-argument constructor exists, so XML inflation, which calls the two-argument form,
 * cannot create this view.
 */
class JsonNewsEmptyView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), SkinChangeListener {
    private val imageView: ImageView
    private val tipView: TextView

    init {
        inflate(context, R.layout.torvetor_json_news_empty_view, this)
        imageView = findViewById(R.id.iv_image)
        tipView = findViewById(R.id.tv_tip)
    }

    override fun applySkin(manager: QMUISkinManager, skinId: Int, theme: Resources.Theme, attrCacheMap: SimpleArrayMap<String, Int>?) {
        imageView.setImageResource(SkinResourceUtils.getAttrResId(theme, R.attr.skin_iv_option_head_none))
        tipView.visibility = visibility
        tipView.text = context?.getString(R.string.news_home_request_nodata_tip)
    }

}
