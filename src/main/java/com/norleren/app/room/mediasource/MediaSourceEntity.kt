package com.norleren.app.room.mediasource

import androidx.room3.Entity
import androidx.room3.PrimaryKey

/**
 * Represents a media source in the database.
 *
 * - [credentialType] discriminates the kind of credential behind this source.
 * - [sourceId] identifies the source the credential belongs to.
 */
@Entity(
    tableName = "media_source",
    )
/**
 * An id of 0 marks an unsaved row. Insert replaces it with a generated id.
 */
data class MediaSourceEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val credentialType: String,
    val sourceId: Long,
)
