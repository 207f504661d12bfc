/*
 * Lists the fixed palette of seed colours, each an opaque Color, from which a scheme is derived;
 * serialization stores the entry name, so renaming one breaks reading saved choices.
 */
package com.norleren.app.data.setting.enumdir

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable

/** Seed colours the theme and each source's accent are generated from. */
@Serializable
enum class SeedColor(val color: Color) {
    /**
     * Each literal is 0xAARRGGBB with alpha FF.
     */
    INDIGO(Color(0xFF3F51B5)),
    BLUE(Color(0xFF1E88E5)),
    TEAL(Color(0xFF00897B)),
    GREEN(Color(0xFF43A047)),
    LIME(Color(0xFF9E9D24)),
    AMBER(Color(0xFFFFB300)),
    ORANGE(Color(0xFFF4511E)),
    RED(Color(0xFFE53935)),
    PINK(Color(0xFFD81B60)),
    PURPLE(Color(0xFF8E24AA)),
    BROWN(Color(0xFF6D4C41)),
    GREY(Color(0xFF546E7A)),
}
