/*
 * Decodes an episodes field that arrives as a JSON object of string keys to episode arrays, as a
 * flat episode array, or as an array of episode arrays, returning a map from string keys to
 * episode lists. Objects keep their own keys, while both array forms are gathered under the single
 * key "episodes". Only decoding works; encoding writes nothing.
 */
package com.norleren.app.response.seriestream.detail.episodes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

object EpisodeMapOrListSerializer : KSerializer<Map<String, List<Episode>>> {
    private val episodeListSerializer = ListSerializer(Episode.serializer())
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("EpisodeMapOrListSerializer")

    override fun serialize(encoder: Encoder, value: Map<String, List<Episode>>) {
        // Serialization is not supported; nothing is written.
    }

    override fun deserialize(decoder: Decoder): Map<String, List<Episode>> {
        // JSON input is required because the shape is chosen by inspecting the raw element; any
        // other decoder throws SerializationException.
        val input = decoder as? JsonDecoder ?: throw SerializationException("Expected JsonDecoder.")
        val element = input.decodeJsonElement()
        return when (element) {
            is JsonObject -> element.mapValues {
                // A value that is not an array becomes an empty list instead of failing, so every
                // key of the object is kept.
                when (val value = it.value) {
                    is JsonArray -> input.json.decodeFromJsonElement(episodeListSerializer, value)
                    else -> emptyList()
                }
            }

            is JsonArray -> {
                when {
                    element.isEmpty() -> emptyMap()
                    // Only the first element decides the shape: if it is an array, each element is
                    // decoded as an episode list and flattened, so [[a,b],[c]] gives episodes
                    // [a,b,c].
                    element[0] is JsonArray -> {
                        val episodes = buildList {
                            element.forEach {
                                addAll(input.json.decodeFromJsonElement(episodeListSerializer, it))
                            }
                        }
                        mapOf("episodes" to episodes)
                    }

                    else -> {
                        val episodes = input.json.decodeFromJsonElement(episodeListSerializer, element)
                        mapOf("episodes" to episodes)
                    }

                }
            }

            else -> emptyMap()
        }
    }
}
