// Stand-in for EventBus under its obfuscated name `c` (one of the two obfuscation maps in the tree):
// c.c() = EventBus.getDefault(), m(event) = post(event). Hands on to the real org.greenrobot:eventbus.
package org.greenrobot.eventbus

class c private constructor(private val bus: EventBus) {

    /** post */
    fun m(event: Any) = bus.post(event)

    companion object {
        private val default by lazy { c(EventBus.getDefault()) }

        /** getDefault */
        @JvmStatic
        fun c(): c = default
    }
}
