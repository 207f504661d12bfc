package com.norleren.app.commonClass

import okio.FileSystem

actual fun platformFileSystem(): FileSystem = FileSystem.SYSTEM

/**
 * True because FileSystem.SYSTEM writes to the host disk.
 */
actual val platformFileSystemPersists: Boolean = true
