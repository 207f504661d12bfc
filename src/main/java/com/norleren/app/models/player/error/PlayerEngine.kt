package com.norleren.app.models.player.error

/** Moteur de lecture qui a produit une erreur. */
enum class PlayerEngine { LibVlc }
