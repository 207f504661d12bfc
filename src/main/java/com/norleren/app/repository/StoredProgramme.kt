/*
 * Holds a stored programme's id together with an Int hash.
 */
package com.norleren.app.repository

internal class StoredProgramme(
    val hash: Int,
    val id: Long,
)
