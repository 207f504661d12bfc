/*
 * Holds one composable slider thumb that discards its SliderState and always draws the default
 * Material 3 thumb.
 */
package com.norleren.app.ui.composable.player.common.various

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object ComposableSingletonsSliderForTvKt {

	internal var `lambda$1073147474`: @Composable (SliderState) -> Unit =
		{ _ ->
			val interactionSource = remember {
				// Remembered so the thumb keeps one interaction source across recompositions.
				MutableInteractionSource()
			}

			SliderDefaults.Thumb(interactionSource, Modifier)
		}
}
