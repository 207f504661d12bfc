package com.norleren.app.repository

/**
 * Identity of a provider item within a single media source's result set, keyed by
 * `(itemId, categoryId)`. The same item can appear under several categories, so pairing it
 * with [categoryId] makes each occurrence unique within a source.
 */
data class ProviderKey(val itemId: Int, val categoryId: Long?)
