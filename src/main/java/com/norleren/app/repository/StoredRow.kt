/*
 * Row record of hash, feed order and id; @PublishedApi lets public inline functions use this
 * internal class.
 */
package com.norleren.app.repository

@PublishedApi
internal class StoredRow(
    val hash: Int,
    val feedOrder: Double,
    val rowId: Long,
)
