package com.norleren.app.room

import androidx.room3.RoomDatabase
import kotlin.time.Duration.Companion.minutes

/**
 * How long Room waits for a free pooled connection before failing. appDatabase() applies it.
 */
val CONNECTION_POOL_TIMEOUT = 2.minutes

/**
 * Drops and recreates all tables when migrating from any schema version 1 through 13.
 */
fun <T : RoomDatabase> RoomDatabase.Builder<T>.releaseMigrationPolicy(): RoomDatabase.Builder<T> =
    fallbackToDestructiveMigrationFrom(true, *IntArray(13) { it + 1 })
