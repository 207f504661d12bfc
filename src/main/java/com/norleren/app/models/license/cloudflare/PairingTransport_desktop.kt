package com.norleren.app.models.license.cloudflare

/**
 * JVM Desktop : les en-têtes personnalisés sont supportés sur l'upgrade WS.
 */
actual val webSocketCustomHeadersSupported: Boolean = true
