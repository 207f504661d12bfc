/*
 * Draws a full-screen splash of one centered logo over the caller's background color, choosing the
 * dark or light drawable from the system theme. A launched effect sets a remembered flag after one
 * frame and 150 ms, and only then is the glitch modifier attached, keyed by glitchKey.
 */
package com.norleren.app.ui.composable.start

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norleren.app.ui.composable.global.generic.modifier.glitchEffect
import kotlinx.coroutines.delay
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.splash_dark
import ixlatia.composeapp.generated.resources.splash_light
import org.jetbrains.compose.resources.painterResource

@Composable
fun SplashScreenContent(
  color: Color,
  glitchKey: Int
) {
  val logo = if (isSystemInDarkTheme()) Res.drawable.splash_dark else Res.drawable.splash_light

  // The glitch effect is only applied after the first frame and a short delay
  val animationReady = remember { mutableStateOf(false) }

  // Keyed on Unit, this runs once per entry into composition, so a later glitchKey change does not
  // reset the flag or repeat the delay.
  LaunchedEffect(Unit) {
    // Skip first frame, then enable animation
    withFrameNanos { }
    delay(150)
    animationReady.value = true
  }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(color)
  ) {
    Image(
      painter = painterResource(logo),
      contentDescription = null,
      modifier = Modifier.requiredSize(SPLASH_LOGO_SIZE)
        .align(Alignment.Center)
        .let {
          // Reading the flag here makes Compose recompose when it flips, so the image is drawn
          // plain until then.
          if (animationReady.value) it.glitchEffect(glitchKey, 10) else it
        }
    )
  }
}
