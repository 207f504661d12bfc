package com.norleren.app.sync

/**
 * Kind of a task run by [SyncTaskCoordinator]: a catalogue sync, or one of the interrupting
 * tasks that preempt it (delete a source, replace a source's data, clear everything).
 */
enum class ManagerTaskKind { SYNC, DELETE, REPLACE, CLEAR_ALL }
