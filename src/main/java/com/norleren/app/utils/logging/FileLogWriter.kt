/*
 * Buffers formatted log lines in a bounded channel and writes them from one background coroutine
 * to a size-rotated set of files. log builds a timestamped line and offers it without blocking.
 * The coroutine drains everything queued, sanitizes each line and appends the batch, rotating
 * first when log.txt has reached the size limit. install sets a sanitizing console writer and,
 * when the platform file system persists, adds a file writer on an IO scope.
 */
package com.norleren.app.utils.logging

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.platformLogWriter
import com.norleren.app.commonClass.platformFileSystem
import com.norleren.app.commonClass.platformFileSystemPersists
import com.norleren.app.models.player.error.ErrorSanitizer
import com.norleren.app.utils.cacheApp
import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okio.FileSystem
import okio.Path
import okio.buffer
import kotlin.time.Clock

/**
 * Writes logs to `directory/log.txt`, rotating when exceeding `maxFileBytes`.
 * Keeps last `keepFiles` files. Uses a lossy channel for write decoupling.
 */
class FileLogWriter(
    private val fileSystem: FileSystem,
    private val directory: Path,
    private val maxFileBytes: Long,
    private val keepFiles: Int,
    scope: CoroutineScope,
) : LogWriter() {

    /**
     * When 1024 lines are pending the oldest is dropped, so trySend in log never suspends on a
     * full buffer; bursts can lose lines.
     */
    private val queue = Channel<String>(
        capacity = 1024,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private fun getCurrent(): Path = directory.resolve("log.txt")

    init {
        scope.launch {
            val batch = ArrayList<String>(1024)
            while (isActive) {
                // receive suspends until a line arrives and throws once the channel is closed or
                // the scope is cancelled, which ends the loop.
                val first = try {
                    queue.receive()
                } catch (_: Throwable) {
                    break
                }
                batch.add(first)
                // Takes everything already queued without suspending, so a burst is written with
                // one file open.
                while (true) {
                    val next = queue.tryReceive().getOrNull() ?: break
                    batch.add(next)
                }
                // Write errors are swallowed so one failed batch does not stop the loop; its lines
                // are lost.
                runCatching { appendBatch(batch) }
                batch.clear()
            }
        }
    }

    override fun log(
        severity: Severity,
        message: String,
        tag: String,
        throwable: Throwable?,
    ) {
        val line = buildString {
            append(Clock.System.now())
            append(' ')
            append(severity.name.first())
            append(' ')
            append(tag)
            append(": ")
            append(message)
            if (throwable != null) {
                append(" | ")
                append(throwable::class.simpleName)
                append(": ")
                append(throwable.message)
                // Keeps only the first 12 trace lines, each trimmed and indented four spaces.
                throwable.stackTraceToString().lineSequence().take(12).forEach { append('\n').append("    ").append(it.trim()) }
            }
        }
        queue.trySend(line)
    }

    private fun appendBatch(lines: List<String>) {
        if (lines.isEmpty()) return
        fileSystem.createDirectories(directory)
        val size = runCatching { fileSystem.metadataOrNull(getCurrent())?.size ?: 0L }.getOrDefault(0L)
        // With keepFiles = 3: delete log.3.txt, move log.2.txt to log.3.txt and log.1.txt to
        // log.2.txt, then log.txt to log.1.txt, so the append below starts a fresh log.txt.
        if (size >= maxFileBytes) {
            // Remove oldest
            runCatching { fileSystem.delete(directory.resolve("log.${keepFiles}.txt")) }
            for (i in keepFiles - 1 downTo 1) {
                val src = directory.resolve("log.${i}.txt")
                if (fileSystem.exists(src)) {
                    runCatching { fileSystem.atomicMove(src, directory.resolve("log.${i + 1}.txt")) }
                }
            }
            runCatching { fileSystem.atomicMove(getCurrent(), directory.resolve("log.1.txt")) }
        }
        fileSystem.appendingSink(getCurrent()).buffer().use { sink ->
            for (i in lines) {
                // Falls back to the raw line when the sanitizer returns null.
                val out = ErrorSanitizer.sanitizeDiagnostic(i, maxLen = Int.MAX_VALUE) ?: i
                sink.writeUtf8(out)
                sink.writeUtf8("\n")
            }
        }
    }

    companion object {
        /**
         * Installs sanitized console logging and, where FileSystem persistence is available,
         * a sanitized rotating file sink under `cacheApp/logs`.
         */
        fun install(): FileLogWriter? {
            val console = SanitizingLogWriter(
                delegate = platformLogWriter(),
                minSeverity = if (System.getProperty("jpackage.app-path") != null) Severity.Info else Severity.Verbose,
            )
            Logger.setLogWriters(console)
            if (!platformFileSystemPersists) return null
            return runCatching {
                val fileWriter = FileLogWriter(
                    fileSystem = platformFileSystem(),
                    directory = cacheApp.resolve("logs"),
                    maxFileBytes = 512 * 1024 * 4,
                    keepFiles = 3,
                    scope = CoroutineScope(SupervisorJob() + ioDispatcherMultiplatform),
                )
                // Replaces the console-only list; if construction throws, null is returned and
                // console logging stays.
                Logger.setLogWriters(console, fileWriter)
                fileWriter
            }.getOrNull()
        }
    }
}
