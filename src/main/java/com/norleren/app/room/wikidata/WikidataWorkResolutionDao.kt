/*
 * Declares Room access to WikidataWorkResolution rows. find returns the row matching
 * castFingerprint, kind and language, or null when none exists. upsert writes one entity and
 * updates it in place if its primary key already exists.
 */
package com.norleren.app.room.wikidata

import androidx.room3.Dao
import androidx.room3.Query
import androidx.room3.Upsert

@Dao
interface WikidataWorkResolutionDao {

    /**
     * Lookup by the full composite identity.
     */
    @Query(
        """
        SELECT * FROM WikidataWorkResolution
        WHERE castFingerprint = :castFingerprint AND kind = :kind AND language = :language
        LIMIT 1
        """,
    )
    suspend fun find(castFingerprint: String, kind: String, language: String): WikidataWorkResolutionEntity?

    @Upsert
    suspend fun upsert(entity: WikidataWorkResolutionEntity)
}
