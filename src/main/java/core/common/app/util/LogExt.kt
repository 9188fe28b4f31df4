package core.common.app.util

import app.util.AppLogger

/** Writes this message and the error to the error log. */
fun String.logError(error: Throwable?) = AppLogger.logError(this, error)
