package com.norleren.app.models.player.error

/** Famille d'une [PlaybackError]. */
enum class ErrorCategory { Network, Buffering, Platform, Unknown }
