/*
 * Handles each progress callback of one download. The first call that reports a total checks free
 * disk space once and throws if it is short. Each call then updates a smoothed speed at most once
 * per second, publishes progress to the coordinator, and writes progress to the database. The Ref
 * fields carry this state from one call to the next.
 */
package com.norleren.app.models.offlinemedia

import com.norleren.app.ktor.DiskFullPrecheckException
import com.norleren.app.room.offlinemedia.OfflineMediaEntity
import kotlin.jvm.internal.Ref

private class RunOneResult(
    private val diskChecked: Ref.BooleanRef,
    private val coordinator: OfflineMediaCoordinator,
    private val lastSpeedMs: Ref.LongRef,
    private val lastSpeedBytes: Ref.LongRef,
    private val smoothedBps: Ref.ObjectRef<Long?>,
    private val entity: OfflineMediaEntity,
    private val lastPersistMs: Ref.LongRef,
    private val lastPersistBytes: Ref.LongRef,
) {
    suspend operator fun invoke(
        written: Long,
        total: Long?,
    ) {
        if (!diskChecked.element && total != null) {
            diskChecked.element = true
            val free = coordinator.repository.freeSpaceBytes()
            val remaining = (total - written).coerceAtLeast(0)
            // Require a 512 MiB margin on top of the remaining bytes.
            if (free != null && free < remaining + 512L * 1024 * 1024) {
                throw DiskFullPrecheckException("free=$free B < remaining=$remaining B + margin")
            }
        }
        val nowForSpeed = coordinator.nowMs()
        // A zero timestamp marks the first call, which only records a baseline, so no speed
        // appears until a second later.
        if (lastSpeedMs.element == 0L) {
            lastSpeedMs.element = nowForSpeed
            lastSpeedBytes.element = written
        } else if (nowForSpeed - lastSpeedMs.element >= 1_000) {
            val instantBps = (written - lastSpeedBytes.element) * 1000 / (nowForSpeed - lastSpeedMs.element)
            // Weights the old speed two to one against the new sample, e.g. old 900 and new 1200
            // give (1800 + 1200) / 3 = 1000 B/s.
            smoothedBps.element =
                smoothedBps.element
                    ?.let { (it * 2 + instantBps) / 3 }
                    ?: instantBps
            lastSpeedMs.element = nowForSpeed
            lastSpeedBytes.element = written
        }
        coordinator._activeProgress.value =
            OfflineMediaProgress(
                entity.id,
                written,
                total,
                smoothedBps.element,
            )
        val now = coordinator.nowMs()
        // Whichever comes first triggers the write, e.g. 9 MiB in one second still persists.
        if (now - lastPersistMs.element >= 2_000 || written - lastPersistBytes.element >= 8L * 1024 * 1024) {
            lastPersistMs.element = now
            lastPersistBytes.element = written
            coordinator.dao.updateProgress(entity.id, written, total, now)
        }
    }
}
