package com.norleren.app.models.player.error

/** Requête réseau en cause dans une [PlaybackError], pour le diagnostic. */
enum class RequestType { Unknown }
