package com.norleren.app.data.detail.unified

/**
 * One credited actor. [photoUrl] is set when a Wikidata cast entry with the same
 * normalized name has a photo. [webUrl] is that entry's Wikipedia article, or a
 * locale Wikipedia name search when there is none.
 */
data class CastMember(
    val name: String,
    val photoUrl: String?,
    val webUrl: String,
)
