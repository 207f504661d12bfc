package com.norleren.app.sync

/**
 * Immutable value object describing a task to be executed by [SyncTaskCoordinator].
 */
data class ManagerTask(
    val id: Long,
    val kind: ManagerTaskKind,
    val trigger: SyncTrigger?,
    private val mediaSourceId: Long?,
    private val accountName: String?,
)
