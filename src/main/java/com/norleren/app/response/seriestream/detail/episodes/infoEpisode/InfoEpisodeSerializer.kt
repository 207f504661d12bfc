package com.norleren.app.response.seriestream.detail.episodes.infoEpisode

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

object InfoEpisodeSerializer : KSerializer<InfoEpisode> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Info")

    // Serialization is intentionally a no-op; this serializer is only used for reading.
    override fun serialize(encoder: Encoder, value: InfoEpisode) {
    }

    override fun deserialize(decoder: Decoder): InfoEpisode {
        // Inspecting the raw element needs the Json format, so any other decoder is rejected here
        // rather than misreading the input.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonDecoder.")

        // Reading the whole element first lets its shape be checked before choosing how to decode
        // it.
        val element = jsonDecoder.decodeJsonElement()
        // Objects are decoded with the same Json instance, so its configuration still applies.
        return when (element) {
            is JsonObject -> jsonDecoder.json.decodeFromJsonElement(InfoEpisode.serializer(), element)
            // An array in place of the object means no info; fall back to defaults.
            is JsonArray -> InfoEpisode()
            else -> throw SerializationException("Unexpected type for Info.")
        }
    }
}
