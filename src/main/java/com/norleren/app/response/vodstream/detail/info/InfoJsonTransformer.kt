/*
 * Decodes an optional Info object from JSON, reading an empty array or an array led by null as
 * absent. Every other element, a plain JSON null included, goes to the nullable Info serializer,
 * which also does the encoding.
 */
package com.norleren.app.response.vodstream.detail.info

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull

object InfoJsonTransformer : KSerializer<Info?> {
    private val delegate = Info.serializer().nullable
    override val descriptor: SerialDescriptor get() = delegate.descriptor
    override fun deserialize(decoder: Decoder): Info?{
        val jsonInput = decoder as? JsonDecoder ?: throw SerializationException("Expected Json Input")
        val element = jsonInput.decodeJsonElement()
        // Any array led by something other than null, such as [{}], still reaches the delegate.
        if (element is JsonArray && (element.isEmpty() || element[0] is JsonNull)) {
            return null
        }else{
        return jsonInput.json.decodeFromJsonElement(delegate, element)
        }
    }
    override fun serialize(encoder: Encoder, value: Info?) {
        return delegate.serialize(encoder, value)
    }
}
