/*
 * Renders a centered login header with a logo that pulses in size forever, and a title and
 * subtitle that appear one after the other. A one-shot effect flips two remembered flags 150 ms
 * apart, and each flag drives an AnimatedVisibility. An infinite transition feeds one scale factor
 * to whichever logo branch is drawn. Passing an icon draws it tinted with the primary color;
 * omitting it falls back to the default logo composable.
 */
package com.norleren.app.ui.composable.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norleren.app.ui.composable.global.NorlerenLogo
import com.norleren.app.ui.composable.utils.myIcon
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Branding panel: pulsing Norleren mark (or the given [DrawableResource]),
 * headline and subtitle that fade and slide in one after the other.
 */
@Composable
fun LoginBrandingPanel(
    title: StringResource,
    subtitle: StringResource,
    modifier: Modifier = Modifier,
    icon: DrawableResource? = null,
    logoSize: Dp = 72.dp,
    titleStyle: TextStyle = MaterialTheme.typography.headlineMedium,
    subtitleStyle: TextStyle = MaterialTheme.typography.bodyLarge,
) {
    // Both flags start false, so neither text is composed on the first frame, and remember keeps
    // them across recompositions.
    var showTitle by remember { mutableStateOf(false) }
    var showSubtitle by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once per entry into composition: the title shows at about 150 ms
    // and the subtitle at about 300 ms. If the panel leaves composition and comes back, the flags
    // reset and the sequence replays.
    LaunchedEffect(Unit) {
        delay(150)
        showTitle = true
        delay(150)
        showSubtitle = true
    }

    val loop = rememberInfiniteTransition("login_branding_pulse")
    // Scale eases from 1.0 to 1.05 over 2000 ms and then reverses, so one full grow-and-shrink
    // cycle takes 4 s.
    val logoScale = loop.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(2_000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "login_branding_logo_scale",
    )

    // One enter spec is shared by both texts: a 400 ms fade plus a slide up from a third of the
    // content height below its place. For example, a 60 px title starts 20 px lower.
    val appearAnim = fadeIn(animationSpec = tween(400)) +
        slideInVertically(animationSpec = tween(400)) { it / 3 }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (icon != null) {
            val xml = myIcon(icon)
            // Reading the animated value during composition makes this block recompose on every
            // frame of the pulse.
            logoScale.value.let { s ->
                Icon(
                    imageVector = xml,
                    contentDescription = null,
                    modifier = Modifier
                        .size(logoSize)
                        .scale(s, s),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        } else {
            // logoSize applies only to the icon branch, because this fallback sizes itself through
            // pictoSize instead.
            NorlerenLogo(
                modifier = Modifier.scale(logoScale.value, logoScale.value),
                pictoSize = 40.dp,
            )
        }
        // While a text is hidden, its AnimatedVisibility takes no height but the spacers always
        // do. In a centered column, the logo therefore shifts upward as each text appears.
        Spacer(modifier = Modifier.height(20.dp))
        AnimatedVisibility(visible = showTitle, enter = appearAnim) {
            Text(
                text = stringResource(title),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = titleStyle,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        AnimatedVisibility(visible = showSubtitle, enter = appearAnim) {
            Text(
                text = stringResource(subtitle),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = subtitleStyle,
            )
        }
    }
}
