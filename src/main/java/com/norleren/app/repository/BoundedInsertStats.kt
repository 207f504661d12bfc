/*
 * Value record grouping insert results, with field-based equality and copy from being a data
 * class.
 */
package com.norleren.app.repository

import kotlin.time.Duration

data class BoundedInsertStats(
    val freshKeys: Set<ProviderKey>,
    val commits: Int,
    val holdTotal: Duration,
    val holdMax: Duration,
)
