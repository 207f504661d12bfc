/*
 * Suspends until the sheet progress animates to 1 with the given spec.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec

internal suspend fun animateSheetIn(
    sheetProgress: Animatable<Float, AnimationVector1D>,
    sheetInSpec: FiniteAnimationSpec<Float>
) {
    // Caller resumes only when the animation finishes or is cancelled.
    sheetProgress.animateTo(1f, sheetInSpec)
}
