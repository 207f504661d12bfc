/*
 * Decodes a JSON list of strings. An empty array, or an array whose first element is null, becomes
 * an empty list. Everything else goes through the standard string-list serializer, which also
 * writes values back unchanged.
 */
package com.norleren.app.response.vodstream.detail.info

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull

object BackdropPathTransformer : KSerializer<List<String>> {
    private val delegate = ListSerializer(String.serializer())
    override val descriptor: SerialDescriptor get() = delegate.descriptor
    override fun deserialize(decoder: Decoder): List<String>{
        // Only JSON input is accepted, because the raw element must be inspected before it is
        // decoded; any other decoder throws.
        val jsonInput = decoder as? JsonDecoder ?: throw SerializationException("Expected Json Input")
        val element = jsonInput.decodeJsonElement()
        // Only the first element is checked, so [null, "a"] gives an empty list while ["a", null]
        // still reaches the delegate.
        if (element is JsonArray && (element.isEmpty() || element[0] is JsonNull)) {
            return emptyList()
        }
        return jsonInput.json.decodeFromJsonElement(delegate, element)
    }
    override fun serialize(encoder: Encoder, value: List<String>) {
        return delegate.serialize(encoder, value)
    }
}
