package com.norleren.app.ui.composable.global.generic.cards

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Contenuto vuoto dello scaffold della card.
 */
internal val GridCardScaffoldEmptyContent: @Composable BoxScope.() -> Unit = {}
