@file:JvmName("PlayerTraceKt")

package com.norleren.app.models.player

import co.touchlab.kermit.Logger

/** Player trace logger, tagged "Player". */
val playerTrace: Logger = Logger(Logger.config, "Player")
