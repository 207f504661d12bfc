package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Contenuto vuoto passato a GridCardScaffold.
 */
internal val GridItemPosterDuoEmptyContent: @Composable BoxScope.() -> Unit = {}
