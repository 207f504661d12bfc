package com.norleren.app.billing

/**
 * Hand-off point where the platform side sets the [AppleStore]. Null until set.
 */
object AppleStoreBridge {
    /**
     * Stays null until the platform side assigns it, so every read must handle null.
     */
    var store: AppleStore? = null
}
