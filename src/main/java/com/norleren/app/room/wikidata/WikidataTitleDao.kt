/*
 * Declares the Room queries for WikidataTitle rows: find returns the one row matching tmdbId, kind
 * and language, or null, and upsert writes one row.
 */
package com.norleren.app.room.wikidata

import androidx.room3.Dao
import androidx.room3.Query
import androidx.room3.Upsert

@Dao
interface WikidataTitleDao {

    /**
     * Lookup by the full composite identity.
     */
    @Query(
        """
        SELECT * FROM WikidataTitle
        WHERE tmdbId = :tmdbId AND kind = :kind AND language = :language
        LIMIT 1
        """,
    )
    suspend fun find(tmdbId: String, kind: String, language: String): WikidataTitleEntity?

    @Upsert
    suspend fun upsert(entity: WikidataTitleEntity)
}
