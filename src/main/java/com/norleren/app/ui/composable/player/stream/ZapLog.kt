package com.norleren.app.ui.composable.player.stream

import co.touchlab.kermit.Logger

/** Log of the zap (channel change) focus follow and repair. */
internal val zapLog = Logger.withTag("Zap")
