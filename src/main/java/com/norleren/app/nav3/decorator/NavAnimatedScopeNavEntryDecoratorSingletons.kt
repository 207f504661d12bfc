/*
 * Copies the scope from nav3's LocalNavAnimatedContentScope into
 * LocalNavAnimatedContentScopeOrNull, then renders the entry inside that provider.
 */
package com.norleren.app.nav3.decorator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.ui.LocalNavAnimatedContentScope
import com.norleren.app.ui.composable.global.generic.modifier.LocalNavAnimatedContentScopeOrNull

@Composable
internal fun <T : Any> NavAnimatedContent(entry: NavEntry<T>) {
    CompositionLocalProvider(LocalNavAnimatedContentScopeOrNull provides LocalNavAnimatedContentScope.current) {
        entry.Content()
    }
}
