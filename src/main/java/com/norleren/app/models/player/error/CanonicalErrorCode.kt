package com.norleren.app.models.player.error

/** Code d'une [PlaybackError], le même quel que soit le moteur ; l'anti-spam compare ce code. */
enum class CanonicalErrorCode { LiveWindowExpired, PrematureEnd, WatchdogTimeout, Unknown }
