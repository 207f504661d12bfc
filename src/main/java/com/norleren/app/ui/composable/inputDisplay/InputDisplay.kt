/*
 * Shows a floating card for channel-number entry, driven by the state flow of
 * ChannelInputViewModel. InputDisplay collects that state, runs a shake animation when it becomes
 * Fail and then calls resetUI, and animates the card in and out as the state moves between Idle,
 * Typing and Fail. The single shake Animatable is shared: the effect drives it, and InputCard
 * reads its offset to move the whole card. InputCard draws the typed digits above a progress bar,
 * in error colours when failing.
 */
package com.norleren.app.ui.composable.inputDisplay

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.models.inputDisplay.ChannelInputState
import com.norleren.app.models.inputDisplay.ChannelInputViewModel
import com.norleren.app.ui.composable.global.generic.placeholder.MyLinearProgressIndicator

import kotlinx.coroutines.delay

@Composable
fun InputDisplay(modifier: Modifier = Modifier) {
    // Collection pauses while the lifecycle is below STARTED, so no animation runs off screen.
    val inputState by ChannelInputViewModel.channelInputState.collectAsStateWithLifecycle()
    val isFail = inputState is ChannelInputState.Fail

    val shake = remember { Animatable(0f) }
    // Keyed on the state, so any new state cancels a shake still in progress, and that run then
    // never reaches resetUI.
    LaunchedEffect(inputState) {
        if (isFail) {
            // Swings of ±10 px for four cycles, then decaying through 8, 5 and 2 to rest at 0; 15
            // steps of 25 ms give 375 ms of shake.
            val steps = floatArrayOf(-10f, 10f, -10f, 10f, -10f, 10f, -10f, 10f, -8f, 8f, -5f, 5f, -2f, 2f, 0f)
            for (offset in steps) shake.animateTo(offset, tween(25, easing = LinearEasing))
            // With this pause the Fail card stays up for about 475 ms before resetUI is called.
            delay(100)
            ChannelInputViewModel.resetUI()
        } else {
            // Jumps back to 0 without animating, so a new Typing card never starts out displaced.
            shake.snapTo(0f)
        }
    }

    AnimatedContent(
        targetState = inputState,
        modifier = modifier,
        transitionSpec = {
            when {
                // Leaving Idle, the card pops in with a bouncy scale from 0 while fading in
                // quickly.
                initialState is ChannelInputState.Idle ->
                    (scaleIn(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioMediumBouncy,
                            stiffness = Spring.StiffnessMediumLow,
                        ),
                        initialScale = 0f,
                    ) + fadeIn(tween(120))) togetherWith fadeOut(tween(80))
                // Returning to Idle, the card shrinks to 0 and fades out, while the empty Idle
                // content fades in.
                targetState is ChannelInputState.Idle ->
                    fadeIn(tween(60)) togetherWith
                        (scaleOut(tween(180, easing = FastOutLinearInEasing), targetScale = 0f) +
                            fadeOut(tween(140)))
                else -> fadeIn(tween(180)) togetherWith fadeOut(tween(180))
            } using SizeTransform(clip = false)
        },
        label = "channelInput",
        contentKey = { it::class },
    ) { state ->
        when (state) {
            is ChannelInputState.Idle -> Unit

            is ChannelInputState.Typing -> InputCard(
                digits = state.digits,
                progress = state.progress,
                isFail = false,
                shakeOffset = shake.value,
            )

            is ChannelInputState.Fail -> InputCard(
                digits = state.digits,
                progress = 1f,
                isFail = true,
                shakeOffset = shake.value,
            )
        }
    }
}

/**
 * Colours come from isFail; progress is expected to be in 0..1.
 */
@Composable
private fun InputCard(
    digits: String,
    progress: Float,
    isFail: Boolean,
    shakeOffset: Float,
) {
    val colorScheme = MaterialTheme.colorScheme
    val container = if (isFail) colorScheme.errorContainer else colorScheme.secondaryContainer
    val content = if (isFail) colorScheme.onErrorContainer else colorScheme.onSecondaryContainer

    // The corners are top-start, top-end, bottom-end and bottom-start, so opposite corners match,
    // giving a leaf-like outline.
    val shape = RoundedCornerShape(28.dp, 14.dp, 28.dp, 14.dp)

    // The offset is applied in the graphics layer, so the shake moves the drawn card, clip
    // included, without affecting layout.
    Column(
        modifier = Modifier
            .graphicsLayer { translationX = shakeOffset }
            .width(112.dp)
            .clip(shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top: the typed digits (lighter container)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(container.copy(alpha = 0.4f))
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            // An em dash stands in for blank digits; tabular figures keep every digit the same
            // width, so the text does not jitter as digits change.
            Text(
                text = digits.ifBlank { "—" },
                color = content,
                maxLines = 1,
                style = MaterialTheme.typography.displaySmall.copy(
                    fontSize = 34.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFeatureSettings = "tnum",
                    letterSpacing = (-1.5).sp,
                ),
            )
        }

        // Bottom: the progress bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(container)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The 999 dp corner radius is larger than half the 5 dp height, which rounds the bar
            // into a pill.
            MyLinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(5.dp)
                    .clip(RoundedCornerShape(999.dp)),
                color = content,
                trackColor = content.copy(alpha = 0.2f),
                gapSize = 0.dp,
            )
        }
    }
}
