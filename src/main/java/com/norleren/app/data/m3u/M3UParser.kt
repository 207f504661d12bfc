/*
 * Turns M3U playlist text into M3UEntry values. parse reads lines in order: each #EXTINF line
 * becomes pending metadata through parseExtinf, and the next non-comment line is taken as its
 * stream URL. The metadata is then cleared, so it applies to at most one URL. A URL with no
 * #EXTINF before it still yields an entry, named after the URL, with null attributes and duration
 * -1.
 */
package com.norleren.app.data.m3u

class M3UParser {

    private data class ExtinfData(
        val duration: Int,
        val attributes: Map<String, String>,
        val displayName: String,
    )

    fun parse(content: String): List<M3UEntry> {
        val lines = content.lineSequence()
        /**
         * A second #EXTINF before any URL replaces the first.
         */
        var pendingExtinf: ExtinfData? = null

        return sequence {
            for (raw in lines) {
                // Removing a leading byte order mark lets a first line that starts with one still
                // match the #EXTM3U or #EXTINF prefix.
                val line = raw.trim().removePrefix("\uFEFF")
                when {
                    line.isEmpty() -> {}
                    line.startsWith("#EXTM3U") -> {}
                    line.startsWith("#EXTINF") -> {
                        pendingExtinf = parseExtinf(line)
                    }
                    // Other directives are ignored and leave the pending #EXTINF in place.
                    line.startsWith("#") -> {}
                    else -> {
                        val extinf = pendingExtinf
                        pendingExtinf = null

                        // Sin nombre en #EXTINF se usa la propia URL como nombre.
                        val name =
                            extinf?.displayName?.takeIf { it.isNotBlank() }
                                ?: extinf?.attributes?.get("tvg-name")?.takeIf { it.isNotBlank() }
                                ?: line

                        yield(
                            M3UEntry(
                                name = name,
                                streamUrl = line,
                                tvgId = extinf?.attributes?.get("tvg-id"),
                                tvgName = extinf?.attributes?.get("tvg-name"),
                                tvgLogo = extinf?.attributes?.get("tvg-logo"),
                                groupTitle = extinf?.attributes?.get("group-title"),
                                duration = extinf?.duration ?: -1,
                            ),
                        )
                    }
                }
            }
        }.toList()
    }

    private fun parseExtinf(line: String): ExtinfData {
        // Without the "#EXTINF:" prefix the body is empty, which gives duration -1, no attributes
        // and an empty name.
        val body = line.substringAfter("#EXTINF:", "").trim()
        // Attributes end at the first comma outside quotes. For -1 tvg-id="a",News you get
        // duration -1, tvg-id=a and the name News.
        val attrEnd = firstCommaOutsideQuotes(body)
        val metaPart = body.substring(0, attrEnd)
        val displayName = if (attrEnd < body.length) {
            body.substring(attrEnd + 1).trim()
        } else {
            ""
        }

        // The duration is the first space-delimited token, so a non-integer such as 10.5 becomes
        // -1.
        val durationToken = metaPart.trimStart().substringBefore(' ', metaPart.trimStart())
        val duration = durationToken.toIntOrNull() ?: -1

        val attributes = mutableMapOf<String, String>()
        var i = 0
        // Each pass finds the next '=' and walks back over letters, digits, '-' and '_' to get the
        // key, so in tvg-logo="x" the key is tvg-logo.
        while (i < metaPart.length) {
            val eq = metaPart.indexOf('=', i)
            if (eq < 0) break
            var keyStart = eq - 1
            while (keyStart >= i && (metaPart[keyStart].isLetterOrDigit() || metaPart[keyStart] == '-' || metaPart[keyStart] == '_')) {
                keyStart--
            }
            keyStart += 1
            // An '=' with no key characters before it is skipped.
            if (keyStart >= eq) {
                i = eq + 1
                continue
            }
            val key = metaPart.substring(keyStart, eq)
            // Only quoted values are stored; an unquoted value is dropped and scanning resumes
            // after its '='.
            if (eq + 1 < metaPart.length && metaPart[eq + 1] == '"') {
                val valueStart = eq + 2
                val valueEnd = metaPart.indexOf('"', valueStart)
                // An unclosed quote ends the scan and keeps the attributes already read.
                if (valueEnd < 0) break
                // A repeated key keeps its last value.
                attributes[key] = metaPart.substring(valueStart, valueEnd)
                i = valueEnd + 1
            } else {
                i = eq + 1
            }
        }

        return ExtinfData(duration = duration, attributes = attributes, displayName = displayName)
    }

    /**
     * Each double quote toggles the quoted state, and there is no escaping.
     */
    private fun firstCommaOutsideQuotes(s: String): Int {
        var inQuotes = false
        for (idx in s.indices) {
            when (s[idx]) {
                '"' -> inQuotes = !inQuotes
                ',' -> if (!inQuotes) return idx
            }
        }
        // With an unclosed quote, fall back to the first comma.
        if (inQuotes) return s.indexOf(',').takeIf { it >= 0 } ?: s.length
        return s.length
    }
}
