/*
 * Downloads one URL to a local file by repeating single GET attempts until one finishes or a
 * failure is final. Each attempt reads the current `.part` size from disk as its resume offset,
 * picks a write path from the response status, and streams the body into the part file. The outer
 * loop in `download` turns each attempt's exception or `Attempt` value into a retry with backoff,
 * a permanent failure, or a finish that moves the part into place. The part file on disk is the
 * only resume state that attempts share.
 */
package com.norleren.app.ktor

import co.touchlab.kermit.Logger
import com.norleren.app.models.player.config.SourceUserAgent
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.room.offlinemedia.OfflineMediaErrorKind
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.utils.io.readAvailable
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * Resumable, range-aware byte downloader.
 * Writes into `<final>.part`, resuming via `Range` from the on-disk part,
 * and moves the part to the final path once it is complete.
 *
 * Resume policy: while each attempt writes ≥ 1 byte new, the retry budget
 * resets; attempts that add nothing consume it. A 200 on a nonzero offset
 * means the origin ignored Range, so the part is restarted from zero.
 */
internal class OfflineMediaDownloader(
  private val client: HttpClient,
  private val fileSystem: FileSystem,
) {

  private val log: Logger = Logger.withTag("OfflineMediaDownloader")

  /**
   * Each delete has its own `runCatching`, so a failure removing the final file still lets the
   * part be removed, and no error reaches the caller.
   */
  fun deleteArtifacts(finalPath: Path) {
    runCatching {
      if (fileSystem.exists(finalPath)) fileSystem.delete(finalPath)
    }
    runCatching {
      val part = partPathFor(finalPath)
      if (fileSystem.exists(part)) fileSystem.delete(part)
    }
  }

  suspend fun download(
    url: String,
    finalPath: Path,
    expectedTotalBytes: Long?,
    onProgress: suspend (downloaded: Long, total: Long?) -> Unit,
  ): OfflineMediaDownloadResult {
    val partPath = partPathFor(finalPath)
    // Makes sure the parent folder exists before any attempt opens the part file there.
    finalPath.parent?.let { fileSystem.createDirectories(it) }

    // Only the sanitized URL is logged.
    log.d { "download start: ${ErrorSanitizer.sanitizeUrl(url)} → $finalPath (part=${partSize(partPath)} B)" }

    // The offset is read again from disk on every call, so bytes kept by an earlier failed attempt
    // become the next resume point.
    suspend fun attemptOnce(): Attempt {
      val resumeOffset = partSize(partPath)
      return client.prepareGet {
        url(url)
        header(HttpHeaders.UserAgent, SourceUserAgent.current)
        // For example, a 1000-byte part sends `bytes=1000-`; an empty or missing part sends no
        // Range.
        if (resumeOffset > 0L) header(HttpHeaders.Range, "bytes=$resumeOffset-")
      }.execute { response ->
        log.d { "GET status=${response.status.value} resumeOffset=$resumeOffset contentLength=${response.contentLength()}" }
        when {
          response.status == HttpStatusCode.PartialContent -> {
            // A 206 must start exactly at our offset or the part is corrupt.
            val (rangeStart, rangeTotal) = parseContentRange(response.headers[HttpHeaders.ContentRange])
            // A missing or unparsable Content-Range yields a null start, which never equals the
            // offset, so it also discards the part; the thrown IOException is retried by the outer
            // loop from zero.
            if (rangeStart != resumeOffset) {
              if (fileSystem.exists(partPath)) fileSystem.delete(partPath)
              throw IOException("206 Content-Range start=$rangeStart != resume offset=$resumeOffset")
            }
            // Content-Range total, else resume offset plus body length.
            val total = rangeTotal ?: response.contentLength()?.plus(resumeOffset)
            writeBody(response, partPath, resumeOffset, total, onProgress)
          }

          response.status == HttpStatusCode.OK -> {
            if (resumeOffset > 0L) {
              // Origin ignored Range: restart from zero.
              log.w { "Range ignored (200) by ${ErrorSanitizer.sanitizeUrl(url)} — restarting from 0" }
              if (fileSystem.exists(partPath)) fileSystem.delete(partPath)
            }
            // The write starts at 0 into the same part file, and the body length alone is taken as
            // the total.
            writeBody(response, partPath, 0L, response.contentLength(), onProgress)
          }

          // A 416 is not resolved here; the outer loop decides whether the part is already
          // complete.
          response.status == HttpStatusCode.RequestedRangeNotSatisfiable -> Attempt.RangeNotSatisfiable

          else -> Attempt.HttpFailure(response.status.value)
        }
      }
    }

    var attemptsLeft = MAX_RETRIES
    var rangeNotSatisfiableSeen = false
    var totalAttempts = 0
    while (true) {
      // Compared with the part size after a failure to tell whether that attempt made forward
      // progress.
      val offsetBefore = partSize(partPath)
      val attempt = try {
        attemptOnce()
      } catch (cancellation: CancellationException) {
        // Cancellation is rethrown before the general catch, so it ends the download instead of
        // being counted as a retry.
        throw cancellation
      } catch (exception: Exception) {
        // Disk-full is permanent; distinguish it from transient drops.
        val isDiskFull = generateSequence<Throwable>(exception) { it.cause }.take(6).any {
          // Checks the exception and at most five of its causes, matching
          // `DiskFullPrecheckException` or any marker in the message, ignoring case.
          it is DiskFullPrecheckException || (it.message?.let { msg ->
            listOf("ENOSPC", "no space", "not enough space", "disk full", "insufficient")
              .any { marker -> msg.contains(marker, ignoreCase = true) }
          } == true)
        }
        if (isDiskFull) return OfflineMediaDownloadResult.Failed(OfflineMediaErrorKind.DISK_FULL, cause = exception)
        // Forward byte progress restores the retry budget; totalAttempts still
        // caps the overall number of attempts.
        if (partSize(partPath) > offsetBefore) {
          attemptsLeft = MAX_RETRIES
        }
        totalAttempts++
        if (totalAttempts >= MAX_TOTAL_ATTEMPTS) {
          log.e(exception) { "giving up after $totalAttempts resume attempts (${partSize(partPath)} B written)" }
          return OfflineMediaDownloadResult.Failed(OfflineMediaErrorKind.NETWORK, cause = exception)
        }
        // Because the reset above runs first, an attempt that added bytes never ends the download
        // at this check.
        if (attemptsLeft <= 0) return OfflineMediaDownloadResult.Failed(OfflineMediaErrorKind.NETWORK, cause = exception)
        // With a full budget of 3, successive failures without progress wait 1500, 3000 and 6000
        // ms, and the fourth returns NETWORK.
        val backoffAttempt = MAX_RETRIES - attemptsLeft
        attemptsLeft--
        val backoffMs = (INITIAL_BACKOFF_MS shl backoffAttempt).coerceAtMost(MAX_BACKOFF_MS)
        log.d { "resume in ${backoffMs}ms after: ${exception.message}" }
        delay(backoffMs)
        continue
      }

      when (attempt) {
        is Attempt.Completed -> {
          // Any earlier final file is removed first, so the completed part takes its place.
          if (fileSystem.exists(finalPath)) fileSystem.delete(finalPath)
          fileSystem.atomicMove(partPath, finalPath)
          log.d { "download done: $finalPath (${attempt.totalBytes} B)" }
          return OfflineMediaDownloadResult.Done(attempt.totalBytes)
        }

        is Attempt.HttpFailure -> return OfflineMediaDownloadResult.Failed(OfflineMediaErrorKind.HTTP, attempt.status)

        // Only the expected total can show that a 416 means the part is already complete; a null
        // or zero expected size skips that shortcut.
        Attempt.RangeNotSatisfiable -> {
          val partBytes = partSize(partPath)
          // Part already holds the whole expected asset.
          if (expectedTotalBytes != null && expectedTotalBytes > 0 && partBytes == expectedTotalBytes) {
            if (fileSystem.exists(finalPath)) fileSystem.delete(finalPath)
            fileSystem.atomicMove(partPath, finalPath)
            log.d { "download done via 416 (.part already complete): $finalPath ($partBytes B)" }
            return OfflineMediaDownloadResult.Done(partBytes)
          }
          // Retry once from zero, then give up.
          if (rangeNotSatisfiableSeen) return OfflineMediaDownloadResult.Failed(OfflineMediaErrorKind.HTTP, 416)
          // The flag is never cleared, so a second 416 anywhere later in this download is final.
          rangeNotSatisfiableSeen = true
          if (fileSystem.exists(partPath)) fileSystem.delete(partPath)
          continue
        }
      }
    }
  }

  /**
   * Returns the count of bytes now in the part, starting from `writeOffset`. It throws on a short
   * body, so callers only ever see `Completed` from here.
   */
  private suspend fun writeBody(
    response: HttpResponse,
    partPath: Path,
    writeOffset: Long,
    totalBytes: Long?,
    onProgress: suspend (Long, Long?) -> Unit,
  ): Attempt.Completed {
    val channel = response.bodyAsChannel()
    var written = writeOffset
    fileSystem.openReadWrite(partPath).use { handle ->
      handle.sink(writeOffset).buffer().use { sink ->
        val buffer = ByteArray(COPY_CHUNK_BYTES)
        while (true) {
          val read = channel.readAvailable(buffer, 0, buffer.size)
          if (read == -1) break
          // A zero-byte read is not end of stream, so the loop reads again.
          if (read == 0) continue
          sink.write(buffer, 0, read)
          written += read
          // Progress counts the bytes already in the part, so a resume from 1000 that reads 500
          // reports 1500.
          onProgress(written, totalBytes)
        }
      }
    }
    // A clean EOF below the declared length is a truncated body.
    if (totalBytes != null && written < totalBytes) {
      // The sink and handle are closed by now, so the bytes received stay in the part and the
      // retry resumes after them.
      throw IOException("Truncated body: $written / $totalBytes bytes")
    }
    return Attempt.Completed(totalBytes = written)
  }

  private sealed interface Attempt {
    data class Completed(val totalBytes: Long) : Attempt
    data class HttpFailure(val status: Int) : Attempt
    data object RangeNotSatisfiable : Attempt
  }

  /**
   * For example, `/media/a.mp4` maps to `/media/a.mp4.part`; a path with no parent fails on `!!`.
   */
  private fun partPathFor(finalPath: Path): Path {
    val parent = finalPath.parent!!
    return parent.resolve(finalPath.name + PART_SUFFIX)
  }

  private fun partSize(partPath: Path): Long = if (fileSystem.exists(partPath)) {
    // A filesystem that reports no size is treated as an empty part.
    fileSystem.metadata(partPath).size ?: 0L
  } else {
    0L
  }

  /** Parses a `Content-Range: bytes <start>-<end>/<total>` header into `[start, total]`. */
  private fun parseContentRange(value: String?): Pair<Long?, Long?> {
    if (value == null) return null to null
    val unit = value.trim().removePrefix("bytes").trim()
    // For `bytes 1000-4999/5000`, this gives `1000-4999` and `5000`, so the result is (1000,
    // 5000); text without `/` yields (null, null).
    val rangePart = unit.substringBefore('/', missingDelimiterValue = "")
    val totalPart = unit.substringAfter('/', missingDelimiterValue = "")
    val start = rangePart.substringBefore('-', missingDelimiterValue = "").trim().toLongOrNull()
    // An unknown total written as `*` becomes null.
    val total = totalPart.trim().takeIf { it.isNotEmpty() && it != "*" }?.toLongOrNull()
    return start to total
  }

  private companion object {
    /**
     * 64 KiB per read from the response channel.
     */
    const val COPY_CHUNK_BYTES = 64 * 1024
    const val PART_SUFFIX = ".part"
    /**
     * The per-stall retry budget, while the total-attempts limit caps exception retries across the
     * whole download.
     */
    const val MAX_RETRIES = 3
    const val MAX_TOTAL_ATTEMPTS = 50
    const val INITIAL_BACKOFF_MS = 1_500L
    const val MAX_BACKOFF_MS = 30_000L
  }
}
