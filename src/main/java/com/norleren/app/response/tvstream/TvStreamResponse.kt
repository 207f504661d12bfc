/*
 * Holds one live TV stream entry decoded from JSON with kotlinx.serialization, as a subtype of
 * GenericDataResponse.
 */
package com.norleren.app.response.tvstream

import com.norleren.app.response.generic.FlexLongSerializer
import com.norleren.app.response.generic.GenericDataResponse
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the JSON decode to null instead of
 * failing. Property names serve unchanged as the JSON keys, and the five Long fields are decoded
 * with FlexLongSerializer rather than the default Long decoder.
 */
@Serializable
public data class TvStreamResponse(
    @Serializable(with = FlexLongSerializer::class)
    public val num: Long? = null,
    public val name: String? = null,
    public val stream_type: String? = null,
    @Serializable(with = FlexLongSerializer::class)
    public val stream_id: Long? = null,
    public val stream_icon: String? = null,
    public val epg_channel_id: String? = null,
    public val added: String? = null,
    public val is_adult: String? = null,
    public val category_id: String? = null,
    public val custom_sid: String? = null,
    @Serializable(with = FlexLongSerializer::class)
    public val tv_archive: Long? = null,
    public val direct_source: String? = null,
    @Serializable(with = FlexLongSerializer::class)
    public val tv_archive_duration: Long? = null,
    @Serializable(with = FlexLongSerializer::class)
    public val isfavorite: Long? = null,
) : GenericDataResponse()
