package lib.callback

/**
 * A dialog button or dismiss action; implementers that only log may keep the empty body.
 */
interface ActionCallback {
    fun onAction() {}
}
