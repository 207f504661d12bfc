/*
 * Holds one composable slider thumb that ignores the SliderState it receives and always draws the
 * default Material 3 thumb.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object ComposableSingletonsPlayerBarForMobileKt {

	internal var `lambda$202222622`: @Composable (SliderState) -> Unit =
		{ _ ->
			val interactionSource = remember {
				// Remembered so the same interaction source survives recomposition of this thumb.
				MutableInteractionSource()
			}

			SliderDefaults.Thumb(interactionSource, Modifier)
		}
}
