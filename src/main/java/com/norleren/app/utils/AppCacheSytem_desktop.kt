/*
 * Resolves the desktop cache directory on first access from userDataDirectory(), creates it if
 * absent, logs it and then reuses that same path for every cacheApp read.
 */
package com.norleren.app.utils

import co.touchlab.kermit.Logger
import com.norleren.app.room.userDataDirectory
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

// Java / Desktop (JVM)
/**
 * Dossier de cache de l'application (Java / Desktop).
 */
private val cacheAppPath: Path by lazy {
    val logger = Logger
        .withTag("CacheFolder : ")

    val cacheBaseDir = userDataDirectory().path.toPath()
    // Creating directories that already exist does not fail here.
    FileSystem.SYSTEM.createDirectories(cacheBaseDir)

    logger.d { cacheBaseDir.toString() }

    cacheBaseDir
}

val cacheApp: Path
    get() = cacheAppPath
