/*
 * Gives the desktop okio file system and says stored files persist.
 */
package com.norleren.app.commonClass

import okio.FileSystem

fun platformFileSystem(): FileSystem = FileSystem.SYSTEM

val platformFileSystemPersists: Boolean = true
