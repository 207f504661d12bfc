package com.norleren.app.models.player

/** Ce qu'une commande de transport fait selon l'état du lecteur (voir [transportAction]). */
enum class TransportAction { Retry, Pause, Resume, Restart, None }
