package com.norleren.app.models.license.v2

/**
 * Access this device has. [wire] is the licence state a signed verdict carries; NONE (no licence
 * held) and STALE (held but not verified) are decided locally and have none.
 */
enum class Access(val wire: String?) {
    NONE(null),
    STALE(null),
    PRO("pro"),
    SEATS_FULL("seats_full"),
    INACTIVE("inactive"),
    UNKNOWN("unknown");

    companion object {
        /** The access a verdict's state names, or null for a state this app does not know. */
        fun fromWire(state: String): Access? = entries.firstOrNull { it.wire != null && it.wire == state }
    }
}
