package com.norleren.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Couleurs identitaires de la marque norleren (anneau + pastille).
 */
object BrandColors {
    // Fond d'anneau et pastille, versions sombre et claire.
    val ringDark: Color = Color(0xFFF5F5F7)
    /**
     * Ring values invert between variants: near-white for the dark version, opaque black for the
     * light one.
     */
    val pastilleDark: Color = Color(0xFF4F56A2)
    val ringLight: Color = Color(0xFF000000)
    val pastilleLight: Color = Color(0xFF9294C9)

    // Couleur de marque non exposée.
    private val primary: Color = Color(0xFF0E0D24)
}
