/*
 * Decodes an Int from JSON that may hold it as a number, a numeric string or a decimal, using
 * flexLong. Serializing writes a plain int. Only a JsonDecoder is accepted, because the raw
 * element must be read first.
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

object FlexIntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexInt", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Int {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("This serializer can be used only with JSON source")
        // Values outside Int range, JSON null, non-numeric text and non-primitives all become 0
        // instead of failing. For example, "3.9" gives 3 and "3000000000" gives 0.
        return jsonDecoder.decodeJsonElement().flexLong()?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt() ?: 0
    }

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }
}
