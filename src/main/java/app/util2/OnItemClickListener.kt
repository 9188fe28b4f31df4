package app.util2

/**
 * 点击监听
 */
interface OnItemClickListener<in T> {
    /**
     * Both methods default to no-ops, so implementers override only the one they need.
     */
    fun onItemClick(
        t: T,
        position: Int
    ) {
    }

    fun onItemClick(t: T) {
        // Some implementers take the single-item click through onClick.
        onClick(t)
    }

    fun onClick(t: T) {
    }
}
