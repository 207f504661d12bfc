/*
 * Holds one guide entry in programme_table, where id 0 lets Room assign the key on insert; it
 * matches a channel through mediaSourceId plus epg_channel_id.
 */
package com.norleren.app.room.programme

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "programme_table",

    )
data class ProgrammeEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val mediaSourceId: Long,
    val start: Long,
    val stop: Long,
    val epg_channel_id: String,
    val title: String?,
    val description: String?,
    val categories: String?,
    val episodeNums: String?,
)
