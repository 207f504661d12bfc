package com.norleren.app.response.generic

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// Reads numbers that may arrive as JSON numbers or as strings, including decimal values.
fun JsonElement?.scalarText(): String? {
    val primitive = this as? JsonPrimitive ?: return null
    // JSON null has no content and gives null.
    return primitive.contentOrNull
}

fun JsonElement?.flexLong(): Long? {
    val text = scalarText()?.trim() ?: return null
    // Decimals truncate toward zero, "-2.7" gives -2; huge values clamp to Long bounds.
    return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong()
}
