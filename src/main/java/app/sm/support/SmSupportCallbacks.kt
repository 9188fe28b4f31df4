package app.sm.support

interface SmSupportCallbacks {
    fun onSuccess()
    fun onFailure()
}
