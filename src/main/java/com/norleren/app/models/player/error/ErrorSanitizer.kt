package com.norleren.app.models.player.error

/**
 * Strips identifying / secret material (notably the full stream URL and any
 * `user@host` userinfo) from error text. Keeps only a coarse, non-secret signal
 * (scheme + host/port and a short file extension).
 */
object ErrorSanitizer {

    /**
     * The match stops at quotes, brackets, braces, parens and commas, so a URL quoted or
     * parenthesised in prose is cut before the closing mark.
     */
    private val urlRegex = Regex("""\b[a-z][a-z0-9+.\-]*://[^\s"'<>\\)\],}]+""", RegexOption.IGNORE_CASE)
    private val schemeRegex = Regex("""^([a-zA-Z][a-zA-Z0-9+.\-]*)://""")

    // Secret-bearing tokens we redact to `[redacted]`:
    //  - HTTP headers ("Authorization:", optionally "Bearer …", "Cookie:")
    //  - bearer tokens in prose ("Bearer abc123")
    //  - query/config params that carry credentials (username, password, token, api_key, …).
    //    Case-insensitive so uppercase "USERNAME=bob" hits. These exact tokens aren't
    //    matched inside longer keys (`token` ⊄ `access_token`, `user` ⊄ `user_data`), so we
    //    match the bare names directly. Use `\S+`, not `[^&…]`, so values containing `&`
    //    (e.g. a base64 password) are fully redacted.
    private val headerSecret = Regex("""(authorization|cookie)\s*[:=]\s*[^;\n\r]+""", RegexOption.IGNORE_CASE)
    private val bearerSecret = Regex("""\bbearer\s+\S+""", RegexOption.IGNORE_CASE)
    private val kvSecret = Regex(
        """\b(token|password|passwd|pwd|pass|username|user|login|api[_-]?key|auth|sig|signature)["']?\s*[:=]\s*("[^"]*"|\S+)""",
        RegexOption.IGNORE_CASE
    )
    // Bare 64-hex, e.g. a DRM/clearkey key. Catches secrets not adjacent to a header
    // /param name that the contextual regexes above miss. Short ids (<64 hex) and
    // undashed UUIDs are unaffected.
    private val bareKey = Regex("""\b[0-9a-fA-F]{64}\b""")

    /**
     * Reduce a URL to `scheme://host[:port]/…` (userinfo removed). The host/port is
     * kept as a harmless network signal; the path + query (tokens, file ids) are dropped.
     */
    fun sanitizeUrl(raw: String): String {
        val s = raw.trim()
        if (s.isEmpty()) return ""
        // Text with no leading scheme, such as a bare host or path, collapses to a fixed marker
        // instead of passing through.
        val match = schemeRegex.find(s) ?: return "[redacted-url]"
        val scheme = match.groupValues[1]
        val afterScheme = s.substring(match.value.length)
        val authEnd = afterScheme.indexOfFirst { it == '/' || it == '?' || it == '#' }
            .let { if (it == -1) afterScheme.length else it }
        val authorityRaw = afterScheme.substring(0, authEnd)
        val at = authorityRaw.lastIndexOf('@')
        val authority = if (at == -1) authorityRaw else authorityRaw.substring(at + 1)
        // Keep the host/port but replace the path with a generic `/…` so filenames / per-user deep
        // paths / relative-path creds are dropped. Only a short, alnum/digit-only extension is kept
        // as a categorical hint (rejects long / non-alnum segments).
        val rest = afterScheme.substring(authEnd)
        val pathHint = if (rest.isEmpty() || rest == "/") {
            ""
        } else {
            val lastSeg = rest.substringBefore('?').substringBefore('#').substringAfterLast('/')
            val dot = lastSeg.lastIndexOf('.')
            // dot > 0 rejects dotfile names like ".env", and a trailing dot yields no extension.
            val safeExt = if (dot > 0 && dot != lastSeg.length - 1) {
                val ext = lastSeg.substring(dot + 1)
                ext.takeIf { it.length in 1..5 && it.all { ch -> ch.isLetterOrDigit() } }
            } else null
            if (safeExt != null) "/….$safeExt" else "/…"
        }
        return "$scheme://$authority$pathHint"
    }

    /**
     * Sanitize a player `nativeCode` field: rewrite any embedded URL it carries to its
     * credential-free host/port marker, then cap the length at 300 characters.
     */
    fun sanitizeNativeCode(raw: String): String = urlRegex.replace(raw) { sanitizeUrl(it.value) }.take(300)

    /**
     * Redact embedded URLs (keeping only host/port) and credentials from free-form diagnostic
     * text, then cap the length at [maxLen].
     */
    fun sanitizeDiagnostic(raw: String?, maxLen: Int = 300): String? = raw?.let { value ->
        value
            .replace(urlRegex) { sanitizeUrl(it.value) }
            .replace(headerSecret) { "${it.groupValues[1]}=[redacted]" }
            .replace(bearerSecret, "[redacted]")
            .replace(kvSecret) { "${it.groupValues[1]}=[redacted]" }
            .replace(bareKey, "[redacted-key]")
            .take(maxLen)
    }
}
