package com.norleren.app.room

import androidx.room3.RoomDatabase

/**
 * Drops and recreates all tables when migrating from any schema version 1 through 13.
 */
fun <T : RoomDatabase> RoomDatabase.Builder<T>.releaseMigrationPolicy(): RoomDatabase.Builder<T> =
    fallbackToDestructiveMigrationFrom(true, *IntArray(13) { it + 1 })
