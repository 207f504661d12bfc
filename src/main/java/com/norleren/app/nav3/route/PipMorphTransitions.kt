/*
 * Picks the pop transition for leaving the player. It pairs the shared-element companion enter and
 * exit animations while the player returns to its miniature, and otherwise uses the caller's
 * transition.
 */
package com.norleren.app.nav3.route

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.togetherWith
import com.norleren.app.models.player.PipMiniature
import com.norleren.app.ui.composable.global.generic.pager.MyAnimation
import com.norleren.app.ui.composable.global.generic.pager.enterTransition
import com.norleren.app.ui.composable.global.generic.pager.exitTransition

/**
 * [enterTransition]+[exitTransition] de [MyAnimation.SharedElementCompanion] si [PipMiniature.returnsToMiniature],
 * o [fallback] en caso contrario.
 */
internal fun popTransformLeavingPlayer(
    fallback: () -> ContentTransform
): ContentTransform =
    when {
        // This flag is read on every call, and fallback is invoked only when it is false.
        PipMiniature.returnsToMiniature ->
            enterTransition(MyAnimation.SharedElementCompanion) togetherWith
                exitTransition(MyAnimation.SharedElementCompanion)
        else -> fallback()
    }
