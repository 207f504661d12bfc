package com.norleren.app.ui.composable.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import com.norleren.app.appLevel.staticComposition.LocalUseLightIcons
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.vectorResource

/**
 * Returns the light variant of [regular] from [regularToLight] when [LocalUseLightIcons] is set,
 * or [regular] unchanged otherwise (also when no light variant is mapped).
 */
@Composable
private fun effectiveIcon(regular: DrawableResource): DrawableResource {
    // When light icons are off, the lookup is skipped and the resource passes through as given.
    if (!LocalUseLightIcons.current) return regular
    // Icons without an entry in regularToLight fall back to the regular resource, so an unmapped
    // icon still renders.
    return regularToLight[regular] ?: regular
}

/**
 * Composable that loads an icon based on the provided resource path.
 *
 * @param path The resource path pointing to the icon.
 * @return An [ImageVector] representing the icon loaded from the specified resource path,
 *         swapped for its light variant when [LocalUseLightIcons] is set.
 */
@Composable
fun myIcon(path: DrawableResource): ImageVector {
    // Both loaders go through effectiveIcon, so vector and painter callers always get the same
    // variant.
    return vectorResource(effectiveIcon(path))
}

/**
 * Composable that loads an icon based on the provided resource path.
 *
 * @param path The resource path pointing to the icon.
 * @return A [Painter] representing the icon loaded from the specified resource path,
 *         swapped for its light variant when [LocalUseLightIcons] is set.
 */
@Composable
fun myIconPainter(path: DrawableResource): Painter {
    return painterResource(effectiveIcon(path))
}
