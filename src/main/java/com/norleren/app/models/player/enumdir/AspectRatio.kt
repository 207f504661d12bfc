package com.norleren.app.models.player.enumdir

import kotlinx.serialization.Serializable

/**
 * Cadrage de la vidéo. Les quatre premiers suivent l'écran ; les autres imposent [valueRatio]
 * (largeur / hauteur). [label] est le nom montré dans le choix.
 */
@Serializable
enum class AspectRatio(val label: String, val valueRatio: Float) {
    AUTO("Auto", 16 / 9f),
    DEVICE_SCREEN("Screen", 16 / 9f),
    DEVICE_PORTRAIT("Portrait", 9 / 16f),
    DEVICE_LANDSCAPE("Landscape", 16 / 9f),
    RATIO_16_9("16:9", 16 / 9f),
    RATIO_4_3("4:3", 4 / 3f),
    RATIO_21_9("21:9", 21 / 9f),
    RATIO_1_1("1:1", 1f),
}
