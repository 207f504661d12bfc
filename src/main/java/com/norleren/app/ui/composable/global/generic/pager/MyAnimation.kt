package com.norleren.app.ui.composable.global.generic.pager

import androidx.compose.runtime.Stable

/**
 * Sealed, with every case a stateless data object, so each case is a singleton compared by
 * equality. An exhaustive `when` over these must be updated whenever a case is added here.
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

    @Stable
    data object SharedElementCompanion : MyAnimation()

    @Stable
    data object SharedElementQuickFade : MyAnimation()

    // --- CONTENT EFFECTS ---
    @Stable
    data object DialogScaleFade : MyAnimation()

    @Stable
    data object SlideLeftToRight : MyAnimation()

    @Stable
    data object SlideRightToLeft : MyAnimation()

    @Stable
    data object SlideUpFade : MyAnimation()

    @Stable
    data object SlideScaleFade : MyAnimation()

    @Stable
    data object ExpandFade : MyAnimation()

    @Stable
    data object ScaleEffect : MyAnimation()

    @Stable
    data object ShakeEffect : MyAnimation()

    // --- DETAIL SCREEN ---
    @Stable
    data object DetailReveal : MyAnimation()
}
