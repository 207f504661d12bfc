package com.norleren.app.models.player.error

/** Message montré à l'utilisateur pour une [PlaybackError] ; chaque valeur a son texte dans PlaybackErrorSnackbarEffect. */
enum class PlaybackErrorMessage {
    Generic,
    NetworkUnavailable,
    Timeout,
    AccessDenied,
    ConnectionLimitRetry,
    NotFound,
    HtmlInsteadOfMedia,
    ManifestMalformed,
    UnsupportedFormat,
    DecoderFailed,
    DrmFailed,
    LiveWindowExpired,
    CleartextBlocked,
    StreamEnded,
    StreamStalled,
    BrowserUnsupported,
    PlayerUnavailable,
}
