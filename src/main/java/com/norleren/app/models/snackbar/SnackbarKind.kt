package com.norleren.app.models.snackbar

/**
 * What a snackbar reports; picks its accent disc colour and its glyph.
 */
enum class SnackbarKind {
    Success,
    Error,
    Info,
    Warning,
    Neutral,
}
