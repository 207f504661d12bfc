package com.norleren.app.repository

import com.norleren.app.room.programme.ProgrammeDao
import com.norleren.app.room.programme.ProgrammeEntity
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * Database access for EPG (programme listing) rows.
 */
class ProgrammeRepository(val myDao: ProgrammeDao) : RemovableByMediaSource {

    override suspend fun removeAllByMediaSource(mediaSourceId: Long) {
        myDao.deleteAllByCredentialId(mediaSourceId)
    }

    /**
     * Classifies freshly-parsed programmes against what's stored for this source. Scans stored rows
     * in keyset pages of [pageSize], hashing rather than equals-ing so the in-memory index stays
     * small. Fresh programmes with a matching hash are "unchanged" (skipped);
     * non-matching ones keep their stored id so the write is an update; leftover stored ids
     * are stale.
     */
    suspend fun diffEpg(
        mediaSourceId: Long,
        fresh: List<ProgrammeEntity>,
        pageSize: Int,
    ): EpgDelta {
        val storedByKey = HashMap<ProgrammeKey, StoredProgramme>()
        var lastId = 0L
        while (true) {
            val page = myDao.getRowsPage(mediaSourceId, lastId, pageSize)
            if (page.isEmpty()) break
            for (row in page) {
                // A later stored row with the same key replaces an earlier one, so only the last
                // id seen per key is kept.
                storedByKey[key(row)] = StoredProgramme(contentHash(row), row.id)
            }
            lastId = page.last().id
            // A short page means the source is exhausted, which saves one empty query.
            if (page.size < pageSize) break
        }
        // This counts distinct stored keys, which is fewer than rows when keys repeat.
        val existingRows = storedByKey.size

        val freshByKey = LinkedHashMap<ProgrammeKey, ProgrammeEntity>(fresh.size)
        for (p in fresh) {
            // If fresh programmes share a key, the last one wins but keeps the first one's
            // position in iteration order.
            freshByKey[key(p)] = p
        }

        val toWrite = ArrayList<ProgrammeEntity>()
        var unchanged = 0
        for ((key, p) in freshByKey) {
            // Removing matched keys leaves only stored programmes absent from the fresh list,
            // which become the stale ids.
            val stored = storedByKey.remove(key)
            when {
                stored == null -> toWrite += p
                stored.hash == contentHash(p) -> unchanged++
                else -> toWrite += p.copy(id = stored.id)
            }
        }
        val staleIds = storedByKey.values.map { it.id }
        return EpgDelta(toWrite, staleIds, existingRows, unchanged)
    }

    // Writes one micro-batch: rows carrying a stored id are updated, new rows are inserted.
    suspend fun writeChunk(chunk: List<ProgrammeEntity>) {
        // An id of 0 marks a row never stored; any other id came from the diff and is updated in
        // place.
        val (changed, brandNew) = chunk.partition { it.id != 0L }
        if (changed.isNotEmpty()) myDao.updateProgrammes(changed)
        if (brandNew.isNotEmpty()) myDao.insertProgrammes(brandNew)
    }

    /**
     * Applies an incremental EPG refresh: diffs [fresh] against the stored rows via [diffEpg],
     * then writes only the new and changed programmes through [runCommitted] and deletes the
     * vanished ones. Returns [EpgSyncStats] with the timing figures.
     */
    suspend fun applyEpg(
        mediaSourceId: Long,
        fresh: List<ProgrammeEntity>,
        runCommitted: suspend (suspend () -> Unit) -> Unit,
        commitChunk: Int = 2000,
        microBatch: Int = 500,
        onProgress: (Float) -> Unit,
    ): EpgSyncStats {
        val diffMark = TimeSource.Monotonic.markNow()
        val plan = diffEpg(mediaSourceId, fresh, 20000)
        val diffTook = diffMark.elapsedNow()

        val total = plan.toWrite.size
        var written = 0
        val insertMark = TimeSource.Monotonic.markNow()
        val report = insertItemsBounded(
            items = plan.toWrite,
            holdBudget = Duration.INFINITE,
            maxRowsPerCommit = commitChunk,
            microBatch = microBatch,
            runCommitted = { block ->
                runCommitted(block)
                if (total > 0) onProgress(written.toFloat() / total)
            },
            insertChunk = { chunk ->
                written += chunk.size
                writeChunk(chunk)
                emptySet()
            },
        )

        // Drop vanished programmes in batches of 900 ids.
        for (idBatch in plan.staleIds.chunked(900)) {
            // Each batch commits on its own. For example, 2000 stale ids give three deletes of
            // 900, 900 and 200.
            runCommitted { myDao.deleteByIds(idBatch) }
        }

        return EpgSyncStats(
            delta = plan,
            diffDuration = diffTook,
            commits = report.commits,
            insertDuration = insertMark.elapsedNow(),
            holdMax = report.holdMax,
        )
    }
}

/** Identity of a programme across syncs: its channel and time slot. */
private fun key(p: ProgrammeEntity) = ProgrammeKey(p.epg_channel_id, p.start, p.stop)

/** Hash of a programme's content without its row id, to tell a changed row from an unchanged one. */
private fun contentHash(p: ProgrammeEntity): Int = p.copy(id = 0).hashCode()
