package com.norleren.app.ui.composable.player.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual

/**
 * Padding estándar de los iconos de transporte del player.
 */
val PlayerTransportIconPadding = 8.dp

/**
 * Focus estándar de los controles de transporte del player de vídeo.
 *
 * Aplica [focusVisual] con el estilo [FocusVisualStyle.PLAYER_CONTROL]; si no
 * se indica `shape`, el borde usa un círculo.
 */
@Composable
fun Modifier.playerControlFocus(
  isFocused: Boolean,
  shape: Shape? = null,
  borderWidth: Dp = 2.dp,
  focusedScale: Float = 1.08f,
  unfocusedScale: Float = 1f,
  showRelief: Boolean = false,
  drawFocusedContainer: Boolean = true,
  containerColor: Color = Color.Transparent,
  scaleAnimationSpec: AnimationSpec<Float>? = null,
  interactionSource: MutableInteractionSource? = null,
): Modifier = focusVisual(
  style = FocusVisualStyle.PLAYER_CONTROL,
  isFocused = isFocused,
  shape = shape ?: CircleShape,
  borderWidth = borderWidth,
  focusedScale = focusedScale,
  unfocusedScale = unfocusedScale,
  showRelief = showRelief,
  drawFocusedContainer = drawFocusedContainer,
  containerColor = containerColor,
  scaleAnimationSpec = scaleAnimationSpec,
  interactionSource = interactionSource,
)
