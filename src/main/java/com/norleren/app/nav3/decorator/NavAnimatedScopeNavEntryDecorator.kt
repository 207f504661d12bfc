package com.norleren.app.nav3.decorator

import androidx.navigation3.runtime.NavEntryDecorator

/**
 * Publishes the active nav3 animated content scope to
 * [com.norleren.app.ui.composable.global.generic.modifier.LocalNavAnimatedContentScopeOrNull].
 */
class NavAnimatedScopeNavEntryDecorator<T : Any> :
    NavEntryDecorator<T>(
        decorate = { entry -> NavAnimatedContent(entry) },
    )
