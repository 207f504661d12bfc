package com.norleren.app.ui.composable.grid.immersive

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.SizeTransform
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.materialkolor.ktx.isLight
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.models.programme.HeroEpgState
import com.norleren.app.ui.composable.programme.component.CurrentProgrammeBlock
import com.norleren.app.utils.ui.downloader.MyImageDownloader

import kotlin.time.Clock
import kotlinx.coroutines.delay

/**
 * Immersive hero: the current programme is the focused element, the channel is quiet metadata
 * above it, and an optional up-next column sits beside it.
 *
 * Layers, bottom to top: the solid `surface` background with a radial ambient bed
 * (`surfaceContainerHigh`), a heavily blurred and enlarged channel logo field, a reading scrim
 * with edge dissolves back into `surface`, a breathing primary-tinted shimmer, and the content
 * block, which fades and rises in on first appearance.
 */
@Composable
fun ImmersiveHero(
    epg: HeroEpgState,
    channelLogoUrl: String?,
    channelName: String?,
    modifier: Modifier = Modifier,
    showUpNext: Boolean = true,
) {
    val colors = MaterialTheme.colorScheme
    val background = colors.surface
    // Tonal lift over the route background, used as the ambient bed.
    val ambient = colors.surfaceContainerHigh
    // Dark is inferred from the surface colour, not the system setting, so any scheme with a dark
    // surface gets the dark alpha values.
    val isDarkTheme = !background.isLight()

    // Current time in epoch seconds, refreshed every 30 seconds.
    val now by produceState(initialValue = Clock.System.now().epochSeconds) {
        // The loop is cancelled when the hero leaves composition, so it never outlives the screen.
        while (true) { value = Clock.System.now().epochSeconds; delay(30_000) }
    }

    // The content block fades in and rises on first appearance.
    var shown by remember { mutableStateOf(false) }
    // This runs after the first composition, so the first frame composes with shown = false and
    // the appear animation really runs from 0 to 1. Starting with true would skip the entrance.
    LaunchedEffect(Unit) { shown = true }
    val appear = animateFloatAsState(
        targetValue = if (shown) 1f else 0f,
        animationSpec = MaterialTheme.motionScheme.slowEffectsSpec(),
        label = "heroAppear",
    )
    // Ambient life: a slow Ken-Burns zoom on the field.
    val drift = rememberInfiniteTransition(label = "heroAmbient").animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 22_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "heroKenBurns",
    )

    // Fade specs for the transition between programme snapshots.
    val contentSpring = MaterialTheme.motionScheme.slowEffectsSpec<Float>()
    // The outgoing snapshot uses the default effects spec and the incoming one the slow spec, so
    // the old content clears sooner than the new one settles.
    val outgoingSpring = MaterialTheme.motionScheme.defaultEffectsSpec<Float>()

    // Clipping is required because the field is scaled by about 3.5× and blurred with unbounded
    // edges. Without it, both would paint outside the hero.
    Box(
        modifier
            .fillMaxSize()
            .clipToBounds()
            .background(background),
    ) {
        // Ambient bed: a radial tonal lift offset to the upper right, melting into transparency.
        Box(
            Modifier
                .matchParentSize()
                .drawBehind {
                    // On a 1920×1080 area the centre sits at (1536, 259) and the radius is 0.7 ×
                    // 1920 = 1344 px.
                    drawRect(
                        brush = Brush.radialGradient(
                            colorStops = arrayOf(
                                0.0f to ambient.copy(alpha = if (isDarkTheme) 0.42f else 0.30f),
                                1.0f to Color.Transparent,
                            ),
                            center = Offset(size.width * 0.80f, size.height * 0.24f),
                            radius = size.maxDimension * 0.70f,
                        ),
                    )
                },
        )

        // Blurred logo field.
        CinematicBackdrop(
            channelLogoUrl = channelLogoUrl,
            isDarkTheme = isDarkTheme,
            appear = appear,
            kenBurns = drift,
            modifier = Modifier.matchParentSize(),
        )

        // Reading scrim + edge dissolve: a uniform `surface` veil, a top reading gradient and
        // left/right/bottom bands that dissolve the field back into the background.
        Box(
            Modifier
                .matchParentSize()
                .drawWithCache {
                    val veil = if (isDarkTheme) 0.34f else 0.24f
                    // Strongest at the top behind the kicker and title, at 82% in dark and 86% in
                    // light, and clear by 62% of the height.
                    val textReading = Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.0f to background.copy(alpha = if (isDarkTheme) 0.82f else 0.86f),
                            0.30f to background.copy(alpha = if (isDarkTheme) 0.40f else 0.46f),
                            0.62f to background.copy(alpha = 0f),
                        ),
                    )
                    // The left edge is fully background, 45% at 16% of the width, and clear from
                    // 38%, so text starting at the left reads over a calm area.
                    val horizontalDissolve = Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.00f to background,
                            0.16f to background.copy(alpha = 0.45f),
                            0.38f to background.copy(alpha = 0f),
                        ),
                    )
                    // Clear up to 55% of the width, then half opacity at 84% and fully background
                    // at the right edge.
                    val horizontalDissolveRight = Brush.horizontalGradient(
                        colorStops = arrayOf(
                            0.55f to background.copy(alpha = 0f),
                            0.84f to background.copy(alpha = 0.50f),
                            1.00f to background,
                        ),
                    )
                    // The bottom half fades back to solid background at the bottom edge, so the
                    // hero merges into whatever sits below it.
                    val verticalDissolve = Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.50f to background.copy(alpha = 0f),
                            0.84f to background.copy(alpha = 0.50f),
                            1.00f to background,
                        ),
                    )
                    // drawContent paints nothing of this Box's own, so these layers cover the
                    // siblings beneath. The uniform veil goes first, then the gradients stack on
                    // top of it.
                    onDrawWithContent {
                        drawContent()
                        drawRect(color = background, alpha = veil)
                        drawRect(brush = textReading)
                        drawRect(brush = horizontalDissolve)
                        drawRect(brush = horizontalDissolveRight)
                        drawRect(brush = verticalDissolve)
                    }
                },
        )

        // Upper-right light shimmer over the blurred art.
        ShimmerGlow(
            tint = colors.primary,
            peakAlpha = if (isDarkTheme) 0.09f else 0.05f,
            modifier = Modifier.matchParentSize(),
        )

        // Content block: fades and rises on first appearance; programme sets swap with a fade.
        val current = epg.programmes.firstOrNull()
        // AnimatedContent compares snapshots by equality, so only a change in logo, name,
        // programmes or flags starts a fade. The clock is kept out of the snapshot, so the
        // 30-second ticks update the current block without crossfading it. Up next holds at most
        // the four programmes after the current one.
        val snapshot = HeroSnapshot(
            channelLogoUrl = channelLogoUrl,
            channelName = channelName,
            current = current,
            upNext = epg.programmes.drop(1).take(4),
            empty = epg.empty,
            loading = epg.loading,
        )
        Box(
            Modifier
                .matchParentSize()
                .graphicsLayer {
                    alpha = appear.value
                    // The block starts 20 dp low and rises as appear grows: 0 gives 20 dp, 0.5
                    // gives 10 dp, 1 gives 0. Reading appear inside graphicsLayer keeps each frame
                    // of the animation out of recomposition.
                    translationY = (1f - appear.value) * 20.dp.toPx()
                }
                .padding(start = 48.dp, top = 30.dp, end = 44.dp, bottom = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // clip = false lets both snapshots draw past the container while its size changes
            // between programme sets.
            AnimatedContent(
                targetState = snapshot,
                transitionSpec = {
                    ContentTransform(
                        targetContentEnter = fadeIn(contentSpring),
                        initialContentExit = fadeOut(outgoingSpring),
                        sizeTransform = SizeTransform(clip = false),
                    )
                },
                contentAlignment = Alignment.TopStart,
                label = "heroProgramme",
            ) { snap ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Live channel identity — quiet metadata above the current programme.
                if (!snap.channelLogoUrl.isNullOrBlank() || !snap.channelName.isNullOrBlank()) {
                    // The kicker and its spacer appear together, so an empty identity leaves no
                    // gap above the programme.
                    ChannelKicker(snap.channelLogoUrl, snap.channelName)
                    Spacer(Modifier.height(16.dp))
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(40.dp),
                ) {
                    Box(Modifier.weight(1.7f), contentAlignment = Alignment.TopStart) {
                        CurrentProgrammeBlock(
                            current = snap.current,
                            nowSec = now,
                            empty = snap.empty,
                        )
                    }
                    // Without up-next entries the current block's weight takes the whole row.
                    // Otherwise the row splits about 1.7 : 1, with the column never wider than 360
                    // dp.
                    if (showUpNext && snap.upNext.isNotEmpty()) {
                        // Up-next column, capped at 360 dp wide.
                        UpNextColumn(
                            upNext = snap.upNext,
                            modifier = Modifier
                                .weight(1.0f)
                                .widthIn(max = 360.dp),
                        )
                    }
                }
            }
            }
        }
    }
}

/**
 * The cinematic field: the channel logo cropped, enlarged ×3.4 around [FIELD_ORIGIN] and heavily
 * blurred, painted at a low alpha. Crossfades when the logo URL changes.
 *
 * The painted alpha is [fieldAlphaTarget] for the theme family, multiplied by a per-URL fade that
 * eases in once the image has loaded.
 *
 * [kenBurns] is the slow ambient zoom (1f → 1.05f) multiplied into the base scale; [appear] adds
 * a slight extra zoom that settles as the hero appears.
 */
@Composable
private fun CinematicBackdrop(
    channelLogoUrl: String?,
    isDarkTheme: Boolean,
    appear: State<Float>,
    kenBurns: State<Float>,
    modifier: Modifier = Modifier,
) {
    val fadeTarget = fieldAlphaTarget(isDarkTheme)
    // A null or blank URL composes nothing, so switching to one fades the field out.
    Crossfade(
        targetState = channelLogoUrl,
        modifier = modifier,
        animationSpec = MaterialTheme.motionScheme.slowEffectsSpec(),
        label = "heroField",
    ) { logoUrl ->
        if (!logoUrl.isNullOrBlank()) {
            // Load state per URL: the field starts invisible and fades in once the image loads.
            var loaded by remember(logoUrl) { mutableStateOf(false) }
            // loaded is remembered per URL, so a new logo always starts invisible and fades in on
            // its own, independent of the outgoing crossfade slot.
            val loadedFade by animateFloatAsState(
                targetValue = if (loaded) 1f else 0f,
                animationSpec = MaterialTheme.motionScheme.slowEffectsSpec(),
                label = "heroFieldFade",
            )
            // A load that reports false leaves the fade target at 0, so a failed logo paints no
            // field.
            MyImageDownloader(
                url = logoUrl,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // ×3.4 base enlargement × slow Ken-Burns drift × a small enter-settle.
                        val s = 3.4f * kenBurns.value * (1f + (1f - appear.value) * 0.04f)
                        // At first appearance with no drift the scale is 3.4 × 1 × 1.04 = 3.536.
                        // Once fully shown and at the drift peak it is 3.4 × 1.05 = 3.57.
                        scaleX = s
                        scaleY = s
                        // Enlarging around this point keeps the upper-right part of the logo in
                        // view, close to the ambient bed's centre at 0.80 / 0.24.
                        transformOrigin = FIELD_ORIGIN
                        alpha = fadeTarget * loadedFade
                    }
                    .blur(radius = FIELD_BLUR, edgeTreatment = BlurredEdgeTreatment.Unbounded),
                errorPlaceHolder = {},
                loadingPlaceHolder = {},
                onResult = { ok -> loaded = ok },
            )
        }
    }
}

/**
 * A breathing radial highlight in the upper right: its alpha, centre and radius follow a
 * 7-second back-and-forth animation.
 */
@Composable
private fun ShimmerGlow(tint: Color, peakAlpha: Float, modifier: Modifier = Modifier) {
    val t = rememberInfiniteTransition(label = "heroShimmer")
    // Breathe value in [0,1], going back and forth.
    val b by t.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 7_000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "heroShimmerBreathe",
    )
    Box(
        modifier.drawBehind {
            // Intensity follows b so brightness tracks the movement.
            val a = peakAlpha * (0.35f + 0.65f * b)
            // Over one breath the centre moves from (0.86, 0.14) to (0.89, 0.09) of the size.
            val cx = 0.86f + 0.03f * b // drifts slightly right
            val cy = 0.14f - 0.05f * b // drifts slightly up
            drawRect(
                brush = Brush.radialGradient(
                    colorStops = arrayOf(
                        0f to tint.copy(alpha = a),
                        0.55f to tint.copy(alpha = a * 0.4f),
                        1f to Color.Transparent,
                    ),
                    center = Offset(size.width * cx, size.height * cy),
                    radius = size.minDimension * (0.55f + 0.10f * b),
                ),
            )
        },
    )
}

/** Small channel kicker — channel logo + name, quiet metadata. */
@Composable
private fun ChannelKicker(channelLogoUrl: String?, channelName: String?) {
    val colors = MaterialTheme.colorScheme
    val typo = MaterialTheme.typography
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        if (!channelLogoUrl.isNullOrBlank()) {
            MyImageDownloader(
                url = channelLogoUrl,
                contentScale = ContentScale.Fit,
                modifier = Modifier.height(KICKER_LOGO_HEIGHT).width(46.dp).alpha(0.95f),
                errorPlaceHolder = {},
                loadingPlaceHolder = {},
                alignment = Alignment.CenterStart,
            )
        }
        if (!channelName.isNullOrBlank()) {
            Text(
                text = channelName,
                style = typo.labelLarge,
                color = colors.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** Up-next list: start time and title for each upcoming programme. */
@Composable
private fun UpNextColumn(upNext: List<MyProgramme>, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    val typo = MaterialTheme.typography
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        upNext.forEach { p ->
            Row(
                Modifier.fillMaxWidth().padding(vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A fixed width keeps every title starting at the same x.
                Text(
                    text = p.startFormatted(),
                    modifier = Modifier.width(52.dp),
                    style = typo.labelMedium,
                    color = colors.onSurfaceVariant,
                )
                // A missing title shows a dash, so the row keeps its height.
                Text(
                    text = p.title ?: "—",
                    modifier = Modifier.weight(1f),
                    style = typo.bodyMedium,
                    color = colors.onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

// Painted alpha of the blurred logo field per theme family.
private fun fieldAlphaTarget(dark: Boolean): Float = if (dark) 0.38f else 0.22f

/**
 * Modifier.blur has no effect before Android 12, where the field shows unblurred.
 */
private val FIELD_BLUR = 90.dp
// Pivot of the field's enlargement, in the upper right.
private val FIELD_ORIGIN = TransformOrigin(pivotFractionX = 0.80f, pivotFractionY = 0.26f)

private val KICKER_LOGO_HEIGHT = 26.dp
