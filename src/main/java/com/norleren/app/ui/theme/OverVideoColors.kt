package com.norleren.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Couleurs fixes, indépendantes du mode (clair/sombre), pour le contenu affiché
 * par-dessus une vidéo.
 */
object OverVideoColors {
    /** Contraste maximal. */
    val textPrimary: Color = Color.White

    /** Atténué. */
    val textSecondary: Color = Color.White.copy(alpha = 0.78f)

    /** Tertiaire. */
    val textTertiary: Color = Color.White.copy(alpha = 0.55f)

    /** Voile le plus léger. */
    val scrimLight: Color = Color.Black.copy(alpha = 0.35f)

    /** Voile standard. */
    val scrim: Color = Color.Black.copy(alpha = 0.6f)

    /** Voile le plus opaque. */
    val scrimStrong: Color = Color.Black.copy(alpha = 0.75f)

    /** Rail de progression d'un slider, par-dessus la vidéo. */
    val trackInactive: Color = Color.White.copy(alpha = 0.18f)

    /** Contour translucide, par-dessus la vidéo. */
    val border: Color = Color.White.copy(alpha = 0.3f)

    /** Fond translucide léger d'un contrôle. */
    val controlBackground: Color = Color.White.copy(alpha = 0.4f)

    /** Voile blanc très léger, non exposé. */
    private val highlight: Color = Color.White.copy(alpha = 0.12f)
}
