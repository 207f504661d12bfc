/*
 * Holds a download action's label text, icon and click callback.
 */
package com.norleren.app.ui.composable.offlinemedia

import org.jetbrains.compose.resources.DrawableResource

data class OfflineDownloadAction(
    val text: String,
    val icon: DrawableResource,
    val onClick: () -> Unit
)
