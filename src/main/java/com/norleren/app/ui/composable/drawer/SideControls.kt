package com.norleren.app.ui.composable.drawer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.commonClass.plateform.systemControlsCanSitOnSide

/** A scaffold "side control": the edge it sits on and its width. */
data class SideControls(val edge: SideControlsEdge, val width: Dp)

// écart minimal entre les marges gauche et droite pour placer les contrôles système sur un côté
private val SIDE_CONTROLS_MIN_ASYMMETRY: Dp = 24.dp

@Composable
internal fun currentSideControls(): SideControls? {
	val density = LocalDensity.current
	val layoutDirection = LocalLayoutDirection.current
	val safeDrawing = WindowInsets.safeDrawing
	// converted to dp so it compares against the dp threshold
	val left = with(density) { safeDrawing.getLeft(density, layoutDirection).toDp() }
	val right = with(density) { safeDrawing.getRight(density, layoutDirection).toDp() }
	val edge = when {
		!systemControlsCanSitOnSide -> null
		// insets must differ by at least 24dp, so equal insets give null; right 30dp against left
		// 0dp puts the controls on the right
		right - left >= SIDE_CONTROLS_MIN_ASYMMETRY -> SideControlsEdge.Right
		left - right >= SIDE_CONTROLS_MIN_ASYMMETRY -> SideControlsEdge.Left
		else -> null
	}
	return when (edge) {
		// the width is the larger inset, so the scrim spans exactly that margin
		SideControlsEdge.Right -> SideControls(SideControlsEdge.Right, right)
		SideControlsEdge.Left -> SideControls(SideControlsEdge.Left, left)
		null -> null
	}
}

private val SIDE_STATUS_SCRIM_HEIGHT: Dp = 190.dp

// voile derrière la barre d'état latérale : dégradé horizontal vers le bord, masqué en fondu vers le bas
@Composable
internal fun SideStatusBarScrim(sideControls: SideControls, modifier: Modifier = Modifier) {
	val bg = MaterialTheme.colorScheme.background
	val bgFaint = bg.copy(alpha = 0.1f)
	val bgSolid = bg.copy(alpha = 0.9f)
	val horizontalFade =
		if (sideControls.edge == SideControlsEdge.Right)
			// alpha rises toward the screen edge where the controls sit
			Brush.horizontalGradient(0f to bgFaint, 1f to bgSolid)
		else
			Brush.horizontalGradient(0f to bgSolid, 1f to bgFaint)
	val verticalMask = Brush.verticalGradient(
		0f to Color.Black,
		0.55f to Color.Black,
		1f to Color.Transparent,
	)
	Box(
		modifier = modifier
			.width(sideControls.width)
			.height(SIDE_STATUS_SCRIM_HEIGHT)
			// couche hors écran pour que DstIn ne masque que le voile
			.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
			.drawWithContent {
				drawRect(brush = horizontalFade)
				// DstIn keeps the fade only where the mask is opaque: full strength down to 55% of
				// the 190dp height (about 104dp), then fading to nothing at the bottom
				drawRect(brush = verticalMask, blendMode = BlendMode.DstIn)
			}
	)
}
