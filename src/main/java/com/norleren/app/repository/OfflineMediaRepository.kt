package com.norleren.app.repository

import androidx.paging.PagingData
import co.touchlab.kermit.Logger
import com.norleren.app.data.generic.dataItemGridType.ArchivePlayableStream
import com.norleren.app.data.generic.dataItemGridType.MyEpisode
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.data.generic.dataItemGridType.MyPlayableStream
import com.norleren.app.data.generic.dataItemGridType.MySerie
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.data.generic.dataItemGridType.PlayableEpisode
import com.norleren.app.data.offlinemedia.toArchivePlayableStream
import com.norleren.app.data.offlinemedia.toMyEpisode
import com.norleren.app.data.offlinemedia.toMyVod
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.offlinemedia.OfflineMediaLocalSource
import com.norleren.app.models.offlinemedia.OfflineMediaPurge
import com.norleren.app.models.offlinemedia.ts.TsNormalizeResult
import com.norleren.app.models.offlinemedia.ts.estimateExoPlayerDuration
import com.norleren.app.models.offlinemedia.ts.normalizeTsTimestamps
import com.norleren.app.repository.paging.pagedIndexedFlow
import com.norleren.app.room.offlinemedia.OfflineMediaDao
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import com.norleren.app.room.offlinemedia.OfflineMediaKind
import com.norleren.app.room.offlinemedia.OfflineMediaStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import okio.Path
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Rows live in dao. Their files sit under mediaRoot at the relative path stored in file_path,
 * which relativePathFor or relativePathForRecording build. Paths, purges and sweeps all resolve
 * against this one root.
 */
class OfflineMediaRepository(
    private val dao: OfflineMediaDao,
    private val fileSystem: okio.FileSystem,
    private val mediaRoot: Path,
) : OfflineMediaLocalSource, OfflineMediaPurge {

    private val log = Logger.withTag("OfflineMediaRepository")

    /**
     * Unlike the per-source flows below, this one lists rows of every source and status, 30 per
     * page.
     */
    fun getAllPagingDataFlow(): Flow<PagingData<OfflineMediaEntity>> = pagedIndexedFlow(
        startIndex = null,
        pageSize = 30,
        anchorIndexOf = { it.indexRow },
        sourceFactory = { dao.pagingSourceAll() },
        transform = { it.offline },
    )

    suspend fun getByBusinessKey(
        mediaSourceId: Long,
        kind: OfflineMediaKind,
        streamId: Int,
    ): OfflineMediaEntity? = dao.getByBusinessKey(mediaSourceId, kind, streamId)

    // Variante Flow du lookup, pour suivre l'etat de la ligne en direct.
    fun getByBusinessKeyFlow(
        mediaSourceId: Long,
        kind: OfflineMediaKind,
        streamId: Int,
    ): Flow<OfflineMediaEntity?> = dao.getByBusinessKeyFlow(mediaSourceId, kind, streamId)

    // Lookup de l'enregistrement d'emission passee : key =
    // (mediaSourceId, streamId, programmeStartSec) sur
    // OfflineMediaKind.LIVE_RECORDING.
    suspend fun getRecordingByBusinessKey(
        mediaSourceId: Long,
        streamId: Int,
        programmeStartSec: Long,
    ): OfflineMediaEntity? = dao.getRecordingByBusinessKey(mediaSourceId, streamId, programmeStartSec)

    // Episodes telecharges d'une serie.
    fun getForSerieFlow(mediaSourceId: Long, serieStreamId: Int): Flow<List<OfflineMediaEntity>> =
        dao.getForSerieFlow(mediaSourceId, serieStreamId)

    // Taille totale telechargee.
    fun totalDownloadedBytesFlow(): Flow<Long> = dao.totalDownloadedBytesFlow()

    // Emet quand la signature de structure de la table change. `drop(1)`
    // ignore la premiere emission (etat courant), puis debounce de 150 ms.
    fun structureChangedFlow(): Flow<Unit> = dao.observeStructureSignature()
        .distinctUntilChanged()
        .drop(1)
        .debounce(150L)
        .map { Unit }

    fun getOfflineVodPagingDataFlow(
        mediaSourceId: Long,
        startIndex: Int?,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int,
    ): Flow<PagingData<MyGenericDataItemGrid>> = pagedIndexedFlow(
        startIndex = startIndex,
        pageSize = pageSize,
        anchorIndexOf = { it.indexRow },
        sourceFactory = { dao.pagingSourceOfflineVod(mediaSourceId) },
        transform = { it.offline.toMyVod(it.indexRow) },
        prefetchMultiplier = prefetchMultiplier,
        initialLoadMultiplier = initialLoadMultiplier,
    )

    /**
     * One grid item per series, built from the row's serie fields. A missing cover becomes an
     * empty string.
     */
    fun getOfflineSeriesPagingDataFlow(
        mediaSourceId: Long,
        startIndex: Int?,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int,
    ): Flow<PagingData<MyGenericDataItemGrid>> = pagedIndexedFlow(
        startIndex = startIndex,
        pageSize = pageSize,
        anchorIndexOf = { it.indexRow },
        sourceFactory = { dao.pagingSourceOfflineSeries(mediaSourceId) },
        transform = { row ->
            MySerie(
                indexRow = row.indexRow,
                id = row.serieStreamId.toLong(),
                mediaSourceId = row.mediaSourceId,
                name = row.serieTitle,
                streamId = row.serieStreamId,
                cover = row.serieCover ?: "",
                contentType = ContentType.CHOICE_SERIE,
            )
        },
        prefetchMultiplier = prefetchMultiplier,
        initialLoadMultiplier = initialLoadMultiplier,
    )

    // Enregistrements d'emissions passees (LIVE_RECORDING), representes
    // comme des ArchivePlayableStream.
    fun getOfflineRecordingsPagingDataFlow(
        mediaSourceId: Long,
        startIndex: Int?,
        pageSize: Int,
        prefetchMultiplier: Int,
        initialLoadMultiplier: Int,
    ): Flow<PagingData<MyGenericDataItemGrid>> = pagedIndexedFlow(
        startIndex = startIndex,
        pageSize = pageSize,
        anchorIndexOf = { it.indexRow },
        sourceFactory = { dao.pagingSourceOfflineRecordings(mediaSourceId) },
        transform = { it.offline.toArchivePlayableStream() },
        prefetchMultiplier = prefetchMultiplier,
        initialLoadMultiplier = initialLoadMultiplier,
    )

    // Episodes telecharges (DONE) d'une serie donnee, convertis en MyEpisode.
    suspend fun getOfflineEpisodesForSerie(
        mediaSourceId: Long,
        serieStreamId: Int,
    ): List<MyEpisode> = dao.getDoneEpisodesForSerie(mediaSourceId, serieStreamId)
        .map { it.toMyEpisode() }

    // Lookup du chemin de lecture hors-ligne pour un item de la grille ;
    // renvoie null s'il n'y a pas de ligne DONE avec son fichier, l'appelant
    // se rabat alors sur le reseau. Cas recording : cle
    // (mediaSourceId, streamId, programmeStartSec).
    override suspend fun localPathFor(item: MyGenericDataItemGrid): String? {
        // Recordings are matched by programme start, so several recordings of one stream each
        // resolve to their own file.
        if (item is ArchivePlayableStream) {
            val row = dao.getRecordingByBusinessKey(
                mediaSourceId = item.mediaSourceId,
                streamId = item.streamId,
                programmeStartSec = item.programmeStartSec,
            )
            if (row == null) {
                log.d {
                    "localPathFor: no LIVE_RECORDING row for (src=${item.mediaSourceId}, " +
                        "stream=${item.streamId}, start=${item.programmeStartSec}) → network"
                }
                return null
            }
            return resolveDoneRowToFileUri(row)
        }
        // Type d'item → OfflineMediaKind. Un MyPlayableStream ne compte
        // que pour CHOICE_PLAYLIST (VOD).
        val (kind, streamId) = when (item) {
            is MyVod -> OfflineMediaKind.VOD to item.streamId
            is PlayableEpisode -> OfflineMediaKind.EPISODE to item.streamId
            is MyEpisode -> OfflineMediaKind.EPISODE to item.streamId
            else -> {
                if (item !is MyPlayableStream) return null
                // Unlike a missing row, these types return null without logging and without a
                // database query.
                if (item.contentType != ContentType.CHOICE_PLAYLIST) return null
                OfflineMediaKind.VOD to item.streamId
            }
        }
        // The lookup ignores status; resolveDoneRowToFileUri decides whether the row can be
        // played.
        val row = dao.getByBusinessKey(item.mediaSourceId, kind, streamId)
        if (row == null) {
            log.d {
                "localPathFor: no OfflineMedia row for (src=${item.mediaSourceId}, " +
                    "$kind, stream=$streamId) → network"
            }
            return null
        }
        return resolveDoneRowToFileUri(row)
    }

    private suspend fun resolveDoneRowToFileUri(row: OfflineMediaEntity): String? {
        // Rows that are not DONE are never served and are left in place; only the file check below
        // deletes a row.
        if (row.status != OfflineMediaStatus.DONE) {
            log.d { "localPathFor: row ${row.id} (${row.title}) status=${row.status} (not DONE) → network" }
            return null
        }
        // Une ligne DONE dont le fichier a disparu est supprimee, pour que
        // l'appel suivant ne resserve pas le meme orphelin.
        val absolute = absolutePathFor(row)
        // Only the final file is checked; a leftover .part file does not make the row playable.
        if (!fileSystem.exists(absolute)) {
            log.d { "localPathFor: DONE row ${row.id} (${row.title}) file missing → row deleted, fallback network" }
            // A failed delete is swallowed. The caller still gets null and falls back to the
            // network.
            runCatching { dao.deleteById(row.id) }
            return null
        }
        val abs = absolute.toString().replace('\\', '/')
        // Forme URI : un chemin Unix commence deja par '/', un chemin
        // Windows (`C:/...`) non.
        return if (abs.startsWith("/")) "file://$abs" else "file:///$abs"
    }

    suspend fun sweepOrphans() {
        // A single snapshot feeds both passes, so the row and file checks see the same set of
        // rows.
        val existing = dao.getAll()
        // Lignes DONE sans fichier.
        val orphanRows = existing.filter { row ->
            row.status == OfflineMediaStatus.DONE &&
                !fileSystem.exists(absolutePathFor(row))
        }
        // Example: 1,200 orphan rows make three deleteByIds calls, of 500, 500 and 200 ids.
        if (orphanRows.isNotEmpty()) {
            for (row in orphanRows) {
                log.d { "sweep: DONE row ${row.id} (${row.title}) without file → row deleted" }
            }
            // Suppression par lots de 500 ids.
            orphanRows.map { it.id }.chunked(500).forEach { batch ->
                dao.deleteByIds(batch)
            }
        }
        // Fichiers sans ligne. Les chemins connus incluent le fichier
        // partiel `.part` voisin de chaque ligne.
        if (!fileSystem.exists(mediaRoot)) return
        // Every row counts here, whatever its status, along with its sibling .part file. So a
        // download still in progress under 12/vod/345.mkv.part is never swept. The set comes from
        // the snapshot taken above, so it also holds rows just deleted as orphans, whose files are
        // absent anyway.
        val knownPaths = buildSet {
            for (row in existing) {
                val full = absolutePathFor(row)
                add(full)
                val parent = full.parent
                if (parent != null) {
                    add(parent / (full.name + ".part"))
                }
            }
        }
        // Symlinks are not followed, so the walk stays inside mediaRoot and never deletes files a
        // link points to outside it.
        for (candidate in fileSystem.listRecursively(mediaRoot, followSymlinks = false)) {
            // If metadata cannot be read, the entry is treated as not a regular file and is kept
            // rather than deleted.
            val isRegularFile = runCatching { fileSystem.metadata(candidate).isRegularFile }.getOrDefault(false)
            if (!isRegularFile) continue
            if (candidate in knownPaths) continue
            log.d { "sweep: orphan file $candidate → deleted" }
            // A failed delete is ignored; the file is still unknown and is tried again on the next
            // sweep.
            runCatching { fileSystem.delete(candidate) }
        }
    }

    // Supprime les lignes d'une source puis son dossier `mediaRoot/<mediaSourceId>`.
    // Un echec de suppression des lignes est journalise (CancellationException
    // relancee) et n'empeche pas la suppression du dossier.
    override suspend fun purgeForMediaSource(mediaSourceId: Long) {
        // runCatching also catches coroutine cancellation. The first onFailure rethrows it before
        // the log call, so a cancelled purge stops here instead of being logged as a failure and
        // going on to delete files.
        runCatching { dao.deleteAllByMediaSource(mediaSourceId) }
            .onFailure { if (it is CancellationException) throw it }
            .onFailure { log.e(it) { "purgeForMediaSource($mediaSourceId): row deletion failed" } }
        // This is the first segment of every path built by relativePathFor and
        // relativePathForRecording, so all kinds of one source go together.
        deleteDirBestEffort(mediaRoot / mediaSourceId.toString())
    }

    // Supprime toutes les lignes puis tout l'arbre `mediaRoot`, avec la meme
    // gestion d'erreur que `purgeForMediaSource`.
    override suspend fun purgeAll() {
        runCatching { dao.deleteAll() }
            .onFailure { if (it is CancellationException) throw it }
            .onFailure { log.e(it) { "purgeAll: row deletion failed" } }
        // mediaRoot itself is removed. sweepOrphans returns early while it is absent, and
        // freeSpaceBytes then measures its nearest existing ancestor.
        deleteDirBestEffort(mediaRoot)
    }

    // Suppression recursive sans propager l'erreur : elle est seulement
    // journalisee, les restes sont laisses au balayage des orphelins.
    private fun deleteDirBestEffort(dir: Path) {
        runCatching {
            if (fileSystem.exists(dir)) fileSystem.deleteRecursively(dir)
        }.onFailure {
            log.e(it) { "deleteRecursively failed for $dir (left to orphan sweep)" }
        }
    }

    // Chemin absolu d'une ligne sous mediaRoot. Aucun mkdirs ici.
    fun absolutePathFor(entity: OfflineMediaEntity): Path = mediaRoot / entity.file_path

    // Espace disque utilisable sur le volume de `mediaRoot` ; null si
    // aucun ancetre n'existe ou si la valeur est nulle.
    fun freeSpaceBytes(): Long? {
        // Remonte au premier ancetre existant, le dossier pouvant ne pas
        // encore etre cree.
        var current: File? = File(mediaRoot.toString())
        // Example: mediaRoot /a/b/c with only /a present measures the volume of /a.
        while (current != null && !current.exists()) {
            current = current.parentFile
        }
        // File.usableSpace reports 0 when the size cannot be read, so 0 becomes null rather than
        // "disk full".
        return current?.usableSpace?.takeIf { it > 0L }
    }

    // Recouture de la timeline d'un enregistrement TS deja telecharge.
    // Renvoie null si la ligne n'est pas un LIVE_RECORDING, si le fichier
    // est absent, ou si l'estimation par les bouts juge la timeline
    // seekable (le fichier n'est alors pas relu). Sinon, normalise les
    // timestamps du fichier et renvoie le resultat.
    fun repairRecordingTimeline(entity: OfflineMediaEntity): TsNormalizeResult? {
        if (entity.content_kind != OfflineMediaKind.LIVE_RECORDING) return null

        val absolute: Path = absolutePathFor(entity)
        if (!fileSystem.exists(absolute)) return null

        // This estimate looks only at the ends of the file. A full rewrite happens only when it
        // finds the timeline would not be seekable.
        val initial = fileSystem.estimateExoPlayerDuration(
            path = absolute,
            searchBytes = 2 * 1024 * 1024,
        )
        if (initial.wouldBeSeekable) {
            log.d {
                "timeline saine par les bouts (${initial.seconds} s) — recouture inutile, " +
                    "fichier non relu"
            }
            return null
        }

        log.d {
            "dur\u00e9e aberrante par les bouts (${initial.seconds}) — recouture compl\u00e8te"
        }

        return normalizeTsTimestamps(
            fileSystem = fileSystem,
            path = absolute,
        )
    }

    companion object {
        // Composition du chemin relatif (entity.file_path). Deterministe pour
        // (mediaSourceId, kind, streamId, container) ; extension vide → "mkv".
        @JvmStatic
        fun relativePathFor(
            mediaSourceId: Long,
            kind: OfflineMediaKind,
            streamId: Int,
            containerExtension: String,
        ): String {
            val kindDir = when (kind) {
                OfflineMediaKind.VOD -> "vod"
                OfflineMediaKind.EPISODE -> "episode"
                OfflineMediaKind.LIVE_RECORDING -> "live"
            }
            // Examples: " .MP4" gives "MP4", while "", "  " or "." give "mkv". Only one leading
            // dot is removed, so ".." gives ".".
            val ext = containerExtension.trim().removePrefix(".").ifEmpty { "mkv" }
            // Example: (12, EPISODE, 345, ".mp4") gives "12/episode/345.mp4". The when above has
            // no else, so a new OfflineMediaKind will not compile until it gets a folder.
            return "$mediaSourceId/$kindDir/$streamId.$ext"
        }

        // Composition du chemin relatif pour un enregistrement d'emission passee :
        // `<mediaSourceId>/live/<streamId>_<start>.ts`.
        @JvmStatic
        fun relativePathForRecording(
            mediaSourceId: Long,
            streamId: Int,
            programmeStartSec: Long,
        ): String = "$mediaSourceId/live/${streamId}_$programmeStartSec.ts"
    }
}
