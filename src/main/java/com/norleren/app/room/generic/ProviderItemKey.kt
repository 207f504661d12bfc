package com.norleren.app.room.generic

/** Compact projection of an item's id, itemId and categoryId. */
data class ProviderItemKey(val id: Long, val itemId: Int, val categoryId: Long?)
