/*
 * Identifies a programme by its channel, start and stop values.
 */
package com.norleren.app.repository

internal data class ProgrammeKey(val channel: String, val start: Long, val stop: Long)
