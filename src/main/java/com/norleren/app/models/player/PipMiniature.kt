package com.norleren.app.models.player

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize

/**
 * Guarda la silueta de la miniatura (ventana flotante) como fracciones de la ventana raíz.
 */
object PipMiniature {
    /** null hasta que la miniatura haya sido medida al menos una vez. Fracciones de la ventana (0..1). */
    var preview: Rect? = null
        /**
         * Only report writes it.
         */
        private set

    /**
     * ¿Se abrió el reproductor desde la miniatura?
     */
    var openedFromMiniature = false

    /**
     * ¿El PRÓXIMO cierre del reproductor debe volver a la miniatura?
     */
    var returnsToMiniature = false

    fun report(boundsInRoot: Rect, rootSize: IntSize) {
        val rw = rootSize.width.toFloat()
        val rh = rootSize.height.toFloat()
        // A zero-size root or empty bounds are ignored and the previous preview is kept, which
        // avoids division by zero.
        if (rw <= 0f || rh <= 0f) return
        if (boundsInRoot.width <= 0f || boundsInRoot.height <= 0f) return
        // For example, left 100 in a 1000-wide root is stored as 0.1.
        preview = Rect(
            left = boundsInRoot.left / rw,
            top = boundsInRoot.top / rh,
            right = boundsInRoot.right / rw,
            bottom = boundsInRoot.bottom / rh,
        )
    }
}
