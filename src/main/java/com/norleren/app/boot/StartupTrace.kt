package com.norleren.app.boot

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlin.random.Random
import kotlin.system.exitProcess
import kotlin.time.TimeSource

/**
 * Startup-performance instrumentation. Emits `STARTUPPERF` lines on the Kermit
 * logger (tag `StartupTrace`), one per phase, plus a one-time summary line.
 *
 * Every shared timestamp is kept in an atomic, so the object is safe to call
 * from any thread without locks.
 *
 * COLD vs. HOT: `mark`/`interactive` record each phase only once (first mark
 * wins). `foreground()`/`hot()` are the re-entrant counterpart and log on
 * every call, tagged with the foreground counter `fg=N`.
 */
internal object StartupTrace {
    private val log = Logger(config = Logger.config, tag = "StartupTrace")

    // Monotonic origin; initialized first so the process-start offset below
    // is measured against it.
    private val origin = TimeSource.Monotonic.markNow()

    // Time the process had already been running when this object was
    // initialized (0 when unavailable). Added once to every monotonic reading
    // so timestamps are relative to process start.
    private val originOffsetMs: Long = msSinceProcessStart() ?: 0L

    // Random 16-bit hex tag per process, so lines from one launch can be
    // grouped when several launches end up in the same log.
    private val session: String = Random.nextInt(0x10000).toString(16).padStart(4, '0')

    // First timestamp recorded per phase; updated lock-free with
    // compare-and-set, so a repeated mark of the same phase is a no-op.
    private val marks = atomic<Map<String, Long>>(emptyMap())

    // Timestamp of the previous logged line, shared by every kind of line so
    // that sincePrevMs always refers to the last line this object emitted.
    private val lastMs = atomic(0L)

    // Number of foreground() calls so far; reported as fg=N on hot lines.
    private val foregroundCount = atomic(0)

    // Guards the summary so it is emitted only once, even when interactive()
    // is called more than once or concurrently.
    private val summaryDone = atomic(false)

    /** Milliseconds since process start, measured on the monotonic clock. */
    private fun nowMs(): Long = originOffsetMs + origin.elapsedNow().inWholeMilliseconds

    /**
     * sincePrevMs is t minus the previous line's timestamp. For example, t=1200 after a line at
     * 900 gives sincePrevMs=300. The first line sees prev=0, so its sincePrevMs equals
     * sinceStartMs.
     */
    private fun line(phase: String, t: Long, prev: Long, detail: String): String {
        val base = "STARTUPPERF phase=$phase sinceStartMs=$t sincePrevMs=${t - prev} session=$session"
        return if (detail.isEmpty()) base else "$base $detail"
    }

    /** Record a cold-boot phase. Only the first mark of a phase is recorded and logged. */
    fun mark(phase: String, detail: String = "") {
        val t = nowMs()
        var first = false
        // update may rerun this lambda if another thread changes the map before the
        // compare-and-set lands; first is reset on each run and set only in the branch
        // that adds the phase.
        marks.update { cur ->
            first = false
            if (cur.containsKey(phase)) cur else { first = true; cur + (phase to t) }
        }
        // A phase that is already marked logs nothing and leaves lastMs unchanged.
        if (!first) return
        val prev = lastMs.getAndSet(t)
        log.i { line(phase, t, prev, detail) }
    }

    /**
     * Record a hot, re-entrant event. Logged on every call, with the current
     * foreground counter as `fg=N` in the detail; the counter is not advanced.
     */
    fun hot(phase: String, detail: String = "") {
        hotLine(phase, foregroundCount.value, detail)
    }

    /**
     * Record a `resumeOnStart` event and advance the foreground counter. The
     * counter is incremented before the line is written, so the line carries
     * the new value.
     */
    fun foreground(detail: String) {
        // incrementAndGet returns the new count, so the first foreground() logs fg=1, while hot()
        // calls made before it log fg=0.
        hotLine("resumeOnStart", foregroundCount.incrementAndGet(), detail)
    }

    private fun hotLine(phase: String, n: Int, detail: String) {
        val t = nowMs()
        val prev = lastMs.getAndSet(t)
        val fgDetail = if (detail.isEmpty()) "fg=$n" else "fg=$n $detail"
        log.i { line(phase, t, prev, fgDetail) }
    }

    /** Record the `interactive` phase and emit the one-time summary line. */
    fun interactive(top: String) {
        val t = nowMs()
        // Only the first interactive timestamp goes into the summary breakdown; later calls still
        // log their own t.
        marks.update { cur -> if (cur.containsKey("interactive")) cur else cur + ("interactive" to t) }
        val prev = lastMs.getAndSet(t)
        // The interactive line itself is logged on every call; only the
        // summary below is limited to once.
        log.i { line("interactive", t, prev, "top=$top") }
        // An AOT training run ends as soon as the app is interactive.
        if (java.lang.Boolean.parseBoolean(System.getProperty("compose.aot.training-run"))) {
            // This exits before the summary, so a training run never logs the summary line.
            exitProcess(0)
        }
        // Emit the summary exactly once across any number of interactive() calls.
        if (summaryDone.compareAndSet(expect = false, update = true)) {
            // Sorting by timestamp lists phases in the order they were reached. Each value is
            // milliseconds since process start, not the phase's own duration, e.g. aMs=120
            // bMs=850.
            val snap = marks.value.entries.sortedBy { it.value }
            val breakdown = snap.joinToString(" ") { "${it.key}Ms=${it.value}" }
            log.i {
                "STARTUPPERF phase=summary session=$session top=$top totalMs=$t $breakdown"
            }
        }
    }
}
