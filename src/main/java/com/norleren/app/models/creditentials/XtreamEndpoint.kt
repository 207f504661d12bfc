package com.norleren.app.models.creditentials

data class XtreamEndpoint(
    val protocol: String,
    val host: String,
    val port: String,
    val username: String?,
    val password: String?,
    val panelScript: Boolean,
) {
    val baseUrl: String get() = "$protocol://$host"

    val display: String get() = "$protocol://$host:$port"

    /**
     * Same endpoint with the other protocol; the standard ports "80" and "443"
     * are swapped along with it, other ports stay unchanged.
     */
    fun otherScheme(): XtreamEndpoint = copy(
        protocol = otherProtocol(protocol),
        port = when (port) {
            "80" -> "443"; "443" -> "80"; else -> port
        },
    )
}
