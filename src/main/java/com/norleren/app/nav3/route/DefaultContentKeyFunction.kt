package com.norleren.app.nav3.route

import androidx.navigation3.runtime.defaultContentKey

/**
 * Singleton function that maps an entry key to its default content key.
 */
internal object DefaultContentKeyFunction : Function1<Any, Any> {
    /**
     * Stateless, so one shared instance serves every caller that needs defaultContentKey as a
     * function value.
     */
    override fun invoke(it: Any): Any = defaultContentKey(it)
}
