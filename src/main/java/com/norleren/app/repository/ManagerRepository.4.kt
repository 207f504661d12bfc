package com.norleren.app.repository

import co.touchlab.kermit.Logger
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.response.generic.GenericDataResponse
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.MutableStateFlow

class ManagerRepository(
    private val categoryRepository: CategoryRepository,
    private val streamRepository: StreamRepository,
    private val vodRepository: VodRepository,
    private val serieRepository: SerieRepository,
    private val playlistRepository: PlaylistRepository,
    private val log: Logger
) {

    private suspend fun replaceProviderCatalogue(
        mediaSourceId: Long,
        contentType: ContentType,
        categories: List<GenericDataResponse>,
        items: List<GenericDataResponse>,
        flow: MutableStateFlow<ManagerState>
    ) {
        // An unsupported type is rejected before the error handling below is reached.
        val itemRepository: ProviderSyncRepository = when (contentType) {
            ContentType.CHOICE_CHANNEL -> streamRepository
            ContentType.CHOICE_VOD -> vodRepository
            ContentType.CHOICE_SERIE -> serieRepository
            ContentType.CHOICE_PLAYLIST -> playlistRepository
            else -> throw IllegalArgumentException("Unsupported content type for provider sync: $contentType")
        }
        try {
            val diffMark = TimeSource.Monotonic.markNow()
            val diff = itemRepository.diffProviderItems(mediaSourceId, items)
            val diffDuration = diffMark.elapsedNow()

            val totalToWrite = diff.toWrite.size
            var written = 0

            val insertMark = TimeSource.Monotonic.markNow()
            // No time limit; inserts are committed every 500 items.
            val insertStats = insertItemsBounded(
                items = diff.toWrite,
                deadline = Duration.INFINITE,
                commitEveryItems = 500,
                repositionChunkSize = 2000,
                inTransaction = { block ->
                    inWriterTransaction(block)
                    if (totalToWrite > 0) {
                        // Progress is reported after each committed transaction as a fraction of
                        // changed items, e.g. 1000 written of 4000 gives 0.25; the zero check
                        // avoids dividing by zero when nothing changed.
                        updateState(flow, ManagerState.InsertingItems(written.toFloat() / totalToWrite))
                    }
                },
                insertBatch = { batch ->
                    itemRepository.insertProviderItems(mediaSourceId, batch)
                    written += batch.size
                }
            )
            val insertDuration = insertMark.elapsedNow()

            // Repositioning runs only after all inserts, with each 2000-item chunk in its own
            // transaction.
            diff.toReposition.chunked(2000).forEach { chunk ->
                inWriterTransaction {
                    itemRepository.repositionProviderItems(chunk)
                }
            }

            // Unchanged items are never rewritten, so their keys are added here to be passed to
            // finalizeProviderSync alongside the inserted ones.
            val freshKeys = insertStats.freshKeys + diff.unchangedKeys

            val finalizeMark = TimeSource.Monotonic.markNow()
            // Category replacement and finalization share one transaction so they commit or fail
            // together.
            inWriterTransaction {
                categoryRepository.removeProviderCategoriesByCredentialAndContentType(mediaSourceId, contentType)
                insertCategories(mediaSourceId, contentType, categories, flow)
                itemRepository.finalizeProviderSync(
                    mediaSourceId = mediaSourceId,
                    contentType = contentType,
                    freshStableIds = freshKeys
                )
            }
            val finalizeDuration = finalizeMark.elapsedNow()

            log.i(
                "SYNCPERF type=$contentType items=${items.size} existing=${diff.existingRows} " +
                    "changed=${diff.toWrite.size} unchanged=${diff.unchangedKeys.size} " +
                    "repositions=${diff.toReposition.size} " +
                    "diffMs=${diffDuration.inWholeMilliseconds} " +
                    "commits=${insertStats.commits} insertMs=${insertDuration.inWholeMilliseconds} " +
                    "finalizeMs=${finalizeDuration.inWholeMilliseconds} " +
                    "holdMaxMs=${insertStats.holdMax.inWholeMilliseconds} " +
                    "holdAvgMs=${if (insertStats.commits == 0) 0L else insertStats.holdTotal.inWholeMilliseconds / insertStats.commits}"
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general handler so it never goes through
            // handleError as a failure.
            throw e
        } catch (e: Exception) {
            handleError(flow, e)
            // The error is reported to the state flow and still rethrown to the caller.
            throw e
        }
    }
}
