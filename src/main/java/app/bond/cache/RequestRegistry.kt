/*
 * Keeps a response listener for each request in two concurrent maps. register stores the listener
 * under a generated key and links the request to that key; unregister follows that link and
 * removes both entries.
 */
package app.bond.cache

import app.net.packet.NetRequest2
import app.core.base.net.packet.ResponseListener
import java.util.concurrent.ConcurrentHashMap

object RequestRegistry {

    private val listeners = ConcurrentHashMap<String, ResponseListener>()
    private val keys = ConcurrentHashMap<NetRequest2, String>()

    fun register(request: NetRequest2, listener: ResponseListener): String {
        // The key joins the current millis and the request hash with an underscore, so millis 5
        // and hash 42 give "5_42".
        val key = System.currentTimeMillis().toString() + "_" + request.hashCode()
        listeners[key] = listener
        keys[request] = key
        return key
    }

    fun unregister(request: NetRequest2) {
        keys.remove(request)?.let { key ->
            listeners.remove(key)
        }
    }
}
