package com.norleren.app.nav3.deeplink

/**
 * Extracts the scan token from whatever a keyboard/camera scanner produced.
 *
 * The input may be a receipt deep link (`<scheme>://receipt/<hex>`), a URL carrying
 * `id=<hex>` in its query or fragment, or a bare token, which passes through unchanged.
 * Whitespace and dashes are stripped, but only a value of exactly 64 hex chars is returned
 * in that normalized form; anything else is returned as the extracted, trimmed text.
 */
object ScanTokenExtractor {
    fun extract(raw: String): String {
        val text = raw.trim()
        val extracted = if (text.startsWith("norleren://receipt/")) {
            text.removePrefix("norleren://receipt/")
                .substringBefore('?')
                .substringBefore('#')
                .trim()
        } else {
            val fragment = text.substringAfter('#', "")
            val query = text.substringAfter('?', "").substringBefore('#')
            val id = listOf(fragment, query).firstNotNullOfOrNull { part ->
                part.split('&')
                    .firstOrNull { it.startsWith("id=") }
                    ?.substring("id=".length)
                    ?.trim()
            }
            id ?: text
        }
        val pid = extracted.filterNot { it.isWhitespace() || it == '-' }.lowercase()
        return if (pid.length == 64 && pid.all { ch -> ch in '0'..'9' || ch in 'a'..'f' }) pid else extracted
    }
}
