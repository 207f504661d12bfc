package com.norleren.app.repository

/**
 * A provider item already present in the database whose stored `feed_order` differs from the order
 * the incoming snapshot reports, produced by [ProviderSyncRepository.diffProviderItems]. Only the
 * `feed_order` of the row identified by [rowId] needs updating.
 */
data class ProviderReposition(val rowId: Long, val feedOrder: Double)
