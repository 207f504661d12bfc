package com.norleren.app.models.creditentials

/** Where an M3U playlist comes from: a remote URL, or a local file picked on this device. */
enum class M3USourceMode { REMOTE_URL, LOCAL_FILE }
