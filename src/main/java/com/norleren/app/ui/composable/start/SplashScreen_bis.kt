package com.norleren.app.ui.composable.start

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norleren.app.ui.composable.global.generic.modifier.glitchEffect
import com.norleren.app.ui.composable.global.generic.modifier.rememberRepeatingGlitchKey
import com.norleren.app.ui.theme.BrandColors

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.splash_frame
import ixlatia.composeapp.generated.resources.splash_pastille

import org.jetbrains.compose.resources.painterResource

/**
 * Taille cible du logo.
 */
val SPLASH_LOGO_SIZE: Dp = 288.dp

/**
 * Splash screen de démarrage.
 *
 * L'écran :
 *  - anime le fond et les teintes du logo via **trois** instances
 *    indépendantes ([Animatable]) animées en parallèle avec la même durée
 *    [animationDuration] ;
 *  - affiche le logo via deux [Image] décoratives (pastille + frame), teintées
 *    par un [ColorFilter] en `BlendMode.SrcIn`. Chaque [Animatable] est
 *    [remember]-é de manière stable et garde son état quand les cibles changent ;
 *  - applique un glitch dont la clé est produite par [rememberRepeatingGlitchKey],
 *    active tant que le thème n'est pas initialisé ;
 *  - déclenche [onTransitionComplete] quand les couleurs cibles sont atteintes
 *    (sur TV, ou une fois le thème initialisé).
 *
 * Le glitch ([Modifier.glitchEffect]) n'est activé qu'après la première frame
 * et un court délai. L'animation des teintes repart dès que les cibles changent.
 *
 * @param isInitialiseTheme    `false` : cibles initiales ([colorDefault] et couleurs de marque) ;
 *   `true` : couleurs du thème courant.
 * @param colorDefault         Couleur de fond de départ, et cible tant que le thème n'est pas initialisé.
 * @param animationDuration    Durée des tweens en ms.
 * @param isTV                 Sur TV, [onTransitionComplete] est appelé à chaque fin d'animation.
 * @param logoSize             Taille du logo.
 * @param onTransitionComplete Callback déclenché à la fin du *crossfade* de teinte, sur TV
 *   ou lorsque le thème est initialisé.
 */
@Composable
fun SplashScreen_bis(
    isInitialiseTheme: Boolean,
    colorDefault: Color,
    animationDuration: Int,
    isTV: Boolean,
    logoSize: Dp = SPLASH_LOGO_SIZE,
    onTransitionComplete: () -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    val isDark = isSystemInDarkTheme()

    // Couleurs initiales du logo, selon le thème système.
    val frameInitial = if (isDark) BrandColors.ringDark else BrandColors.ringLight
    val pastilleInitial = if (isDark) BrandColors.pastilleDark else BrandColors.pastilleLight

    // Tant que le thème n'est pas initialisé, les cibles restent les couleurs initiales ;
    // ensuite, elles suivent le thème courant.
    val targetBackground = if (!isInitialiseTheme) colorDefault else cs.surface
    val targetFrame = if (!isInitialiseTheme) frameInitial else cs.primary
    val targetPastille = if (!isInitialiseTheme) pastilleInitial else cs.secondary

    // Animatables stables – survivent aux changements de cibles.
    val bg = remember { Animatable(colorDefault) }
    // Remembered without keys, so the starting colours are captured on first composition only.
    // Later changes to colorDefault or the system dark mode move these values only through the
    // effect below, never by a reset.
    val frame = remember { Animatable(frameInitial) }
    val pastille = remember { Animatable(pastilleInitial) }

    // Clé de glitch répétée, active tant que le thème n'est pas initialisé.
    val glitchKey = rememberRepeatingGlitchKey(enabled = !isInitialiseTheme)

    // Any key change cancels the running tweens and restarts them from the current animated
    // values, so a theme switch mid-fade continues from where it is. A cancelled run never reaches
    // the callback.
    LaunchedEffect(targetBackground, targetFrame, targetPastille, isTV, isInitialiseTheme) {
        val spec = tween<Color>(durationMillis = animationDuration)
        // coroutineScope returns only when all three tweens have finished, so the callback runs
        // after the slowest one, about animationDuration ms after the start.
        coroutineScope {
            launch { bg.animateTo(targetBackground, spec) }
            launch { frame.animateTo(targetFrame, spec) }
            launch { pastille.animateTo(targetPastille, spec) }
        }
        // Sur TV, toujours ; ailleurs, seulement une fois le thème initialisé.
        if ((!isTV && isInitialiseTheme) || isTV) {
            // The condition is the same as isTV || isInitialiseTheme. On TV it also fires when the
            // first fade to the brand colours ends, and again after each restart.
            onTransitionComplete()
        }
    }

    // Reading the animated values here recomposes the content on every animation frame.
    SplashScreenContent_bis(
        backgroundColor = bg.value,
        frameColor = frame.value,
        pastilleColor = pastille.value,
        glitchKey = glitchKey,
        logoSize = logoSize,
    )
}

@Composable
private fun SplashScreenContent_bis(
    backgroundColor: Color,
    frameColor: Color,
    pastilleColor: Color,
    glitchKey: Int,
    logoSize: Dp = SPLASH_LOGO_SIZE,

    ) {
    // Remembered here, so once true it stays true for the life of this content, even as the
    // colours change.
    var animationReady by remember { mutableStateOf(false) }

    // Attend la première frame puis 150 ms avant d'activer le glitch.
    LaunchedEffect(Unit) {
        // Suspends until the next frame, so the logo first appears without the glitch. The 150 ms
        // delay counts from that frame.
        withFrameNanos { }
        delay(150)
        animationReady = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box intermédiaire dédiée au glitch : ne porte que `requiredSize(logoSize).align(Center)`
        // (les enfants ont `Modifier.fillMaxSize()` qui doit résoudre contre ce Box, pas contre le
        // Box.fillMaxSize global). Le glitch n'est appliqué qu'une fois `animationReady`.
        val baseMod = Modifier
            .requiredSize(logoSize)
            .align(Alignment.Center)
        // glitchKey has no effect until animationReady is true, because the glitch modifier is
        // only in the chain from then on.
        Box(
            modifier = if (animationReady) baseMod.glitchEffect(glitchKey, 10) else baseMod,
            contentAlignment = Alignment.TopStart,
        ) {
            // À travers BlendMode.SrcIn (filtre `ColorFilter.tint`), seule la forme du dessin
            // est conservée, rendue en `pastilleColor`.
            Image(
                painter = painterResource(Res.drawable.splash_pastille),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                colorFilter = ColorFilter.tint(pastilleColor, androidx.compose.ui.graphics.BlendMode.SrcIn),
            )
            // Overlay : le cadre, teinté en `frameColor`.
            Image(
                painter = painterResource(Res.drawable.splash_frame),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                colorFilter = ColorFilter.tint(frameColor, androidx.compose.ui.graphics.BlendMode.SrcIn),
            )
        }
    }
}
