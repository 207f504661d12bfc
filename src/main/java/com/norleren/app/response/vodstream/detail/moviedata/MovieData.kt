/*
 * Holds one decoded movie entry. Each field defaults to null, so a missing JSON key leaves that
 * field null.
 */
package com.norleren.app.response.vodstream.detail.moviedata

import kotlinx.serialization.Serializable

@Serializable
data class MovieData(
    val stream_id: Int? = null,
    val name: String? = null,
    val added: String? = null,
    val category_id: String? = null,
    val container_extension: String? = null,
    val custom_sid: String? = null,
    val direct_source: String? = null,
)
