package com.norleren.app.models.player.error

/** [Certain] : signal explicite du moteur ; [Heuristic] : déduit (watchdog, repli). */
enum class ErrorConfidence { Certain, Heuristic }
