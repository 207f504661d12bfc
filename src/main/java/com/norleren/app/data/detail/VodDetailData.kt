/*
 * Holds optional detail fields for one item; every property defaults to null, so keys missing from
 * the input decode as null instead of failing.
 */
package com.norleren.app.data.detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name is the type discriminator used when GenericDetailData is serialized
 * polymorphically, whatever the package or class name.
 */
@Serializable
@SerialName("VodDetailData")
data class VodDetailData(
    val title: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val releaseYear: Int? = null,
    val director: String? = null,
    val actors: List<String>? = null,
    val country: String? = null,
    val duration: String? = null,
    val rating: Double? = null,
    val coverImageUrl: String? = null,
    val calculatedBackdropUrl: String? = null,
    val tmdbId: String? = null,
    val trailer: String? = null,
    val id: Int? = null
) : GenericDetailData
