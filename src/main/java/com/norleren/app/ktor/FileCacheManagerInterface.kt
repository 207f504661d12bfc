package com.norleren.app.ktor

import okio.Path

/**
 * All operations suspend; FileCacheManagerImpl runs each on the IO dispatcher.
 */
interface FileCacheManagerInterface {
    /**
     * Checks if a file exists at the given [path].
     */
    suspend fun exists(path: Path): Boolean

    /**
     * Deletes a file at the given [path].
     */
    suspend fun deleteFile(path: Path)

    /**
     * Creates [dir] and any missing parent directories.
     */
    suspend fun createDirectoryIfNeeded(dir: Path)
}
