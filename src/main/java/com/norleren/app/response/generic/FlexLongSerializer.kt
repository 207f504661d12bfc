/*
 * Decodes a nullable Long from JSON numbers, numeric strings or decimals through flexLong. It
 * writes the value back as a number, or as JSON null when absent. Unlike FlexIntSerializer, it
 * keeps unreadable input as null instead of substituting zero.
 */
package com.norleren.app.response.generic

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

object FlexLongSerializer : KSerializer<Long?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexLong", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Long? {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("This serializer can be used only with JSON source")
        // Decimals are truncated toward zero, so "-2.7" gives -2. Non-numeric text, objects and
        // arrays give null.
        return jsonDecoder.decodeJsonElement().flexLong()
    }

    override fun serialize(encoder: Encoder, value: Long?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeLong(value)
        }
    }
}
