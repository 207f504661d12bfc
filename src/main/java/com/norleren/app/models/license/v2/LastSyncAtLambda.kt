/*
 * Ignores the Sync argument and returns the store's lastSyncAt, which may be null.
 */
package com.norleren.app.models.license.v2

class LastSyncAtLambda : suspend (LicenseStore, Sync) -> Long? {
    override suspend operator fun invoke(store: LicenseStore, sync: Sync): Long? = store.lastSyncAt
}
