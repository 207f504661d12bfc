/*
 * Builds the player settings list in one of two modes: with launchSettings set it shows only the
 * launch section, otherwise the playback, PiP, provider connection and live stream sections. The
 * config comes from the view model's flow, and the lazy column is built from that config. Every
 * change goes through activateRow, which works out a new MyPlayerConfig and hands it to save,
 * which updates both the view model and the player manager. Three things must stay in step:
 * featureTitleList, lazyIndexOfRow and the rowIndex counter in the lazy column. Each lists the
 * rows in the order they are emitted, so focus indices, scroll targets and items match.
 */
package com.norleren.app.ui.composable.seeting.screen.details.player

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalPlayerManager
import com.norleren.app.appLevel.staticComposition.LocalSnackBarManagerImpl
import com.norleren.app.appLevel.staticComposition.LocalDialogInterfaceImpl
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.debug.TilePlayerPocScreen
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.focus.native_.ZoneItemRequesters
import com.norleren.app.models.global.generic.featureconfig.FeatureConfig
import com.norleren.app.models.global.generic.featureconfig.FeatureTitle
import com.norleren.app.models.global.generic.featureconfig.getFeature
import com.norleren.app.models.license.v2.LicenseManager
import com.norleren.app.models.player.liveBufferConfigurable
import com.norleren.app.models.player.unsupportedFeatures
import com.norleren.app.models.player.userAgentConfigurable
import com.norleren.app.models.player.config.MyPlayerConfig
import com.norleren.app.models.setting.SettingsScreenViewModel
import com.norleren.app.ui.composable.category.CategoryDialog
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.column.MyLazyColumn
import com.norleren.app.ui.composable.global.generic.modifier.focusVisual
import com.norleren.app.ui.composable.global.generic.modifier.FocusVisualStyle
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.pro.IconPro
import com.norleren.app.ui.composable.seeting.common.TitleSection
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.utils.NewFocusElement

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_autoplay
import ixlatia.composeapp.generated.resources.ic_edit
import ixlatia.composeapp.generated.resources.ic_link
import ixlatia.composeapp.generated.resources.ic_pip
import ixlatia.composeapp.generated.resources.ic_play_circle
import ixlatia.composeapp.generated.resources.ic_rocket_launch
import ixlatia.composeapp.generated.resources.launch_settings_title
import ixlatia.composeapp.generated.resources.live_buffer_field_label
import ixlatia.composeapp.generated.resources.live_buffer_invalid
import ixlatia.composeapp.generated.resources.live_buffer_seconds
import ixlatia.composeapp.generated.resources.live_stream_format_auto
import ixlatia.composeapp.generated.resources.live_streams_section
import ixlatia.composeapp.generated.resources.pip
import ixlatia.composeapp.generated.resources.playback_policy_title
import ixlatia.composeapp.generated.resources.provider_connection_section
import ixlatia.composeapp.generated.resources.user_agent_custom

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * Returns early without drawing anything when the chosen mode has no rows. When hasFocusNeed is
 * set, the list also joins the native focus engine as a zone.
 */
@Composable
fun PlayerSettingScreenComposable(onBack: () -> Unit, settingsScreenViewModel: SettingsScreenViewModel, launchSettings: Boolean = false,) {
    // While this flag is true, the whole screen is replaced by TilePlayerPocScreen, and its close
    // callback sets the flag back to false. The return comes before any other state of this screen
    // is read.
    var showTilePoc by remember { mutableStateOf(false) }
    if (showTilePoc) {
        TilePlayerPocScreen { showTilePoc = false }
        return
    }

    val myPlayerConfig by settingsScreenViewModel.myPlayerConfig.collectAsStateWithLifecycle()
    val playerManager = LocalPlayerManager.current
    val snackManager = LocalSnackBarManagerImpl.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    val manager = koinInject<LicenseManager>()
    val userHasActiveSub by manager.isUserPro.collectAsStateWithLifecycle()

    // This is remembered without keys, so the titles each section shows are fixed from the first
    // config value. Later config changes only alter the state each row reads. A section is kept
    // when it has supported titles and is LAUNCH exactly when launchSettings is true. For example,
    // launchSettings=false keeps PLAYBACK and PIP and drops LAUNCH.
    val sections = remember {
        listOf(
            PlayerSettingsSection(
                SectionKind.LAUNCH,
                Res.string.launch_settings_title,
                Res.drawable.ic_rocket_launch,
                myPlayerConfig.launchConfig.features
                    .filter { it.isSupported() }
                    .map { it.featureTitle },
            ),
            PlayerSettingsSection(
                SectionKind.PLAYBACK,
                Res.string.playback_policy_title,
                Res.drawable.ic_autoplay,
                myPlayerConfig.playbackPolicyConfig.features
                    .filter { it.isSupported() }
                    .map { it.featureTitle },
            ),
            PlayerSettingsSection(
                SectionKind.PIP,
                Res.string.pip,
                Res.drawable.ic_pip,
                myPlayerConfig.pipConfig.features
                    .filter { it.isSupported() }
                    .map { it.featureTitle },
            ),
        ).filter { it.titles.isNotEmpty() && ((it.kind == SectionKind.LAUNCH) == launchSettings) }
    }

    val liveFormats by settingsScreenViewModel.liveStreamFormatChoices.collectAsStateWithLifecycle()
    // A single format choice has nothing to cycle between, so the format row needs at least two
    // choices.
    val showLiveFormat = !launchSettings && liveFormats.size > 1
    // A stored format that is no longer offered counts as null, which the row shows as the auto
    // label.
    val selectedLiveFormat = myPlayerConfig.liveStreamFormat?.takeIf { it in liveFormats }

    // The user agent and live buffer row pairs exist only outside launch mode, and only when their
    // player capability flags are set.
    val userAgentTitles =
        if(!launchSettings && userAgentConfigurable)
            listOf(FeatureTitle.USER_AGENT, FeatureTitle.USER_AGENT_CUSTOM)
        else emptyList()
    val liveBufferTitles =
        if(!launchSettings && liveBufferConfigurable)
            listOf(FeatureTitle.LIVE_BUFFER, FeatureTitle.LIVE_BUFFER_CUSTOM)
        else emptyList()
    // The live streams header covers both the buffer rows and the format row, so it appears when
    // either one is present.
    val showLiveSection = liveBufferTitles.isNotEmpty() || showLiveFormat

    // Flat row titles in display order. The position of a title here is its focus row index, and
    // the last index is used as the lower edge in atEdge.
    val featureTitleList = remember(sections, showLiveFormat) {
        sections.flatMap { it.titles } + userAgentTitles + liveBufferTitles +
            listOfNotNull(if (showLiveFormat) FeatureTitle.LIVE_STREAM_FORMAT else null)
    }
    // Maps each focus row index to its lazy item index by counting header items as it goes.
    // Example: PLAYBACK with 2 rows and PIP with 2 rows give header 0, rows 1 and 2, header 3,
    // rows 4 and 5, so the result is [1, 2, 4, 5]. Adding the user agent pair puts a header at 6
    // and rows at 7 and 8.
    val lazyIndexOfRow = remember(sections, showLiveFormat) {
        buildList {
            var i = 0
            sections.forEach { section ->
                i++ // group title
                section.titles.forEach {
                    add(i) // row
                    i++
                }
            }
            if (userAgentTitles.isNotEmpty()) {
                i++ // group title
                userAgentTitles.forEach {
                    add(i) // row
                    i++
                }
            }
            if (showLiveSection) {
                // This counts the single live streams header once, before the buffer rows. It
                // matches the one header item emitted whether the section holds buffer rows, the
                // format row, or both.
                i++ // live streams group title
            }
            liveBufferTitles.forEach {
                add(i) // row
                i++
            }
            // The format row is always last, so i is not advanced after it.
            if (showLiveFormat) add(i) // live stream format row
        }
    }
    // featureTitleList.first() below would throw on an empty list, so the focus model is never
    // created without rows.
    if (featureTitleList.isEmpty()) return // nothing to show for this section

    // The focus model is remembered once. Its scroll lambda reads the mapping through this updated
    // state, so it always sees the latest lazyIndexOfRow.
    val currentLazyIndexOfRow by rememberUpdatedState(lazyIndexOfRow)
    // Seeded with the first row title and 0. The scroll callback turns a focus row index into a
    // lazy item index, and an index outside the mapping scrolls nothing. The alternate focus
    // target is the back button.
    val focusViewModel = remember {
        FocusInterfaceImpl(
            MutableStateFlow(featureTitleList.first()),
            MutableStateFlow(0),
            NewFocusElement.LAUNCH_SETTINGS, ScrollToIndexInterfaceImpl { rowIndex ->
                currentLazyIndexOfRow.getOrNull(rowIndex)?.let { visualIndex -> listState.scrollCenterAuto(visualIndex) }
            },
            { AlternateFocus(NewFocusElement.BackButton) },
        )
    }

    val focusUiState = focusViewModel.collectFocusUiState()
    val dialogInterfaceImpl = LocalDialogInterfaceImpl.current

    // Each change is written to the view model and pushed to the player manager with the same
    // config object.
    fun save(transform: MyPlayerConfig) {
        settingsScreenViewModel.updateMyPlayerConfig(transform)
        playerManager.setPlayerConfig(transform)
    }

    // Dispatches on the row title. The user agent, live buffer and stream format titles each
    // handle themselves and return. Every other title is treated as a feature toggle in its
    // section.
    fun activateRow(title: FeatureTitle) {
        if (title == FeatureTitle.USER_AGENT) {
            // A value that matches no preset restarts at NORLEREN. Otherwise it moves to the next
            // preset and wraps after the last one.
            val cycle = UserAgentPreset.entries
            val current = UserAgentPreset.of(myPlayerConfig.userAgent)
            val next = if (current == null) UserAgentPreset.NORLEREN
            else cycle[(current.ordinal + 1) % cycle.size]
            save(myPlayerConfig.copy(userAgent = next.value))
            return
        }
        if (title == FeatureTitle.USER_AGENT_CUSTOM) {
            // The current focus element is passed as the dialog anchor and handed back to
            // toggleDialog when the dialog closes, both on cancel and on submit.
            val anchor = focusViewModel.focusElement
            dialogInterfaceImpl.popDialog(
                {
                    CategoryDialog(
                        { dialogInterfaceImpl.toggleDialog(anchor) },
                        { value, _ ->
                            val current = settingsScreenViewModel.myPlayerConfig.value
                            // Blank or whitespace-only input stores null, which clears the custom
                            // agent. Any other text is stored trimmed.
                            val custom = value.trim().ifEmpty { null }
                            save(current.copy(userAgent = custom))
                            dialogInterfaceImpl.toggleDialog(anchor)
                        },
                        FeatureTitle.USER_AGENT_CUSTOM.titleRes,
                        FeatureTitle.USER_AGENT.titleRes,
                        myPlayerConfig.userAgent ?: "",
                    )
                },
                anchor,
                hasTextInput = true,
            )
            return
        }
        if (title == FeatureTitle.LIVE_BUFFER) {
            val cycle = LiveBufferPreset.entries
            val current = LiveBufferPreset.of(myPlayerConfig.liveBufferMs)
            // A stored buffer that matches no preset, null included when no preset matches it,
            // restarts at BALANCED. Otherwise it moves to the next preset and wraps after the last
            // one.
            val next = if (current == null) LiveBufferPreset.BALANCED
            else cycle[(current.ordinal + 1) % cycle.size]
            save(myPlayerConfig.copy(liveBufferMs = next.ms))
            return
        }
        if (title == FeatureTitle.LIVE_BUFFER_CUSTOM) {
            val anchor = focusViewModel.focusElement
            dialogInterfaceImpl.popDialog(
                {
                    CategoryDialog(
                        { dialogInterfaceImpl.toggleDialog(anchor) },
                        { value, showError ->
                            // empty input resets to the default buffer, a number is taken as seconds (1..30)
                            val trimmed = value.trim()
                            // Worked inputs: "" becomes Default; "45" is clamped to 30, giving
                            // 30000 ms; "0" and "-5" are clamped to 1, giving 1000 ms; "1.5" and
                            // "abc" fail toLongOrNull and become Invalid.
                            val parsed = if (trimmed.isEmpty()) LiveBufferInput.Default
                            else trimmed.toLongOrNull()
                                ?.let { LiveBufferInput.Custom(it.coerceIn(1L, 30L).toInt() * 1000) }
                                ?: LiveBufferInput.Invalid
                            // Invalid input keeps the dialog open with an error message. Only
                            // valid input saves and closes it.
                            if (parsed == LiveBufferInput.Invalid) {
                                showError(Res.string.live_buffer_invalid)
                            } else {
                                val current = settingsScreenViewModel.myPlayerConfig.value
                                // The safe cast gives null for Default, so an empty field stores a
                                // null liveBufferMs.
                                val ms = (parsed as? LiveBufferInput.Custom)?.ms
                                save(current.copy(liveBufferMs = ms))
                                dialogInterfaceImpl.toggleDialog(anchor)
                            }
                        },
                        FeatureTitle.LIVE_BUFFER_CUSTOM.titleRes,
                        Res.string.live_buffer_field_label,
                        myPlayerConfig.liveBufferMs
                            ?.takeIf { it >= 1000 && it % 1000 == 0 }
                            ?.let { (it / 1000).toString() } ?: "",
                        KeyboardType.Number,
                    )
                },
                anchor,
                hasTextInput = true,
            )
            return
        }
        if (title == FeatureTitle.LIVE_STREAM_FORMAT) {
            val cycle = liveFormats
            // Auto, stored as null, is placed first in the cycle. With choices [a, b], the full
            // list is [null, a, b]: null moves to a, b wraps back to null, and a format no longer
            // offered (also null) moves to a.
            val full = listOf<String?>(null) + cycle
            val idx = full.indexOf(selectedLiveFormat)
            val next = full[(idx + 1) % full.size]
            save(myPlayerConfig.copy(liveStreamFormat = next))
            return
        }
        // Titles that belong to no section are ignored.
        val kind = myPlayerConfig.sectionKindOf(title) ?: return
        val current = sectionFeaturesOf(myPlayerConfig, kind).getFeature(title)
        // A pro-locked feature does not change. Only a snackbar is shown.
        if (current.isProLocked(userHasActiveSub)) {
            scope.launch { showProLockedSnack(snackManager) }
            return
        }
        // PIP_APP / PIP_SYSTEM depend on the continue-on-screen-exit / continue-on-app-exit
        // policy flags; whatever gets forced OFF is reported with a snackbar.
        val config = myPlayerConfig
        val unsupported = unsupportedFeatures
        val toggled = when (config.sectionKindOf(title)) {
            null -> PlayerToggleResult(config, emptyList())
            SectionKind.LAUNCH -> PlayerToggleResult(
                config.copy(launchConfig = config.launchConfig.withToggled(title)),
                emptyList(),
            )
            SectionKind.PLAYBACK -> {
                val policy = config.playbackPolicyConfig.withToggled(title)
                // The PiP features are recomputed from the toggled policy, not the old one, so a
                // policy change can switch PiP modes off in the same save.
                val pip = config.pipConfig.withContinuePolicy(policy.features, unsupported)
                val previousPip = config.pipConfig.features
                val forced = mutableListOf<ForcedOff>()
                // Before and after are compared so that only PiP modes that really went from on to
                // off are reported. Each is paired with the policy flag that caused it.
                if (previousPip.getFeature(FeatureTitle.PIP_APP).isEnabled &&
                    !pip.features.getFeature(FeatureTitle.PIP_APP).isEnabled
                ) {
                    forced += ForcedOff(FeatureTitle.PIP_APP, FeatureTitle.CONTINUE_ON_SCREEN_EXIT)
                }
                if (previousPip.getFeature(FeatureTitle.PIP_SYSTEM).isEnabled &&
                    !pip.features.getFeature(FeatureTitle.PIP_SYSTEM).isEnabled
                ) {
                    forced += ForcedOff(FeatureTitle.PIP_SYSTEM, FeatureTitle.CONTINUE_ON_APP_EXIT)
                }
                PlayerToggleResult(config.copy(playbackPolicyConfig = policy, pipConfig = pip), forced)
            }
            SectionKind.PIP -> {
                val pip = config.pipConfig.withToggled(title)
                val policyFeatures = config.playbackPolicyConfig.features
                val screenExit = policyFeatures.getFeature(FeatureTitle.CONTINUE_ON_SCREEN_EXIT)
                val appExit = policyFeatures.getFeature(FeatureTitle.CONTINUE_ON_APP_EXIT)
                // a supported but disabled continue flag keeps the matching PiP mode off
                val pipAppAllowed = !(screenExit.isSupported(unsupported) && !screenExit.isEnabled)
                val pipSystemAllowed = !(appExit.isSupported(unsupported) && !appExit.isEnabled)
                // These are read after the toggle. Turning on a blocked mode therefore counts as
                // on here, is switched off right away, and is reported in a snackbar.
                val pipAppOn = pip.features.getFeature(FeatureTitle.PIP_APP).isEnabled
                val pipSystemOn = pip.features.getFeature(FeatureTitle.PIP_SYSTEM).isEnabled
                var features = pip.features
                val forced = mutableListOf<ForcedOff>()
                if (!pipAppAllowed) {
                    features = features.map { if (it.featureTitle == FeatureTitle.PIP_APP) it.disabled() else it }
                    if (pipAppOn) forced += ForcedOff(FeatureTitle.PIP_APP, FeatureTitle.CONTINUE_ON_SCREEN_EXIT)
                }
                if (!pipSystemAllowed) {
                    features = features.map { if (it.featureTitle == FeatureTitle.PIP_SYSTEM) it.disabled() else it }
                    if (pipSystemOn) forced += ForcedOff(FeatureTitle.PIP_SYSTEM, FeatureTitle.CONTINUE_ON_APP_EXIT)
                }
                PlayerToggleResult(config.copy(pipConfig = pip.copy(features = features)), forced)
            }
        }
        // The config is saved first. Then each forced-off item gets its own snackbar coroutine.
        save(toggled.newConfig)
        toggled.forcedOff.forEach { forcedOff ->
            scope.launch {
                showForcedOffSnack(
                    featureOff = forcedOff.featureOff,
                    cause = forcedOff.cause,
                    snackBarManager = snackManager,
                )
            }
        }
    }

    // hasFocusNeed chooses the native focus engine path: a zone anchor on the list, native focus
    // items on the rows, and a centring bring-into-view provider. Without it, plain modifiers are
    // used.
    val nativeEngine = hasFocusNeed
    val zone = focusViewModel.focusElement
    // atEdge reports leaving the zone when moving Up from row 0 or Down from the last row. With 5
    // rows, Down from index 4 is true and Down from 3 is false. Left and Right always leave the
    // zone, and any other direction never does.
    val listZoneModifier = if (nativeEngine) Modifier.focusZoneAnchor(
        zone = zone,
        edges = { focusViewModel.alternateFocus.asNativeEdges() },
        atEdge = { direction ->
            val current = focusViewModel.focusedIndex.value
            when (direction) {
                FocusDirection.Up, FocusDirection.Down ->
                    if (direction == FocusDirection.Up) current <= 0 else current >= featureTitleList.size - 1
                FocusDirection.Left, FocusDirection.Right -> true
                else -> false
            }
        },
        onBack = onBack,
        restoreFallback = { ZoneItemRequesters.get(zone, focusViewModel.focusedIndex.value) ?: FocusRequester.Default },
    ) else Modifier

    // The index is the focus row index, not the lazy item index. A click activates the row's
    // title. Gaining focus updates the focus model, then moves within the list.
    val focusableRow: @Composable (Int, FeatureTitle, @Composable (Boolean) -> Unit) -> Unit =
        { index, title, row ->
            val rowInteraction = remember { MutableInteractionSource() }
            Box(
                modifier = if (nativeEngine) Modifier.nativeFocusItem(
                    zone, index, title, rowInteraction,
                    { _, clicked, _ -> clicked?.let { activateRow(it) } },
                    onFocused = { i, focused ->
                        focused?.let {
                            focusViewModel.updateFocusStateMinimal(i, it)
                            focusViewModel.moveWithinList(i, it, scope, true)
                        }
                    },
                ) else Modifier
            ) {
                // Each row learns whether it is focused from the collected focus UI state, by its
                // row index.
                row(FocusInterfaceImpl.isItemFocused(focusUiState, index))
            }
        }

    val content: @Composable () -> Unit = {
    MyLazyColumn(
        modifier = Modifier.fillMaxSize().then(listZoneModifier),
        contentPadding = PaddingValues(8.dp, 8.dp),
        state = listState,
    ) {
        // The counter advances in the same order as featureTitleList. Each row copies it into
        // index before its item lambda, because those lambdas run later, after the counter has
        // moved on.
        var rowIndex = 0

        sections.forEach { section ->
            item(key = "header_${section.kind}") {
                TitleSection(stringResource = section.title, drawableResource = section.icon) {}
            }
            section.titles.forEach { title ->
                val index = rowIndex++
                item(key = "row_$title") {
                    // The feature is looked up inside the item, so the switch follows the live
                    // config even though the section titles are fixed.
                    val feature = sectionFeaturesOf(myPlayerConfig, section.kind).getFeature(title)
                    val locked = feature.isProLocked(userHasActiveSub)
                    focusableRow(index, title) { isFocused ->
                        PlayerSettingRow(
                            title = title,
                            isFocused = isFocused,
                            onActivate = { activateRow(title) },
                        ) {
                            if (feature.isProUserOnly) IconPro()
                            // A locked feature shows its switch off and disabled. When enabled,
                            // both the switch and the row click go through activateRow.
                            Switch(
                                checked = feature.isEnabled && !locked,
                                onCheckedChange = { activateRow(title) },
                                thumbContent = null,
                                enabled = !locked,
                            )
                        }
                    }
                }
            }
        }

        // provider connection (user agent)
        if (userAgentTitles.isNotEmpty()) {
            item(key = "header_provider_connection") {
                TitleSection(stringResource = Res.string.provider_connection_section, drawableResource = Res.drawable.ic_link) {}
            }
            userAgentTitles.forEach { title ->
                val index = rowIndex++
                item(key = "row_$title") {
                    focusableRow(index, title) { isFocused ->
                        PlayerSettingRow(title, isFocused, { activateRow(title) }) {
                            if (title == FeatureTitle.USER_AGENT) {
                                // An agent that matches no preset shows the custom label.
                                val label = UserAgentPreset.of(myPlayerConfig.userAgent)?.label
                                    ?: Res.string.user_agent_custom
                                Text(
                                    text = stringResource(label),
                                    style = MaterialTheme.typography.labelLarge,
                                    color = MaterialTheme.colorScheme.primary,
                                )
                            } else {
                                Icon(
                                    myIcon(Res.drawable.ic_edit),
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.primary,
                                )
                            }
                        }
                    }
                }
            }
        }

        // live streams (buffer + stream format)
        if (showLiveSection) {
            item(key = "header_live_streams") {
                TitleSection(stringResource = Res.string.live_streams_section, drawableResource = Res.drawable.ic_play_circle) {}
            }
        }
        liveBufferTitles.forEach { title ->
            val index = rowIndex++
            item(key = "row_$title") {
                focusableRow(index, title) { isFocused ->
                    PlayerSettingRow(title, isFocused, { activateRow(title) }) {
                        if (title == FeatureTitle.LIVE_BUFFER) {
                            val bufferMs = myPlayerConfig.liveBufferMs
                            Text(
                                text = LiveBufferPreset.of(bufferMs)?.let { stringResource(it.label) }
                                    ?: stringResource(Res.string.live_buffer_seconds, (bufferMs ?: 0) / 1000),
                                style = MaterialTheme.typography.labelLarge,
                                color = MaterialTheme.colorScheme.primary,
                            )
                        } else {
                            Icon(
                                myIcon(Res.drawable.ic_edit),
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
            }
        }
        if (showLiveFormat) {
            // This is the last row, so rowIndex is read without being advanced.
            val index = rowIndex
            item(key = "row_${FeatureTitle.LIVE_STREAM_FORMAT}") {
                focusableRow(index, FeatureTitle.LIVE_STREAM_FORMAT) { isFocused ->
                    PlayerSettingRow(FeatureTitle.LIVE_STREAM_FORMAT, isFocused, { activateRow(FeatureTitle.LIVE_STREAM_FORMAT) }) {
                        Text(
                            text = selectedLiveFormat?.uppercase()
                                ?: stringResource(Res.string.live_stream_format_auto),
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
            }
        }
    }
    }

    // Only the native focus path wraps the list in the vertical centring bring-into-view provider.
    if (nativeEngine) {
        ProvideCenterBringIntoView(PaddingValues(0.dp), Orientation.Vertical) { content() }
    } else {
        content()
    }
}

/**
 * A clickable card with the title, a description limited to three lines, and a trailing slot. The
 * same interaction source feeds both focusVisual and the clickable, so the focus and press visuals
 * follow the card's own interactions.
 */
@Composable
private fun PlayerSettingRow(
    title: FeatureTitle,
    isFocused: Boolean,
    onActivate: () -> Unit,
    trailing: @Composable RowScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(16.dp)
    val modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp)
        .focusVisual(FocusVisualStyle.CONTENT_CARD, isFocused, shape, interactionSource = interactionSource)
    Surface(
        modifier = modifier.myCombinedClickableTvAndMobile(
            onClick = { onActivate() },
            interactionSource = interactionSource,
        ),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(modifier = Modifier.weight(1f).padding(end = 12.dp), horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(title.titleRes),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = stringResource(title.descriptionRes),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
            trailing()
        }
    }
}

/**
 * Picks the feature list for a section kind. The when covers every SectionKind, so no fallback is
 * needed.
 */
private fun sectionFeaturesOf(config: MyPlayerConfig, kind: SectionKind): List<FeatureConfig> = when (kind) {
    SectionKind.LAUNCH -> config.launchConfig.features
    SectionKind.PLAYBACK -> config.playbackPolicyConfig.features
    SectionKind.PIP -> config.pipConfig.features
}
