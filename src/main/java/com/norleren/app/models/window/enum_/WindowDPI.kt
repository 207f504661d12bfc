package com.norleren.app.models.window.enum_

import kotlinx.serialization.Serializable

/** Interface size the user picks; [scaleFactor] multiplies the screen's own density. */
@Serializable
enum class WindowDPI(override val shortText: String, override val scaleFactor: Float) : WindowDPIInterface {
    SMALL("S", 0.85f),
    MEDIUM("M", 1f),
    LARGE("L", 1.15f),
    XLARGE("XL", 1.3f),
}
