package com.norleren.app.response.generic

// Treats "1" and "true" (trimmed, case-insensitive) as adult; anything else is not.
fun isAdultFlag(value: String?): Boolean {
    val normalized = value?.trim()?.lowercase() ?: return false
    return normalized == "1" || normalized == "true"
}

/**
 * Null stays null so an absent flag differs from "0".
 */
fun normalizedAdultFlag(value: String?): String? {
    if (value == null) return null
    return if (isAdultFlag(value)) "1" else "0"
}
