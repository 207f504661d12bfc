package com.norleren.app.sync

import kotlinx.coroutines.Job

/**
 * Holds the [task] descriptor and the [Job] launched for it.
 */
class ManagerTaskHandle internal constructor(
    val task: ManagerTask,
    val job: Job,
)
