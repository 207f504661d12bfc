package com.norleren.app.room.serie

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * One series of a source's catalogue (Serie table). An id of 0 on insert lets the database assign
 * the key; feedOrder keeps the provider's order inside a category.
 */
@Serializable
@Entity(tableName = "Serie")
data class SerieEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val mediaSourceId: Long,
    val num: Int,
    val name: String,
    val series_id: Int,
    val cover: String?,
    val plot: String?,
    val cast: String?,
    val director: String?,
    val genre: String?,
    val releaseDate: String?,
    val last_modified: String?,
    val my_rating: Double?,
    val backdrop_path: String?,
    val youtube_trailer: String?,
    val episode_run_time: String?,
    val category_id: Long?,
    val isfavorite: Boolean,
    val feedOrder: Double = 0.0,
)
