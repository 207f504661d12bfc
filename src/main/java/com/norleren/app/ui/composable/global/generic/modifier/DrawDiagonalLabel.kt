/*
 * Draws a rounded label band rotated 45° across the top-right corner of a composable, on top of
 * its own content. Each modifier measures the text at composition, derives the border and
 * highlight colours, and remembers a cache-draw lambda keyed on every value it captures.
 * drawWithCache runs that lambda to compute the geometry from the current size, then returns a
 * draw block that paints content, background, highlight, optional border and text inside one saved
 * canvas state. The two modifiers share this code; only the first clips to the component bounds.
 */
package com.norleren.app.ui.composable.global.generic.modifier

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Dessine un label «coin» incliné à 45° dans le coin supérieur droit.
 * Le texte est auto-mesuré et le rectangle s’adapte à la taille du texte.
 *
 * @param text Le texte affiché.
 * @param textColor La couleur du texte.
 * @param colorBackground La couleur de fond du rectangle.
 * @param labelTextRatio Ratio rectangle/texte (largeur = textWidth * ratio).
 * @param cornerRadius Rayon des arrondis.
 * @param borderAlpha Alpha de la bordure (0 = aucune bordure).
 * @param borderWidth Épaisseur de la bordure.
 * @param highlightAlpha Alpha du léger verre en haut du label.
 */
fun Modifier.drawDiagonalLabel(
    text: String,
    textColor: Color,
    colorBackground: Color,
    labelTextRatio: Float = 3f,
    cornerRadius: Dp = 4.dp,
    borderAlpha: Float = 0.18f,
    borderWidth: Dp = 1.dp,
    highlightAlpha: Float = 0.10f
) = composed {
    // The measurer is remembered, so the draw lambda that captures it stays the same object across
    // recompositions unless another key changes.
    val textMeasurer = rememberTextMeasurer()
    val baseStyle = MaterialTheme.typography.labelMedium
    // Couleur et poids forcés, utilisés pour la mesure et pour le dessin du texte
    val style = baseStyle.merge(TextStyle(color = textColor, fontWeight = FontWeight.SemiBold))

    // The text is measured here rather than in the draw scope, so the rectangle size is known
    // before drawing; the style carries textColor, so a colour change also re-measures.
    val layout = remember(text, style) {
        textMeasurer.measure(AnnotatedString(text), style = style)
    }

    // The border keeps the background hue and replaces only its alpha, for example the fill colour
    // at alpha 0.18.
    val borderColor = remember(colorBackground, borderAlpha) {
        colorBackground.copy(alpha = borderAlpha)
    }
    val highlight = remember(highlightAlpha) {
        Color.White.copy(alpha = highlightAlpha)
    }

    // Précalcule lors du cache
    val drawBlock: CacheDrawScope.() -> DrawResult = remember(
        cornerRadius, borderWidth, layout, labelTextRatio, borderAlpha,
        colorBackground, highlight, borderColor, textMeasurer, text, style
    ) {
        {
            // Dp values are converted with the density of the cache scope, so the radius and
            // stroke follow the screen density.
            val radiusPx = cornerRadius.toPx()
            val borderStrokePx = borderWidth.toPx()

            // Mesures texte
            val textW = layout.size.width.toFloat()
            val textH = layout.size.height.toFloat()

            // Taille rect: largeur ≈ texte × ratio ; hauteur ≈ 1.1 × texte
            val rectW = textW * labelTextRatio
            // Example: a 40×16 px text with ratio 3 gives a 120×17.6 px rectangle; on a 200 px
            // wide canvas its top-left is (80, 0) and the pivot is (140, 60).
            val rectH = textH * 1.1f

            // Position coin sup-droit; bord supérieur collé à y=0
            val canvasW = size.width
            val topY = 0f
            val rightX = canvasW
            val rectTopLeft = Offset(rightX - rectW, topY)
            // The pivot's vertical coordinate uses rectW, not rectH, which puts it on the line
            // from (rightX − rectW, 0) to (rightX, rectW), the 45° diagonal that cuts the corner
            // off a square of side rectW.
            val rectSize = Size(rectW, rectH)

            // Pivot de rotation : milieu horizontal du rectangle, à rectW / 2 du haut
            val pivot = Offset(rightX - (rectW / 2f), (rectW) / 2f)

            // Précalcules divers
            val cr = CornerRadius(radiusPx)
            // The text is centred on both axes: in the example, x = 80 + (120 − 40) / 2 = 120 and
            // y = (17.6 − 16) / 2 = 0.8.
            val textOffset = Offset(
                x = rectTopLeft.x + (rectSize.width - textW) / 2f,
                y = rectTopLeft.y + (rectSize.height - textH) / 2f
            )
            // The highlight covers the top 45% of the height with the same corner radius, so its
            // bottom corners are rounded too.
            val topGlassSize = Size(rectSize.width, rectSize.height * 0.45f)
            // A zero width or zero alpha gives null, which skips the border pass instead of
            // drawing an invisible stroke.
            val borderStroke = if (borderStrokePx > 0f && borderAlpha > 0f)
                Stroke(borderStrokePx) else null

            // Everything above runs only when the cache is rebuilt, on a size change or a new
            // lambda. This block runs on every draw.
            onDrawWithContent {
                // 1) contenu sous-jacent
                drawContent()

                // The size and canvas state are saved before the transform and restored in
                // finally. This keeps the 45° rotation from reaching any later drawing, even if a
                // draw call throws.
                val previousSize = drawContext.size
                drawContext.canvas.save()
                try {
                    // 2) rotation de 45° autour du pivot
                    drawContext.transform.rotate(degrees = 45f, pivot = pivot)

                    // 3) fond
                    drawRoundRect(
                        color = colorBackground,
                        topLeft = rectTopLeft,
                        size = rectSize,
                        cornerRadius = cr
                    )

                    // 4) léger verre en haut
                    drawRoundRect(
                        color = highlight,
                        topLeft = rectTopLeft,
                        size = topGlassSize,
                        cornerRadius = cr
                    )

                    // 5) bord subtil (optionnel)
                    borderStroke?.let {
                        drawRoundRect(
                            color = borderColor,
                            topLeft = rectTopLeft,
                            size = rectSize,
                            cornerRadius = cr,
                            style = it
                        )
                    }

                    // 6) texte centré dans le rectangle
                    drawText(
                        textMeasurer = textMeasurer,
                        text = text,
                        topLeft = textOffset,
                        style = style
                    )
                } finally {
                    drawContext.canvas.restore()
                    drawContext.size = previousSize
                }
            }
        }
    }

    // clipToBounds is applied before the drawing modifier, so the rotated band is cut at the
    // component edges instead of overflowing them.
    return@composed this
        .then(Modifier.clipToBounds()) // évite le débordement du dessin
        .then(Modifier.drawWithCache(drawBlock))
}

/**
 * This uses the same geometry and drawing as drawDiagonalLabel, except that every parameter must
 * be passed explicitly; no defaults apply.
 */
fun Modifier.drawDiagonalLabelSkewed(
    text: String,
    textColor: Color,
    colorBackground: Color,
    labelTextRatio: Float,
    cornerRadius: Dp,
    borderAlpha: Float,
    borderWidth: Dp,
    highlightAlpha: Float
) = composed {
    val textMeasurer = rememberTextMeasurer()
    val baseStyle = MaterialTheme.typography.labelMedium
    val style = baseStyle.merge(TextStyle(color = textColor, fontWeight = FontWeight.SemiBold))

    val layout = remember(text, style) {
        textMeasurer.measure(AnnotatedString(text), style = style)
    }

    val borderColor = remember(colorBackground, borderAlpha) {
        colorBackground.copy(alpha = borderAlpha)
    }
    val highlight = remember(highlightAlpha) {
        Color.White.copy(alpha = highlightAlpha)
    }

    // The keys match the clipped variant. A change to any captured value yields a new lambda
    // instance, which makes drawWithCache rebuild its cache.
    val drawBlock: CacheDrawScope.() -> DrawResult = remember(
        cornerRadius, borderWidth, layout, labelTextRatio, borderAlpha,
        colorBackground, highlight, borderColor, textMeasurer, text, style
    ) {
        {
            val radiusPx = cornerRadius.toPx()
            val borderStrokePx = borderWidth.toPx()

            val textW = layout.size.width.toFloat()
            val textH = layout.size.height.toFloat()

            val rectW = textW * labelTextRatio
            val rectH = textH * 1.1f

            val canvasW = size.width
            val topY = 0f
            val rightX = canvasW
            val rectTopLeft = Offset(rightX - rectW, topY)
            val rectSize = Size(rectW, rectH)

            // The pivot is the same as in the clipped variant. Without clipping, the parts of the
            // rotated band beyond the corner stay visible outside the bounds.
            val pivot = Offset(rightX - (rectW / 2f), (rectW) / 2f)

            val cr = CornerRadius(radiusPx)
            val textOffset = Offset(
                x = rectTopLeft.x + (rectSize.width - textW) / 2f,
                y = rectTopLeft.y + (rectSize.height - textH) / 2f
            )
            val topGlassSize = Size(rectSize.width, rectSize.height * 0.45f)
            val borderStroke = if (borderStrokePx > 0f && borderAlpha > 0f)
                Stroke(borderStrokePx) else null

            onDrawWithContent {
                drawContent()

                val previousSize = drawContext.size
                drawContext.canvas.save()
                try {
                    // Positive degrees rotate clockwise in Compose, so the band turns clockwise
                    // about the pivot before anything is painted.
                    drawContext.transform.rotate(degrees = 45f, pivot = pivot)

                    drawRoundRect(
                        color = colorBackground,
                        topLeft = rectTopLeft,
                        size = rectSize,
                        cornerRadius = cr
                    )

                    drawRoundRect(
                        color = highlight,
                        topLeft = rectTopLeft,
                        size = topGlassSize,
                        cornerRadius = cr
                    )

                    borderStroke?.let {
                        drawRoundRect(
                            color = borderColor,
                            topLeft = rectTopLeft,
                            size = rectSize,
                            cornerRadius = cr,
                            style = it
                        )
                    }

                    drawText(
                        textMeasurer = textMeasurer,
                        text = text,
                        topLeft = textOffset,
                        style = style
                    )
                } finally {
                    // Restoring here undoes the rotation before any other modifier in the chain
                    // draws.
                    drawContext.canvas.restore()
                    drawContext.size = previousSize
                }
            }
        }
    }

    // Sans clipToBounds : le label peut dépasser des bornes du composant
    return@composed this.drawWithCache(drawBlock)
}
