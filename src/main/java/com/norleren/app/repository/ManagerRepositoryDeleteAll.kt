package com.norleren.app.repository

import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

/**
 * Wipes the local state that belongs to [credential]: the offline media of this source,
 * the rows of every catalog content type, the played stats, any downloaded M3U copy and
 * finally the credential itself.
 *
 * Each type's own UI state only moves to [ManagerState.Finished] once its own delete
 * actually succeeded. A failure while wiping a catalog type, or while removing the
 * credential through [credentialRepository], halts the sweep: the failing type's state
 * (and the general state, if [updateGeneralState] is set) moves to
 * [ManagerState.Exception] and the function returns normally without throwing.
 * Failures while purging offline media or played stats are ignored.
 *
 * A [CancellationException] is the one exception: it is rethrown immediately instead of
 * being treated as a failure worth reporting.
 */
internal suspend fun ManagerRepository.deleteAll(
    credential: CredentialType,
    updateGeneralState: Boolean = true,
) {
    if (updateGeneralState) {
        switchStateGeneral(ManagerState.Deleting())
    }

    try {
        offlineMediaPurge.purgeForMediaSource(credential.mediaSourceId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Best-effort: a failed purge of the offline media does not stop the row cleanup below.
    }

    // CHOICE_ACCOUNT is left out here because it is handled last, through credential removal. A
    // halted sweep therefore leaves the credential in place.
    val catalogTypes = ContentType.listContentToDelete
        .filter { contentType -> contentType != ContentType.CHOICE_ACCOUNT }

    for (contentType in catalogTypes) {
        // A type without a flow still has its rows removed; only its state updates are skipped.
        val contentFlow = runCatching { getFlowForContentType(contentType) }.getOrNull()
        contentFlow?.value = ManagerState.Deleting()
        try {
            val removable = getRemovableForContentType(contentType)
            // The lock is taken per type, not across the loop, so other writers can run between
            // types.
            writerMutex.withLock {
                removable.removeAllByMediaSource(
                    credential.mediaSourceId,
                )
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown before any state is touched, so it never shows up as an
            // Exception state.
            if (e is CancellationException) throw e

            contentFlow?.value = ManagerState.Exception(e)
            if (updateGeneralState) {
                switchStateGeneral(ManagerState.Exception(e))
            }
            // Returning here skips the remaining types, the played stats and the credential. The
            // reset to Inactive below is skipped too, so the Exception states stay visible.
            return
        }
        contentFlow?.value = ManagerState.Finished()
    }

    try {
        writerMutex.withLock {
            appDatabase.playedStatsDao().deleteByMediaSource(credential.mediaSourceId)
        }
        // Drop any offline M3U copy belonging to this wiped source too.
        if (credential is CredentialType.M3U) {
            m3uDownloader.deleteDownloadedCopy(credential.url)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Best-effort, like the offline media purge above.
    }

    val accountFlow = runCatching { getFlowForContentType(ContentType.CHOICE_ACCOUNT) }.getOrNull()
    accountFlow?.value = ManagerState.Deleting()
    try {
        writerMutex.withLock {
            credentialRepository.removeCredential(credential)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e

        accountFlow?.value = ManagerState.Exception(e)
        if (updateGeneralState) {
            switchStateGeneral(ManagerState.Exception(e))
        }

        return
    }
    accountFlow?.value = ManagerState.Finished()

    if (updateGeneralState) {
        switchStateGeneral(ManagerState.Finished())
    }

    finishedTypes.purge()
    // This runs only after full success. Every flow returns to Inactive, including the ones just
    // set to Finished.
    stateByType.values.forEach { it.value = ManagerState.Inactive() }
}
