package com.norleren.app.nav3.route

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.togetherWith
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.MetadataScope
import androidx.navigation3.ui.NavDisplay
import com.norleren.app.nav3.key.LoadingKey
import com.norleren.app.nav3.key.NavKey
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.pager.exitTransition

fun EntryProviderScope<NavKey>.loadingEntryToComposable() =
    entry<LoadingKey>(

        metadata = MetadataScope().apply {
            // Forward navigation to this entry uses the companion animation on both sides.
            put(
                key = NavDisplay.TransitionKey,
                value = { loadingTransition(this) },
            )
            // Popping back uses the quick fade instead, for entering and leaving content alike.
            put(
                key = NavDisplay.PopTransitionKey,
                value = { loadingPopTransition(this) },
            )
        }.build(),
        content = {

        },
    )

/**
 * togetherWith runs enter and exit at once, both with the same animation type.
 */
private fun loadingTransition(
    transitionScope: AnimatedContentTransitionScope<*>,
): ContentTransform = enterTransition(
    animationType = MyAnimation.SharedElementCompanion,
) togetherWith exitTransition(
    animationType = MyAnimation.SharedElementCompanion,
)

private fun loadingPopTransition(
    transitionScope: AnimatedContentTransitionScope<*>,
): ContentTransform = enterTransition(
    animationType = MyAnimation.SharedElementQuickFade,
) togetherWith exitTransition(
    animationType = MyAnimation.SharedElementQuickFade,
)
