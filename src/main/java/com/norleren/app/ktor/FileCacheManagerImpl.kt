/*
 * Implements the cache file operations over an Okio file system. Each call runs on the IO
 * dispatcher, so callers on any coroutine context do not block on disk access.
 */
package com.norleren.app.ktor

import com.norleren.app.utils.dispatchers.ioDispatcherMultiplatform
import kotlinx.coroutines.withContext
import okio.FileSystem
import okio.Path

class FileCacheManagerImpl(private val fileSystem: FileSystem) : FileCacheManagerInterface {

    override suspend fun exists(path: Path): Boolean = withContext(ioDispatcherMultiplatform) {
        fileSystem.exists(path)
    }

    override suspend fun deleteFile(path: Path) {
        withContext(ioDispatcherMultiplatform) {
            // The second argument is mustExist = false, so deleting a missing file is not an
            // error.
            fileSystem.delete(path, false)
        }
    }

    override suspend fun createDirectoryIfNeeded(dir: Path) {
        // With mustCreate = false, a directory that already exists is accepted without error.
        withContext(ioDispatcherMultiplatform) { fileSystem.createDirectories(dir, mustCreate = false) }
    }
}
