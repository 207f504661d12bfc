package com.norleren.app.ui.composable.ott.mobile

import androidx.compose.ui.unit.dp

/**
 * Tokens de espaciado y tamaño del aspecto **mobile** del detalle. Son tokens
 * ABSOLUTOS locales al archivo (no DesignTokens[theme]).
 */
internal object DetailMobileTokens {
    /** Padding horizontal del screen. */
    val screenPaddingH = 16.dp

    /** Separación entre hijos del screen stack. */
    val itemGap = 8.dp

    /** Separación entre secciones. */
    val sectionGap = 12.dp

    /** Padding interno de las cards. */
    val cardPadding = 10.dp

    /** Separación entre el contenido de las cards. */
    val cardContentGap = 12.dp

    /** Separación vertical interna del hero. */
    val heroContentGap = 12.dp

    /** Altura del cover del hero. */
    val heroPosterHeight = 96.dp

    /** Altura máxima del hero. */
    val heroHeightMax = 360.dp

    /** Gap vertical entre líneas del hero-meta. */
    val metaGapV = 8.dp

    /** Gap horizontal interno dentro de cada chip. */
    val chipGap = 6.dp

    /** Gap entre icon del action-item y su label. */
    val actionGap = 4.dp

    /** Contenedor del icon de cada acción. */
    val actionIconBox = 48.dp

    /** Tamaño del icon DENTRO del action-icon-box. */
    val actionIconSize = 22.dp

    /** Ancho máximo del label inferior. */
    val actionMaxWidth = 96.dp
}
