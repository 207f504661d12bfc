package com.norleren.app.room.mediasource

import androidx.room3.Dao
import androidx.room3.Insert
import androidx.room3.Query

/**
 * Data Access Object for performing database operations on the `media_source` table.
 */
@Dao
interface MediaSourceDao {

    /**
     * Inserts a new [MediaSourceEntity] into the database.
     * If a row with the same primary key already exists, the insert is aborted.
     *
     * @param entity The media source to insert.
     * @return The new row ID assigned by SQLite.
     */
    @Insert
    suspend fun insert(entity: MediaSourceEntity): Long

    /**
     * Deletes the media source with the given [id] from the database.
     *
     * @param id The ID of the media source to delete.
     */
    @Query("DELETE FROM media_source WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Returns the [MediaSourceEntity] associated with the given ID, or null if not found.
     */
    @Query("SELECT * FROM media_source WHERE id = :id LIMIT 1")
    suspend fun findById(id: Long): MediaSourceEntity?

    /**
     * Deletes all media sources from the database.
     */
    @Query("DELETE FROM media_source")
    suspend fun deleteAll()

}
