/*
 * Holds a file-private PrefsHelper, created on first access from the application instance.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.android.dazhihui.DzhApplication
import app.util.PrefsHelper

private val spUtil: PrefsHelper by lazy {
    PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
}
