package com.norleren.app.ui.theme

import androidx.compose.ui.graphics.Color
import com.norleren.app.models.snackbar.SnackbarKind

/**
 * Couleurs d'accent des snackbars, indépendantes du mode clair/sombre.
 * [onAccent] est la couleur de l'icône, blanche sur ces fonds saturés.
 */
object SnackbarAccents {
    // Disque vert — succès.
    private val success = Color(0xFF1EA054)

    // Disque rouge — erreur.
    private val error = Color(0xFFE2453B)

    // Disque bleu — information.
    private val info = Color(0xFF2F86D6)

    // Disque orangé — avertissement.
    private val warning = Color(0xFFE0961C)

    // Disque gris — neutre.
    private val neutral = Color(0xFF7B7B85)

    /** Symbole du glyphe, toujours blanc sur les disques saturés ci-dessus. */
    val onAccent = Color(0xFFFFFFFF)

    /**
     * With no else branch, any new SnackbarKind stops compilation here until it gets a disc
     * colour. Each disc must stay saturated enough for the white onAccent glyph.
     */
    fun discColor(kind: SnackbarKind): Color = when (kind) {
        SnackbarKind.Success -> success
        SnackbarKind.Error -> error
        SnackbarKind.Info -> info
        SnackbarKind.Warning -> warning
        SnackbarKind.Neutral -> neutral
    }
}
