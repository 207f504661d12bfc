package com.norleren.app.ui.composable.global

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.nav3.decorator.LocalSideInsetBleed
import com.norleren.app.nav3.decorator.bleedIntoSideInsets
import com.norleren.app.nav3.decorator.sideInsetPadding
import com.norleren.app.ui.composable.drawer.LocalContentHiddenEnd

/**
 * Extra horizontal inset applied to the navigation and action icons when focus
 * handling is needed.
 */
val TopBarFocusEdgePadding = 16.dp

/**
 * The Norleren top-bar look: a transparent container, scrolled or not, with every
 * icon and all text in the ``onSurfaceVariant`` accent.
 */
val titleTopBarNorlerenTheme: TopAppBarColors
    /**
     * A composable getter because it reads MaterialTheme, so each read builds the colors from the
     * current theme.
     */
    @Composable get() = TopAppBarDefaults.topAppBarColors().copy(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
        navigationIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        titleContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        actionIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )

/**
 * @param topAppBarColors The top-bar colors, defaulting to the Norleren look (a transparent
 * container so the content behind shows through). Pass a derived
 * ``titleTopBarNorlerenTheme.copy(...)`` to tweak any of them for a single screen.
 * @param title: the bar's title, centred even when navigationIcon / endIcon are set.
 * @param extraContent: a composable drawn **above** the content, in a full-size box aligned
 * to the bottom start.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleTopBar(
    modifier: Modifier = Modifier,
    title: (@Composable () -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,
    innerPaddingEnable: Boolean = true,
    contentAlignment: Alignment = Alignment.Center,
    contentScrollable: Boolean = false,
    containerColor: Color? = null,
    scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(
        rememberTopAppBarState()
    ),
    topAppBarColors : TopAppBarColors = titleTopBarNorlerenTheme,
    onBack:() -> Unit,
) {
    // The icons only get the extra edge inset when focus handling is needed.
    val endIconEdgePadding = if (hasFocusNeed) TopBarFocusEdgePadding else 0.dp

    // Keyed on Unit, so onTopBarEnter runs once each time this bar enters composition, not on
    // every recomposition.
    DisposableEffect(Unit) {
        AppTopBarPresence.onTopBarEnter()
        onDispose {  }
    }
    // While this bar is composed, a completed back gesture calls onBack.
    NavigationBackHandler(
        state = rememberNavigationEventState(NavigationEventInfo.None),
        onBackCompleted = { onBack() },
    )
    // The nested-scroll connection sits on the Scaffold, so scrolling in the body reaches the
    // bar's scrollBehavior. The caller's modifier goes to the bar, not the Scaffold.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                modifier = modifier,
                colors = topAppBarColors,
                title = {
                    // The title's end is padded by the locally hidden content width.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .padding(end = LocalContentHiddenEnd.current)
                    ) {
                        // When title is null, the padded box is still placed but stays empty.
                        title?.invoke()
                    }
                },
                navigationIcon = {
                    if (navigationIcon != null) {
                        // Icons receive the edge inset only when present, so an absent icon adds
                        // no width.
                        Box(
                            modifier = Modifier
                                .padding(start = endIconEdgePadding),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            navigationIcon()
                        }
                    }

                },
                actions = {
                    if (actions != null) {
                        Row(
                            modifier = Modifier
                                .padding(end = endIconEdgePadding),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            actions()
                        }
                    }
                },

                scrollBehavior = scrollBehavior
            )
        },
        containerColor = containerColor ?: Color.Transparent
    ) { innerPadding ->
        // Two stacked layers fill the body:
        // - the extra content (zIndex 2, drawn above) aligned to the bottom start;
        // - the content (zIndex 1), optionally scrollable, with the given alignment.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(if (innerPaddingEnable) Modifier.padding(innerPadding) else Modifier)
        ) {
            // This box is declared first but drawn above the content because of its higher zIndex.
            Box(modifier = Modifier.fillMaxSize().zIndex(2f), contentAlignment = Alignment.BottomStart) {
                extraContent?.invoke()
            }
            // With contentScrollable, the content may grow taller than the body and scroll
            // vertically.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(1f)
                    .then(if (contentScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier),
                contentAlignment = contentAlignment,
            ) {
                content?.invoke()
            }
        }
    }
}

/**
 * A title bar with a fully transparent container.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleTopBarTransparent(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    scaffoldModifier: Modifier = Modifier,
    title: @Composable (() -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    endIcon: (@Composable () -> Unit)? = null,
    innerPaddingEnable: Boolean = false,
    // Alignment of ``content`` in the scaffold body.
    contentAlignment: Alignment = Alignment.Center,
    // Whether the content box scrolls vertically inside the Scaffold body.
    contentScrollable: Boolean = false,
    scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(
        rememberTopAppBarState()
    ),
    topAppBarColors : TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
        navigationIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        titleContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        actionIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
    ),
    topBarWindowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    content: (@Composable () -> Unit)? = null,
) {
    // The icons only get the extra edge inset when focus handling is needed.
    val endIconEdgePadding = if (hasFocusNeed) TopBarFocusEdgePadding else 0.dp

    // Runs once each time this bar enters composition, as in TitleTopBar.
    DisposableEffect(Unit) {
        AppTopBarPresence.onTopBarEnter()
        onDispose {  }
    }

    NavigationBackHandler(
        state = rememberNavigationEventState(NavigationEventInfo.None),
        onBackCompleted = { onBack() },
    )

    // The scaffold bleeds into the side insets; the bar and the body take them
    // back as padding.
    val bleed = LocalSideInsetBleed.current

    // The Scaffold bleeds into the side insets. The bar and the body each take them back with
    // sideInsetPadding. In the body, that padding comes before innerPadding and the scroll, so the
    // scroll viewport sits inside both.
    Scaffold(
        modifier = scaffoldModifier
            .bleedIntoSideInsets(bleed)
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                modifier = Modifier.sideInsetPadding(bleed).then(modifier),
                windowInsets = topBarWindowInsets,
                colors = topAppBarColors,
                title = title ?: {},
                navigationIcon = {
                    if (navigationIcon != null) {
                        Box(
                            modifier = Modifier
                                .padding(start = endIconEdgePadding),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            navigationIcon()
                        }
                    }
                },
                actions = {
                    if (endIcon != null) {
                        Row(
                            modifier = Modifier
                                .padding(end = endIconEdgePadding),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            endIcon()
                        }
                    }
                },
                scrollBehavior = scrollBehavior
            )
        },
        containerColor = Color.Transparent,
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .sideInsetPadding(bleed)
                    .then(if (innerPaddingEnable) Modifier.padding(innerPadding) else Modifier)
                    .then(if (contentScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier),
                contentAlignment = contentAlignment,
                content = {
                    content?.invoke()
                }
            )
        }
    )

}

/**
 * titleLargeEmphasized belongs to the expressive typography API, which needs this opt-in.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun createMyTitleTopBar(title: String): @Composable () -> Unit {
    // The returned lambda is meant for a title slot such as TitleTopBar's ``title``.
    return {
            val style = MaterialTheme.typography.titleLargeEmphasized
            val minSize = MaterialTheme.typography.titleMedium.fontSize
            // Measure the title's natural single-line width once and shrink the
            // font proportionally so it fits.
            val measurer = rememberTextMeasurer()
            // Read the width this slot actually receives, after the bar has placed its icons,
            // rather than the screen width.
            BoxWithConstraints {
                // Fit the title into this box's own resolved width, never below minSize.
                val available = constraints.maxWidth
                // With an unbounded width there is nothing to fit against, so the full style size
                // is kept.
                val bounded = constraints.hasBoundedWidth
                // The measurement reruns only when the title, either text style or the available
                // width changes, not on every recomposition.
                val fittedSize = remember(title, style, minSize, available, bounded) {
                    // Font size scales linearly with measured width, then 2% is taken off so the
                    // last glyph is not clipped. For example, a 22sp style measuring 400px in a
                    // 300px box gives 22 × 300 / 400 × 0.98 ≈ 16.2sp. The result is then raised to
                    // minSize if it falls below it.
                    val natural = measurer.measure(title, style, maxLines = 1, softWrap = false).size.width
                    if (bounded && natural > available) {
                        // A small margin so the last glyph is not clipped.
                        (minSize.value.coerceAtLeast(style.fontSize.value * available / natural * 0.98f)).sp
                    } else {
                        // This branch is also taken when the title already fits, so short titles
                        // are never enlarged.
                        style.fontSize
                    }
                }
                // If even minSize is too wide, the single line is cut with an ellipsis instead of
                // wrapping.
                Text(
                    text = title,
                    style = style.copy(fontSize = fittedSize),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
}
