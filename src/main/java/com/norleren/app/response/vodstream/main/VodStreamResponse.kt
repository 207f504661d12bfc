/*
 * Holds one video-on-demand stream entry decoded from JSON with kotlinx.serialization, where each
 * property is bound to its JSON key by @SerialName. The num and stream_id fields are decoded
 * through FlexIntSerializer, and both rating fields through RatingSerializer. The class extends
 * GenericDataResponse.
 */
package com.norleren.app.response.vodstream.main

import com.norleren.app.response.generic.FlexIntSerializer
import com.norleren.app.response.generic.GenericDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object that lacks a key still decodes: numbers fall back to
 * 0, required text to an empty string, and optional fields to null.
 */
@Serializable
data class VodStreamResponse(

    @SerialName("num")
    @Serializable(with = FlexIntSerializer::class)
    val num: Int = 0,

    @SerialName("name")
    val name: String = "",

    @SerialName("stream_type")
    val stream_type: String = "",

    @SerialName("stream_id")
    @Serializable(with = FlexIntSerializer::class)
    val stream_id: Int = 0,

    @SerialName("stream_icon")
    val stream_icon: String? = null,

    @SerialName("rating")
    @Serializable(with = RatingSerializer::class)
    val rating: Double? = null,

    @SerialName("rating_5based")
    @Serializable(with = RatingSerializer::class)
    val rating_5based: Double? = null,

    @SerialName("added")
    val added: String = "",

    @SerialName("is_adult")
    val is_adult: String? = null,

    @SerialName("category_id")
    val category_id: String? = null,

    @SerialName("container_extension")
    val container_extension: String = "",

    @SerialName("custom_sid")
    val custom_sid: String? = null,

    @SerialName("direct_source")
    val direct_source: String? = null

) : GenericDataResponse()
