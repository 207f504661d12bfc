package com.norleren.app.models.window.enum_

/**
 * Interface commune aux représentations de ratio de fenêtre/DPI.
 */
interface WindowDPIInterface {
    val shortText: String
    /**
     * Implementations pair a short label with the scale factor it stands for.
     */
    val scaleFactor: Float
}
