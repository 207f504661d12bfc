package com.norleren.app.models.license.v2

import kotlinx.coroutines.sync.withLock

/**
 * Opens a purchase session, passing the stored subscription key only when
 * access is PRO, and records the new session id among the last five pending
 * ones. Retries once with a renewed device id when the server reports a
 * device key mismatch.
 */
internal suspend fun LicenseManager.runPurchaseSession(plan: String, lang: String?): PurchaseSessionResponse {
    val subKey = snapshot().subKey.takeIf { _lastAccess.value == Access.PRO }
    val start: suspend (String) -> PurchaseSessionResponse = { id: String ->
        api.startPurchaseSession(PurchaseSessionRequest(id, plan, lang, subKey))
    }
    val id = deviceId()
    val session = try {
        start(id)
    } catch (e: Exception) {
        if (!e.isDeviceKeyMismatch()) throw e
        // A failure on this second try propagates, whatever its cause.
        start(renewDeviceId(id))
    }
    mutex.withLock {
        // The snapshot is read under the lock so concurrent updates are not overwritten.
        val s = snapshot()
        // With five ids pending, adding a sixth drops the oldest.
        store.update(
            s.copy(pendingPurchaseSessionIds = (s.pendingPurchaseSessionIds + session.purchaseSessionId).takeLast(5))
        )
    }
    return session
}
