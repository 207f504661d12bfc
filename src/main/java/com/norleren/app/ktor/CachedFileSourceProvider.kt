/*
 * Opens a new buffered source over the fixed path on each call, so every caller reads from the
 * start.
 */
package com.norleren.app.ktor

import kotlinx.io.Source
import kotlinx.io.buffered
import kotlinx.io.files.FileSystem
import kotlinx.io.files.Path

class CachedFileSourceProvider(
    private val files: FileSystem,
    private val kxPath: Path,
) : () -> Source {
    override fun invoke(): Source {
        return files.source(kxPath).buffered()
    }
}
