/*
 * Keeps one Restorer3 per NavKey class and passes a navigation target through the restorer
 * registered for its runtime class, or returns the target unchanged when none exists.
 */
package com.norleren.app.nav3

import com.norleren.app.nav3.key.NavKey

object RestorationRegistry3 {
    private val restorers = mutableMapOf<kotlin.reflect.KClass<out NavKey>, Restorer3<out NavKey>>()

    fun <T : NavKey> register(clazz: kotlin.reflect.KClass<T>, restorer: Restorer3<T>) {
        // Registering the same class again replaces the earlier restorer.
        restorers[clazz] = restorer
    }

    // Helper pour restaurer dynamiquement
    fun restoreFor(currentKey: NavKey, targetKey: NavKey): NavKey {
        // The lookup matches the exact runtime class only, so a restorer registered for a parent
        // class is not used for its subclasses.
        val restorer = restorers[targetKey::class] as? Restorer3<NavKey>
        return restorer?.restore(currentKey, targetKey) ?: targetKey
    }
}
