/*
 * Extends NavKeyWithSource so a key also carries a nullable query item grid.
 */
package com.norleren.app.nav3.key

import com.norleren.app.data.search.QueryItemGrid
import kotlinx.serialization.Serializable

@Serializable
sealed interface NavKeyReturningLazyWithSelection : NavKeyWithSource {
    val queryItemGrid: QueryItemGrid?
}
