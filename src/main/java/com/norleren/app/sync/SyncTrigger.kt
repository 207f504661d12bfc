package com.norleren.app.sync

/** What started a sync: the background scheduler, or the user (first import, refresh now, retry). */
enum class SyncTrigger { BACKGROUND, MANUAL }
