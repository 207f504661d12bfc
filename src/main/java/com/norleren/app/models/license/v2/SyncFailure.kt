package com.norleren.app.models.license.v2

/** Why the last licence operation failed (see [Sync.Failed]). */
enum class SyncFailure { UNREACHABLE, CLOCK_SKEW, REJECTED, UNREADABLE, UNKNOWN_LICENCE }
