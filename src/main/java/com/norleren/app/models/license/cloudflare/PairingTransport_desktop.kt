package com.norleren.app.models.license.cloudflare

/**
 * JVM Desktop : les en-têtes personnalisés sont supportés sur l'upgrade WS.
 */
val webSocketCustomHeadersSupported: Boolean = true
