/*
 * Decodes a series detail JSON object by hand: it requires a JSON decoder and a JSON object, pulls
 * the info, seasons and episodes members, and decodes each with its own serializer under the same
 * Json instance.
 */
package com.norleren.app.response.seriestream.detail

import com.norleren.app.response.seriestream.detail.episodes.EpisodeMapOrListSerializer
import com.norleren.app.response.seriestream.detail.seasons.SeasonMapOrListSerializer
import com.norleren.app.response.seriestream.detail.seriesInfo.SeriesInfo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

object SerieDetailResponseSerializer : KSerializer<SerieDetailResponse> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("SerieDetailResponseSerializer")
    
    override fun serialize(encoder: Encoder, value: SerieDetailResponse) {
        // TODO Not implemented
    }
    
    override fun deserialize(decoder: Decoder): SerieDetailResponse {
        // decodeJsonElement exists only on JsonDecoder, so any non-JSON format fails here.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonDecoder.")
        
        val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject
            ?: throw SerializationException("Expected JsonObject.")

        // All three keys must exist, or a SerializationException names the missing one; the check
        // runs in the order info, seasons, episodes.
        val infoElement = jsonObject["info"]
            ?: throw SerializationException("Missing 'info' in SerieDetailResponse JSON")
        val seasonsElement = jsonObject["seasons"]
            ?: throw SerializationException("Missing 'seasons' in SerieDetailResponse JSON")
        val episodesElement = jsonObject["episodes"]
            ?: throw SerializationException("Missing 'episodes' in SerieDetailResponse JSON")
        
        // Reusing jsonDecoder.json keeps the caller's Json settings for the nested parts.
        return SerieDetailResponse(
            info = jsonDecoder.json.decodeFromJsonElement(SeriesInfo.serializer(), infoElement),
            seasons = jsonDecoder.json.decodeFromJsonElement(SeasonMapOrListSerializer, seasonsElement),
            episodes = jsonDecoder.json.decodeFromJsonElement(EpisodeMapOrListSerializer, episodesElement)
        )
    }
}
