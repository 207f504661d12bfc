/*
 * Reads and writes a nullable Double rating. Reading needs a JSON decoder and accepts the rating
 * either as a quoted string or as a bare number, falling back to 0.0 for other JSON shapes.
 */
package com.norleren.app.response.vodstream.main

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull

object RatingSerializer : KSerializer<Double?> {

    override val descriptor = PrimitiveSerialDescriptor("Rating", PrimitiveKind.DOUBLE)

    /**
     * A null rating is written as JSON null, not as 0.0.
     */
    override fun serialize(encoder: Encoder, value: Double?) {
        if (value != null) {
            encoder.encodeDouble(value)
            return
        }
        encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): Double? {
        if (decoder is JsonDecoder) {
            // Reading the whole element first lets one field accept either a quoted or an unquoted
            // number.
            val element = decoder.decodeJsonElement()

            when {
                element is JsonPrimitive && element.isString -> {
                    val stringValue = element.content
                    return if (stringValue.isNotEmpty()) {
                        stringValue.toDoubleOrNull()
                    } else {
                        0.0
                    }
                }
                // JSON null, true and false all fail doubleOrNull, so they fall to the final
                // branch and read as 0.0, as any object or array does.
                element is JsonPrimitive && element.doubleOrNull != null -> {
                    return element.double
                }
                else -> return 0.0
            }
        }
        // Any decoder that is not a JsonDecoder ends here.
        throw SerializationException("This serializer can be used only with JSON source")
    }


}
