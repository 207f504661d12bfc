package com.norleren.app.ui.composable.player.common

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode

import com.norleren.app.commonClass.MyPlayerComposable
import com.norleren.app.models.player.PipMiniature
import com.norleren.app.ui.composable.global.generic.modifier.LocalSharedTransitionScopeOrNull

/**
 * The shared element of the player surface (`player-surface` key).
 *
 * `visible = isOwner` hands the shared element over whenever ownership flips
 * between instances. The bounds morph uses a 320 ms FastOutSlowIn tween.
 *
 * Joins the caller's shared scope via [LocalSharedTransitionScopeOrNull];
 * without a shared scope, or in inspection mode, the plain modifier is used.
 */
@Composable
fun SharedPlayerSurface(
  isOwner: Boolean,
  modifier: Modifier = Modifier,
) {
  val shared = LocalSharedTransitionScopeOrNull.current
  val joined =
    if (shared != null && !LocalInspectionMode.current) {
      // 320 ms FastOutSlowIn tween for the bounds morph.
      val morphSpec = remember {
        // Remembered so the same BoundsTransform instance is passed on each recomposition.
        BoundsTransform { _, _ -> tween(320, easing = FastOutSlowInEasing) }
      }
      with(shared) {
        // The "player-surface" key must stay equal to the one in PipMiniatureGhost so both count
        // as one shared element.
        modifier.sharedElementWithCallerManagedVisibility(
          sharedContentState = rememberSharedContentState("player-surface"),
          visible = isOwner,
          boundsTransform = morphSpec,
        )
      }
    } else {
      modifier
    }
  // The player is composed in both branches; only the modifier differs.
  MyPlayerComposable(joined)
}

/**
 * Invisible counterpart of [SharedPlayerSurface]: an empty box placed at
 * [PipMiniature.preview] (fractions of the available size) that shares the
 * `player-surface` key with `visible = false`.
 *
 * Draws nothing without a shared scope, without a preview, or in inspection
 * mode.
 */
@Composable
fun PipMiniatureGhost() {
  val shared = LocalSharedTransitionScopeOrNull.current ?: return
  // No preview means no miniature position, so no ghost is placed.
  val preview = PipMiniature.preview ?: return
  // Inspection mode skips the ghost, as SharedPlayerSurface skips its shared element.
  if (LocalInspectionMode.current) return
  with(shared) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
      // Example: preview left 0.6, right 0.95 in a 1000 dp wide box gives offset 600 dp and width
      // 350 dp.
      Box(
        modifier =
          Modifier
            .absoluteOffset(maxWidth * preview.left, maxHeight * preview.top)
            .size(
              width = maxWidth * (preview.right - preview.left),
              height = maxHeight * (preview.bottom - preview.top),
            ).sharedElementWithCallerManagedVisibility(
              sharedContentState = rememberSharedContentState("player-surface"),
              visible = false,
              boundsTransform = BoundsTransform { _, _ ->
                tween(320, easing = FastOutSlowInEasing)
              },
            ),
      )
    }
  }
}
