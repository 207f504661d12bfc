package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.models.offlinemedia.OfflineMediaPurge
import com.norleren.app.sync.CredentialSyncGate
import com.norleren.app.sync.FinishedTypeRegistry
import com.norleren.app.sync.SyncTrigger
import io.ktor.client.plugins.ResponseException
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException

class ManagerRepository(
    private val categoryRepository: CategoryRepository,
    private val streamRepository: StreamRepository,
    private val vodRepository: VodRepository,
    private val serieRepository: SerieRepository,
    private val programmeRepository: ProgrammeRepository,
    private val playlistRepository: PlaylistRepository,
    private val syncGate: CredentialSyncGate,
    private val offlineMediaPurge: OfflineMediaPurge,
    internal val finishedTypes: FinishedTypeRegistry,
) {

    private val log = Logger.withTag("ManagerRepositoryKT")

    private val _partialErrorActionable = MutableStateFlow(false)

    /** Per-layer state, one flow per [ContentType]. */
    private val stateByType: Map<ContentType, MutableStateFlow<ManagerState>> = mapOf(
        ContentType.CHOICE_CATEGORY to MutableStateFlow<ManagerState>(ManagerState.Pending(0f)),
        ContentType.CHOICE_CHANNEL  to MutableStateFlow<ManagerState>(ManagerState.Inactive(0)),
        ContentType.CHOICE_VOD      to MutableStateFlow<ManagerState>(ManagerState.Inactive(0)),
        ContentType.CHOICE_SERIE    to MutableStateFlow<ManagerState>(ManagerState.Inactive(0)),
        ContentType.CHOICE_PLAYLIST to MutableStateFlow<ManagerState>(ManagerState.Inactive(0)),
        ContentType.CHOICE_EPG      to MutableStateFlow<ManagerState>(ManagerState.Inactive(0)),
    )

    /** Logs [throwable] according to its kind. */
    private fun handleThrowable(throwable: Throwable) {
        when (throwable) {
            is ResponseException -> {
                val status = throwable.response.status
                log.e("HTTP error ${status.value} ${status.description}")
            }
            else -> if (isOutOfMemory(throwable)) {
                log.e("💥 OutOfMemoryError: ${throwable.message}")
            } else {
                log.e("Unexpected error of type ${throwable::class.simpleName}: ${throwable.message}")
            }
        }
    }

    /** Removes every content layer of [credential] under the global sync lock. */
    suspend fun deleteAll(
        credential: CredentialType,
        updateGeneralState: Boolean = true,
    ) {
        syncGate.withGlobalLock {
            // All layers are deleted inside one writer transaction.
            inWriterTransaction {
                // The layers removed are exactly the keys of stateByType, including categories and
                // EPG.
                stateByType.keys.forEach { type ->
                    getRemovableForContentType(type).removeByMediaSource(credential.mediaSourceId)
                }
            }

            // Here the purge runs after the row deletion has finished, while clearDatabase purges
            // before deleting.
            try {
                offlineMediaPurge.purgeAll()
            } catch (ce: CancellationException) {
                throw ce
            } catch (ignored: Throwable) {
                // A failed media purge must not abort the catalogue wipe.
            }

            finishedTypes.purge()

            // When false, the per-layer and general states keep their current values, and the
            // caller must reset them.
            if (updateGeneralState) {
                // One shared Inactive instance is assigned to every layer flow.
                val restart = ManagerState.Inactive()
                stateByType.values.forEach { it.value = restart }
                switchStateGeneral(restart)
            }
        }
    }

    /** Wipes the whole database and resets every state to inactive. */
    suspend fun clearDatabase() {
        syncGate.withGlobalLock {
            // Purge failures are ignored, cancellation is not.
            runCatching { offlineMediaPurge.purgeAll() }
                .onFailure { if (it is CancellationException) throw it }

            inWriterTransaction {
                stateByType.keys.forEach { type -> getRemovableForContentType(type).removeAll() }
            }

            finishedTypes.purge()

            stateByType.values.forEach { it.value = ManagerState.Inactive() }
            // Only clearDatabase resets this flag; deleteAll leaves it set.
            _partialErrorActionable.value = false
            switchStateGeneral(ManagerState.Inactive())
        }
    }

    /** Repository that deletes the rows of the given content type. */
    private fun getRemovableForContentType(type: ContentType = ContentType.CHOICE_CATEGORY): RemovableByMediaSource =
        when (type) {
            // Every key of stateByType must have a branch here, or the deletion throws
            // IllegalArgumentException.
            ContentType.CHOICE_CHANNEL -> streamRepository
            ContentType.CHOICE_VOD -> vodRepository
            ContentType.CHOICE_SERIE -> serieRepository
            ContentType.CHOICE_PLAYLIST -> playlistRepository
            ContentType.CHOICE_CATEGORY -> categoryRepository
            ContentType.CHOICE_EPG -> programmeRepository
            else -> throw IllegalArgumentException("Unsupported content type for deletion: $type")
        }

    private fun updateState(flow: MutableStateFlow<ManagerState>, state: ManagerState) {
        flow.value = state
    }

    /** Runs the sync jobs of [credential] under its per-media-source lock. */
    private suspend fun executeTheAsyncJobsParCredential(
        credential: CredentialType,
        force: Boolean,
        trigger: SyncTrigger,
    ) {
        syncGate.withLock(credential.mediaSourceId) {
            // Non-Xtream credentials download nothing but still go through markRefreshedIfNoError.
            if (credential is CredentialType.Xtream) {
                // Layers download one after another, in this order: channels, VOD, series, then
                // the guide.
                downloadCategoryThenItems(credential, ContentType.CHOICE_CHANNEL, stateByType.getValue(ContentType.CHOICE_CHANNEL))
                downloadCategoryThenItems(credential, ContentType.CHOICE_VOD, stateByType.getValue(ContentType.CHOICE_VOD))
                downloadCategoryThenItems(credential, ContentType.CHOICE_SERIE, stateByType.getValue(ContentType.CHOICE_SERIE))
                downloadGuide(credential, stateByType.getValue(ContentType.CHOICE_EPG))
            }
            markRefreshedIfNoError(credential)
        }
    }

    private companion object {
        /** Returns the title, or null when it is null or blank. */
        private fun String?.normalizeGroupTitle(): String? = this?.takeIf { it.isNotBlank() }

        /** Non-negative id built from the media source id (high bits) and the group title hash (low bits). */
        private fun stableCategoryIdFromGroupTitle(groupTitle: String?, mediaSourceId: Long): Long {
            // A null title maps to one fixed key, so all untitled groups of a source share a
            // single id.
            val key = groupTitle ?: "__uncategorized__"
            // Example: mediaSourceId 1 with a key hash of -1 gives 0x1_ffffffff (8589934591).
            // Masking the key hash to 32 bits keeps a negative hash from sign-extending over the
            // high half, and the final mask clears the sign bit so the id is never negative.
            return ((mediaSourceId.hashCode().toLong() shl 32) or (key.hashCode().toLong() and 0xffffffffL)) and
                0x7fffffffffffffffL
        }

        /** OOM detection via class name. */
        private fun isOutOfMemory(e: Throwable): Boolean =
            e::class.simpleName?.contains("OutOfMemory", ignoreCase = true) == true
    }
}
