/*
 * Five suspend queries read every stream of one category in one media source, each LEFT JOINed to
 * the programme table, and differ only in ORDER BY. A programme joins only when its channel_id
 * equals the stream's epg_channel_id and it starts at or before minTimestamp and stops at or after
 * maxTimestamp, so it must cover the whole window. Passing the same instant for both, say 1000,
 * keeps programmes with start <= 1000 <= stop. Streams with no such programme still appear with
 * null programme columns. A stream matching two programmes appears twice.
 */
package com.norleren.app.room.streamWithProgramme

import androidx.room.Dao
import androidx.room.Query

@Dao
interface StreamWithProgrammeDao {

    // children streams aus Category by CategoryId (Order Default)
    @Query(
        """SELECT * 
            FROM stream 
            LEFT JOIN programme 
                ON stream.epg_channel_id = programme.channel_id 
                AND programme.programmeStart <= :minTimestamp 
                AND programme.programmeStop >= :maxTimestamp 
            WHERE stream.media_source_id = :mediaSourceId 
                AND stream.category_id = :categoryId 
            ORDER BY LOWER(name) DESC 
            """
    )
    /**
     * Despite the default label, this sorts by lowercased name in descending order, so "apple" and
     * "Apple" tie and "zulu" comes before "Alpha".
     */
    suspend fun getStreamsWithProgrammeByCategory(
        mediaSourceId: Long,
        categoryId: Long,
        minTimestamp: Long,
        maxTimestamp: Long
    ): List<StreamWithProgrammeEntity>

    // children streams aus Category by CategoryId (Order Name Asc)
    @Query(
        """SELECT * 
            FROM stream
            LEFT JOIN programme 
                ON stream.epg_channel_id = programme.channel_id 
                AND programme.programmeStart <= :minTimestamp 
                AND programme.programmeStop >= :maxTimestamp 
            WHERE stream.media_source_id = :mediaSourceId 
                AND stream.category_id = :categoryId 
            ORDER BY name ASC COLLATE LOCALIZED
            """
    )
    /**
     * COLLATE LOCALIZED uses the device locale's collation, so accented names sort next to their
     * base letters instead of by raw code point.
     */
    suspend fun getStreamsWithProgrammeByCategoryNameAsc(
        mediaSourceId: Long,
        categoryId: Long,
        minTimestamp: Long,
        maxTimestamp: Long
    ): List<StreamWithProgrammeEntity>

    // children streams aus Category by CategoryId (Order Name Desc)
    @Query(
        """SELECT * 
            FROM stream 
            LEFT JOIN programme 
                ON stream.epg_channel_id = programme.channel_id 
                AND programme.programmeStart <= :minTimestamp 
                AND programme.programmeStop >= :maxTimestamp 
            WHERE stream.media_source_id = :mediaSourceId 
                AND stream.category_id = :categoryId 
            ORDER BY name DESC COLLATE LOCALIZED
        """
    )
    /**
     * Same locale-aware collation as the ascending query, with the order reversed.
     */
    suspend fun getStreamsWithProgrammeByCategoryNameDesc(
        mediaSourceId: Long,
        categoryId: Long,
        minTimestamp: Long,
        maxTimestamp: Long
    ): List<StreamWithProgrammeEntity>


    // children streams aus Category by CategoryId (Order Most Played)
    @Query(
        """SELECT * 
            FROM stream 
            LEFT JOIN programme 
                ON stream.epg_channel_id = programme.channel_id 
                AND programme.programmeStart <= :minTimestamp 
                AND programme.programmeStop >= :maxTimestamp 
            WHERE stream.media_source_id = :mediaSourceId 
                AND stream.category_id = :categoryId 
            ORDER BY viewCount DESC
            """
    )
    /**
     * Highest viewCount first. SQLite sorts NULL below every value, so rows with a null count come
     * last, and the order among ties is unspecified.
     */
    suspend fun getStreamsWithProgrammeByCategoryMostPlayed(
        mediaSourceId: Long,
        categoryId: Long,
        minTimestamp: Long,
        maxTimestamp: Long
    ): List<StreamWithProgrammeEntity>

    // children streams aus Category by CategoryId (Order Last Played)
    @Query(
        """SELECT * 
            FROM stream 
            LEFT JOIN programme 
                ON stream.epg_channel_id = programme.channel_id 
                AND programme.programmeStart <= :minTimestamp 
                AND programme.programmeStop >= :maxTimestamp 
            WHERE stream.media_source_id = :mediaSourceId 
                AND stream.category_id = :categoryId 
            ORDER BY lastViewedAt DESC
            """
    )
    /**
     * Most recent lastViewedAt first. Because of the descending sort, streams never viewed (NULL)
     * come last.
     */
    suspend fun getStreamsWithProgrammeByCategoryLastPlayed(
        mediaSourceId: Long,
        categoryId: Long,
        minTimestamp: Long,
        maxTimestamp: Long
    ): List<StreamWithProgrammeEntity>
}
