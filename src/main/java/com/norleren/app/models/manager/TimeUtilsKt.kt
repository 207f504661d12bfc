package com.norleren.app.models.manager

import com.norleren.app.sync.SyncScheduling

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun isAllowedToExecute(lastRefreshSeconds: Long?, intervalHours: Int): Boolean {
    // Checked before the interval, so a first sync runs even with automatic refresh off.
    if (lastRefreshSeconds == null) return true
    // intervalHours <= 0 desactiva la actualización automática.
    if (intervalHours <= 0) return false
    val now = Clock.System.now().toEpochMilliseconds()
    // Stored timestamps are epoch seconds, so this converts them to match now in milliseconds.
    val lastExecutionTimeMillis = lastRefreshSeconds * 1000L
    val diff = now - lastExecutionTimeMillis
    // For example, 6 h is 21,600,000 ms before the slack is subtracted.
    val intervalMillis = intervalHours.toDuration(DurationUnit.HOURS).inWholeMilliseconds
    // Margen de tolerancia (ver GATE_SLACK_MS) por debajo del umbral exacto.
    return diff >= intervalMillis - SyncScheduling.GATE_SLACK_MS
}

/**
 * Diagnóstico de los criterios de tiempo: una línea con intervalo, último refresco,
 * edad en minutos y decisión.
 */
fun syncGateLog(kind: String, mediaSourceId: Long, lastRefreshSeconds: Long?, intervalHours: Int, force: Boolean, allowed: Boolean): String {
    val nowSec = Clock.System.now().epochSeconds
    // Whole minutes, rounded down, so 150 s gives 2.
    val ageMin = lastRefreshSeconds?.let { (nowSec - it) / 60 }
    return "gate[$kind id=$mediaSourceId] interval=${intervalHours}h lastRefresh=${lastRefreshSeconds ?: "null"} ageMin=${ageMin ?: "n/a"} force=$force allowed=$allowed"
}
