/*
 * Empty-result panel for search that inflates one of two layouts depending on whether
 * TypeFaceManager reports elder mode, with the same body in all three constructors. Only the elder
 * layout gets a tap handler: its tvPhone text opens a fixed jump target through JumpHandler from
 * the activity that is currently tracked.
 */
package com.torvetor.home.search.weight

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.font.TypeFaceManager
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import com.android.dazhihui.R
import com.torvetor.pojo.JumpFunc

class SearchEmptyView : FrameLayout {
    constructor(context: Context) : super(context) {
        // The elder check runs once at construction, so a later mode change does not swap the
        // inflated layout.
        if (TypeFaceManager.isElder()) {
            inflate(getContext(), R.layout.torvetor_search_empty_layout_elder, this)
            // The findViewById result is used directly, so the elder layout must contain tvPhone.
            findViewById<TextView>(R.id.tvPhone).setOnClickListener { v ->
                onServiceClick(v)
            }
        } else {
            inflate(getContext(), R.layout.torvetor_search_empty_layout, this)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (TypeFaceManager.isElder()) {
            inflate(getContext(), R.layout.torvetor_search_empty_layout_elder, this)
            findViewById<TextView>(R.id.tvPhone).setOnClickListener { v ->
                onServiceClick(v)
            }
        } else {
            inflate(getContext(), R.layout.torvetor_search_empty_layout, this)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        if (TypeFaceManager.isElder()) {
            inflate(getContext(), R.layout.torvetor_search_empty_layout_elder, this)
            findViewById<TextView>(R.id.tvPhone).setOnClickListener { v ->
                onServiceClick(v)
            }
        } else {
            inflate(getContext(), R.layout.torvetor_search_empty_layout, this)
        }
    }

    private fun onServiceClick(v: View?) {
        // The activity comes from ActivityLifecycleTracker rather than from this view's context.
        // When no current activity is available, the tap is ignored.
        val activity: Activity? = ActivityLifecycleTracker.getCurrentActivity()
        if (activity != null) {
            JumpHandler.openJumpFunc(activity, JumpFunc("CS", "", "70609", ""))
        }
    }
}
