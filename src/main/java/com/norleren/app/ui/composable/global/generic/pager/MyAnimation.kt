/*
 * Defines a closed set of named animation styles and turns each one into a Compose enter
 * transition and a matching exit transition. Both resolvers are exhaustive `when` expressions over
 * the sealed class, so a new style fails to compile until both gain a branch. Dialog styles reuse
 * the four dialog helpers, pairing a scrim fade with a surface scale, while the other styles build
 * their specs inline. The resolvers keep no state, so each result depends only on the style passed
 * in.
 */
package com.norleren.app.ui.composable.global.generic.pager

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Stable

/**
 * Every case is a stateless data object, so styles compare by identity, and the resolvers can
 * match them with `is` or with plain equality alike.
 */
sealed class MyAnimation {
    // --- GLOBAL DEFAULTS ---
    @Stable
    data object GlobalDefault : MyAnimation()

    @Stable
    data object None : MyAnimation()

    // --- SHARED ELEMENT BOUNDS ---
    @Stable
    data object SharedElementReveal : MyAnimation()

    /**
     * Companion fades in over 300ms but out over 400ms, so its exit lasts longer than its entry.
     */
    @Stable
    data object SharedElementCompanion : MyAnimation()

    @Stable
    data object SharedElementQuickFade : MyAnimation()

    // --- CONTENT EFFECTS ---
    @Stable
    data object DialogScaleFade : MyAnimation()

    @Stable
    data object SlideLeftToRight : MyAnimation()

    /**
     * Mirror of SlideLeftToRight: it enters from +width and exits to -width, so content keeps
     * moving leftward throughout.
     */
    @Stable
    data object SlideRightToLeft : MyAnimation()

    @Stable
    data object SlideUpFade : MyAnimation()

    /**
     * Entry combines a slide, a fade and a scale from 0.8f, but exit only slides left and fades,
     * with no scale.
     */
    @Stable
    data object SlideScaleFade : MyAnimation()

    @Stable
    data object ExpandFade : MyAnimation()

    @Stable
    data object ScaleEffect : MyAnimation()

    /**
     * The motion is a single horizontal slide driven by an underdamped spring, which overshoots
     * its resting position before settling.
     */
    @Stable
    data object ShakeEffect : MyAnimation()

    // --- DETAIL SCREEN ---
    @Stable
    data object DetailReveal : MyAnimation()
}

/**
 * Returns the dialog overlay (scrim) enter transition. 250ms FastOutSlowIn fade-in.
 */
internal fun dialogScrimEnter(): EnterTransition = fadeIn(
  tween(
    durationMillis = 250,
    easing = FastOutSlowInEasing
  )
)

/**
 * Returns the dialog overlay (scrim) exit transition. 180ms FastOutSlowIn fade-out.
 */
internal fun dialogScrimExit(): ExitTransition = fadeOut(
  tween(
    durationMillis = 180,
    easing = FastOutSlowInEasing
  )
)

/**
 * Returns the dialog surface enter transition. 250ms FastOutSlowIn scale from 0.96f.
 */
internal fun dialogSurfaceEnter(): EnterTransition = scaleIn(
  animationSpec = tween(
    durationMillis = 250,
    easing = FastOutSlowInEasing
  ),
  initialScale = 0.96f
)

/**
 * Returns the dialog surface exit transition. 180ms FastOutSlowIn scale to 0.96f.
 */
internal fun dialogSurfaceExit(): ExitTransition = scaleOut(
  animationSpec = tween(
    durationMillis = 180,
    easing = FastOutSlowInEasing
  ),
  targetScale = 0.96f
)

// ---------------------------------------------------------------------------
// Transition resolvers
// ---------------------------------------------------------------------------

internal fun enterTransition(animationType: MyAnimation): EnterTransition {
  // Each branch joins transitions with `+`, which runs them together, so the combined length is
  // set by the longest part.
  return when (animationType) {
    is MyAnimation.ScaleEffect -> {
      // scaleIn without an initialScale grows from 0f, so the content expands from nothing to full
      // size while fading in over 900ms.
      fadeIn(animationSpec = tween(900)) +
              scaleIn(animationSpec = tween(900))
    }

    is MyAnimation.SlideScaleFade -> {
      // The offset lambda returns the full width, so for a 400px wide item the slide starts 400px
      // to the right and ends at 0.
      slideInHorizontally(animationSpec = tween(800)) { width ->
        width
      } + fadeIn(animationSpec = tween(800)) + scaleIn(animationSpec = tween(800), initialScale = 0.8f)
    }

    is MyAnimation.ExpandFade -> {
      // Expansion anchored at the top reveals content downward; exitTransition shrinks toward the
      // same edge, so the motion reverses.
      expandVertically(animationSpec = tween(700), expandFrom = Alignment.Top) +
              fadeIn(animationSpec = tween(700))
    }

    is MyAnimation.SlideUpFade -> {
      slideInVertically(animationSpec = tween(800)) { height ->
        height
      } + fadeIn(animationSpec = tween(800))
    }

    is MyAnimation.ShakeEffect -> {
      // The slide's length follows the spring's physics rather than a fixed duration, so it can
      // finish before or after the 700ms fade.
      slideInHorizontally(animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f)) { width ->
        width
      } + fadeIn(animationSpec = tween(700))
    }

    // Slide animations -- all use FastOutSlowIn(750ms)
    is MyAnimation.SlideRightToLeft -> {
      // The fade finishes at 500ms, before the 750ms slide, so content is fully opaque for the
      // last 250ms of its travel.
      slideInHorizontally(
        animationSpec = tween(750, easing = FastOutSlowInEasing),
        initialOffsetX = { fullWidth -> fullWidth }
      ) + fadeIn(animationSpec = tween(500))
    }

    is MyAnimation.SlideLeftToRight -> {
      slideInHorizontally(
        animationSpec = tween(750, easing = FastOutSlowInEasing),
        initialOffsetX = { fullWidth -> -fullWidth }
      ) + fadeIn(animationSpec = tween(500))
    }

    // Shared element animations -- fade only
    is MyAnimation.SharedElementCompanion -> {
      fadeIn(animationSpec = tween(300))
    }

    is MyAnimation.SharedElementReveal -> {
      // The 50ms delay postpones the fade, so it runs from 50ms to 550ms.
      fadeIn(animationSpec = tween(500, delayMillis = 50))
    }

    is MyAnimation.SharedElementQuickFade -> {
      fadeIn(animationSpec = tween(300))
    }

    // Global default -- 280ms FastOutSlowIn fade + scale from 0.96f
    is MyAnimation.GlobalDefault -> {
      // Fade and scale share duration and easing, so opacity and size reach their final values
      // together.
      fadeIn(animationSpec = tween(280, easing = FastOutSlowInEasing)) +
              scaleIn(animationSpec = tween(280, easing = FastOutSlowInEasing), initialScale = 0.96f)
    }

    // Disabled
    is MyAnimation.None -> EnterTransition.None

    // Detail reveal -- 400ms FastOutSlowIn scale(0.93->1.0) + fade
    is MyAnimation.DetailReveal -> {
      scaleIn(
        animationSpec = tween(400, easing = FastOutSlowInEasing),
        initialScale = 0.93f
      ) + fadeIn(animationSpec = tween(400, easing = FastOutSlowInEasing))
    }

    // Dialog scale + fade -- surface entry
    is MyAnimation.DialogScaleFade -> {
      // Scrim and surface transitions are merged into one EnterTransition, so both act on the same
      // content rather than on a separate overlay and panel.
      dialogScrimEnter() + dialogSurfaceEnter()
    }
  }
}

/**
 * Each style gets its exit counterpart here, and every slide exit continues the entry's direction
 * instead of reversing it, for example entering from the right and leaving to the left.
 */
internal fun exitTransition(animationType: MyAnimation): ExitTransition {
  return when (animationType) {
    is MyAnimation.ScaleEffect -> {
      fadeOut(animationSpec = tween(900)) +
              scaleOut(animationSpec = tween(900))
    }

    is MyAnimation.SlideScaleFade -> {
      slideOutHorizontally(animationSpec = tween(800)) { width ->
        -width
      } + fadeOut(animationSpec = tween(800))
    }

    is MyAnimation.ExpandFade -> {
      shrinkVertically(animationSpec = tween(700), shrinkTowards = Alignment.Top) +
              fadeOut(animationSpec = tween(700))
    }

    is MyAnimation.SlideUpFade -> {
      slideOutVertically(animationSpec = tween(800)) { height ->
        -height
      } + fadeOut(animationSpec = tween(800))
    }

    is MyAnimation.ShakeEffect -> {
      slideOutHorizontally(animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f)) { width ->
        -width
      } + fadeOut(animationSpec = tween(700))
    }

    // Slide animations -- inverse of enter direction
    is MyAnimation.SlideRightToLeft -> {
      // The exit fade again ends at 500ms, so content is invisible for the final 250ms of the
      // slide.
      slideOutHorizontally(
        animationSpec = tween(750, easing = FastOutSlowInEasing),
        targetOffsetX = { fullWidth -> -fullWidth }
      ) + fadeOut(animationSpec = tween(500))
    }

    is MyAnimation.SlideLeftToRight -> {
      slideOutHorizontally(
        animationSpec = tween(750, easing = FastOutSlowInEasing),
        targetOffsetX = { fullWidth -> fullWidth }
      ) + fadeOut(animationSpec = tween(500))
    }

    // Shared element animations -- fade only
    is MyAnimation.SharedElementCompanion -> {
      fadeOut(animationSpec = tween(400))
    }

    is MyAnimation.SharedElementReveal -> {
      fadeOut(animationSpec = tween(400))
    }

    is MyAnimation.SharedElementQuickFade -> {
      fadeOut(animationSpec = tween(300))
    }

    // Global default -- 220ms FastOutSlowIn fade + scale to 1.04f
    is MyAnimation.GlobalDefault -> {
      // Ending at 220ms, this exit completes 60ms before an entry of 280ms started at the same
      // moment.
      fadeOut(animationSpec = tween(220, easing = FastOutSlowInEasing)) +
              scaleOut(animationSpec = tween(220, easing = FastOutSlowInEasing), targetScale = 1.04f)
    }

    // Disabled
    MyAnimation.None -> ExitTransition.None

    // Detail reveal -- 280ms FastOutSlowIn scale(1.0->1.04) + fade
    is MyAnimation.DetailReveal -> {
      // Shares the 1.04f target with the global default exit but runs 280ms instead of 220ms.
      scaleOut(
        animationSpec = tween(280, easing = FastOutSlowInEasing),
        targetScale = 1.04f
      ) + fadeOut(animationSpec = tween(280, easing = FastOutSlowInEasing))
    }

    // Dialog scale + fade -- surface exit
    is MyAnimation.DialogScaleFade -> {
      // The exit helpers run 180ms, so a dialog closes 70ms faster than it opens.
      dialogScrimExit() + dialogSurfaceExit()
    }
  }
}
