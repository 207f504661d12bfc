package com.norleren.app.models.player

/** La commande demandée : bascule, lecture seule ou pause seule. */
enum class TransportIntent { Toggle, Play, Pause }
