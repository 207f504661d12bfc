/*
 * Draws the action strip of a credential details screen, plus small helpers that show refresh
 * progress, the last-refresh time and a note. CredentialActionRow builds an ordered list of
 * ButtonAction entries and resolves one label per entry by index. It lays them out as a vertical
 * column in portrait or a horizontal row in landscape inside MyCustomLazy. The row is one FlowGrid
 * focus zone: FocusInterfaceImpl holds the focused index that the items update through
 * nativeFocusItem, and focusMovement reads that index to decide edge moves.
 * CredentialRefreshStatus turns a ManagerState and per-type ManagerData into a status header and
 * cards.
 */
package com.norleren.app.ui.composable.credential.details

import com.norleren.app.ui.composable.global.generic.modifier.FocusUiState

import androidx.compose.ui.text.TextStyle

import com.norleren.app.ui.composable.utils.LabelRowFit

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.models.category.enumdir.ContentType
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.models.global.focus.FocusInterfaceImpl
import com.norleren.app.models.global.focus.ScrollToIndexInterfaceImpl
import com.norleren.app.models.global.focus.native_.asNativeEdges
import com.norleren.app.models.global.generic.lazylist.MyLazySpec
import com.norleren.app.models.manager.ManagerData
import com.norleren.app.models.manager.ManagerState
import com.norleren.app.ui.composable.global.generic.MyIconButtonGeneric
import com.norleren.app.ui.composable.global.generic.lazylist.MyCustomLazy
import com.norleren.app.ui.composable.global.generic.lazylist.bringIntoView.ProvideCenterBringIntoView
import com.norleren.app.ui.composable.global.generic.lazylist.columnAndRow.scrollCenterAuto
import com.norleren.app.ui.composable.global.generic.modifier.borderAndScaleFocus
import com.norleren.app.ui.composable.global.generic.modifier.focusZoneAnchor
import com.norleren.app.ui.composable.global.generic.modifier.nativeFocusItem
import com.norleren.app.ui.composable.global.generic.placeholder.MyCircularIndicator
import com.norleren.app.ui.composable.license.asDateTimeString
import com.norleren.app.ui.composable.manager.ManagerItem
import com.norleren.app.ui.composable.utils.myIcon
import com.norleren.app.ui.composable.utils.rememberLabelRowFit
import com.norleren.app.ui.composable.utils.scaledBy
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.flow.MutableStateFlow
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.delete
import ixlatia.composeapp.generated.resources.edit
import ixlatia.composeapp.generated.resources.ic_deleted
import ixlatia.composeapp.generated.resources.ic_edit
import ixlatia.composeapp.generated.resources.ic_error
import ixlatia.composeapp.generated.resources.ic_hide
import ixlatia.composeapp.generated.resources.ic_password
import ixlatia.composeapp.generated.resources.ic_redo
import ixlatia.composeapp.generated.resources.ic_refresh
import ixlatia.composeapp.generated.resources.ic_success
import ixlatia.composeapp.generated.resources.label_with_value
import ixlatia.composeapp.generated.resources.login
import ixlatia.composeapp.generated.resources.ic_login
import ixlatia.composeapp.generated.resources.refresh_best_effort_note
import ixlatia.composeapp.generated.resources.refresh_label
import ixlatia.composeapp.generated.resources.refresh_now
import ixlatia.composeapp.generated.resources.unknown
import ixlatia.composeapp.generated.resources.xtream_hide_password
import ixlatia.composeapp.generated.resources.xtream_show_password
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Portrait list height is derived from these two values: 40dp per button plus 8dp per gap. With 3
 * buttons that is 120 + 16 = 136dp, and with all 6 it is 240 + 40 = 280dp.
 */
private val PortraitItemHeight = 40.dp
private val PortraitItemGap = 8.dp
/**
 * Used both as the landscape row spacing and in the available-width calculation, so the fitted
 * labels leave room for the real gaps.
 */
private val LandscapeItemGap = 8.dp
/**
 * Passed to rememberLabelRowFit with the labels and available width; it takes no other part in the
 * layout.
 */
private val ButtonChrome = 66.dp

/**
 * Edit, login and delete are always present. Refresh-interval, refresh-now and password buttons
 * appear only when their callbacks (and, for the interval, its label) are supplied. In landscape,
 * labels are scaled to fit the measured row width.
 */
@Composable
fun CredentialActionRow(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    textColor: Color,
    onClickEdit: () -> Unit,
    onClickLogin: () -> Unit,
    onClickDelete: () -> Unit,
    onBack: () -> Unit,
    refreshValueLabel: String? = null,
    onRefreshIntervalClick: (() -> Unit)? = null,
    onRefreshNowClick: (() -> Unit)? = null,
    isRefreshing: Boolean = false,
    passwordVisible: Boolean = false,
    onTogglePassword: (() -> Unit)? = null,
) {
    // The remembered button lambdas read these holders at click time, so they call the latest
    // callbacks even though the button list is rebuilt only when a visibility flag changes.
    val currentOnClickEdit = rememberUpdatedState(onClickEdit)
    val currentOnClickLogin = rememberUpdatedState(onClickLogin)
    val currentOnClickDelete = rememberUpdatedState(onClickDelete)
    val currentOnRefreshIntervalClick = rememberUpdatedState(onRefreshIntervalClick)
    val currentOnRefreshNowClick = rememberUpdatedState(onRefreshNowClick)
    val currentOnTogglePassword = rememberUpdatedState(onTogglePassword)

    // The interval button needs both its callback and a value label; a callback without a label
    // hides it.
    val showRefresh = onRefreshIntervalClick != null && refreshValueLabel != null
    val showNow = onRefreshNowClick != null
    val showPassword = onTogglePassword != null

    // Order is fixed: edit, login, delete, then interval, now and password. The list holds 3 to 6
    // entries, and a missing optional button shifts the later indices down.
    val buttons = remember(showRefresh, showNow, showPassword) {
        listOfNotNull(
            ButtonAction(Res.string.edit, Res.drawable.ic_edit,
                onClick = { currentOnClickEdit.value() }),
            ButtonAction(Res.string.login, Res.drawable.ic_login,
                onClick = { currentOnClickLogin.value() }),
            ButtonAction(Res.string.delete, Res.drawable.ic_deleted,
                onClick = { currentOnClickDelete.value() }),
            if (showRefresh) ButtonAction(Res.string.refresh_label, Res.drawable.ic_refresh,
                isRefreshInterval = true,
                onClick = { currentOnRefreshIntervalClick.value?.invoke() }) else null,
            if (showNow) ButtonAction(Res.string.refresh_now, Res.drawable.ic_redo,
                isNow = true,
                onClick = { currentOnRefreshNowClick.value?.invoke() }) else null,
            if (showPassword) ButtonAction(Res.string.xtream_show_password,
                Res.drawable.ic_password,
                isPassword = true,
                onClick = { currentOnTogglePassword.value?.invoke() }) else null
        )
    }

    val screenSizeInfo = LocalScreenSizeInfo.current
    val isPortrait = screenSizeInfo.isPortrait()
    val listState = rememberLazyListState()

    // Labels are recomputed on every composition and stay parallel to buttons by index. The
    // interval label merges its base text with refreshValueLabel, and the password label switches
    // to the hide text while the password is visible.
    val labels = buttons.map { button ->
        when {
            button.isRefreshInterval && refreshValueLabel != null ->
                stringResource(Res.string.label_with_value,
                    stringResource(button.label), refreshValueLabel)
            button.isPassword && passwordVisible ->
                stringResource(Res.string.xtream_hide_password)
            else -> stringResource(button.label)
        }
    }

    // Label di landscape disesuaikan ke ±95% lebar baris yang terukur
    // (sebelum terukur, pakai lebar layar).
    val labelStyle = LocalTextStyle.current
    // Stays 0 until onSizeChanged reports the real width, so the first pass fits labels to the
    // screen width and a later pass refits them to the measured width.
    var containerWidthPx by remember { mutableIntStateOf(0) }
    val containerWidthDp = if (containerWidthPx > 0)
        with(LocalDensity.current) { containerWidthPx.toDp() }
    else
        screenSizeInfo.wDP
    // Example: an 800dp container with 6 buttons gives 760 − 5 × 8 = 720dp; with 3 buttons it
    // gives 760 − 16 = 744dp.
    val availWidth = containerWidthDp * 0.95f -
            LandscapeItemGap * (buttons.size - 1)
    val rowFit = rememberLabelRowFit(labels, labelStyle, availWidth, ButtonChrome)
    // Only the landscape item call receives this sum.
    val weightSum = rowFit.weights.sum()

    // FocusInterfaceImpl untuk FlowGrid
    val focusInterfaceImpl = remember {
        // Created once with no keys. It starts on index 0 and the first button, which is always
        // edit. Scroll requests center the given index in listState, and moving up from the zone
        // targets the back button.
        FocusInterfaceImpl(
            focusedItemOnGrid = MutableStateFlow(buttons.first()),
            focusedIndex = MutableStateFlow(0),
            focusElement = NewFocusElement.FlowGrid,
            scrollInterface = ScrollToIndexInterfaceImpl { index ->
                listState.scrollCenterAuto(index)
            },
            alternateFocus = {
                AlternateFocus(up = NewFocusElement.BackButton)
            }
        )
    }
    // Its focusedIndex chooses the item that carries the follower requester.
    val initialFocusUi = focusInterfaceImpl.collectFocusUiState()
    // Attached to the currently focused item and also given to the zone as restoreFallback, so
    // restoring focus lands on the last focused button.
    val initialFollowerFocusRequester : FocusRequester = remember { FocusRequester() }

    // Handler untuk focus movement sesuai keinginan
    val focusMovement: (FocusDirection) -> Boolean = { direction ->
        val currentIndex = focusInterfaceImpl.focusedIndex.value
        if (isPortrait) {
            // Portrait returns true at the ends of the column and for any sideways move. Example
            // with 4 buttons: Down at index 3 is true and Down at index 1 is false. Directions not
            // listed, such as Next, return false.
            when (direction) {
                FocusDirection.Up -> currentIndex <= 0
                FocusDirection.Down -> currentIndex >= buttons.size - 1
                FocusDirection.Left, FocusDirection.Right -> true
                else -> false
            }
        } else {
            // Landscape mirrors the portrait rule on the horizontal axis: Left at index 0, Right
            // at the last index, and any vertical move return true.
            when (direction) {
                FocusDirection.Left -> currentIndex <= 0
                FocusDirection.Right -> currentIndex >= buttons.size - 1
                FocusDirection.Up, FocusDirection.Down -> true
                else -> false
            }
        }
    }


    // Width is always the screen width. Height is computed in portrait and fixed at 48dp in
    // landscape. onSizeChanged feeds containerWidthPx, which the label fitting reads.
    val mainContent = @Composable {
        MyCustomLazy(
            modifier = modifier
                .width(screenSizeInfo.wDP)
                .height(if (isPortrait) PortraitItemHeight * buttons.size + PortraitItemGap * (buttons.size - 1) else 48.dp)
                .onSizeChanged { containerWidthPx = it.width }
                .then(
                    Modifier.focusZoneAnchor(
                        zone = NewFocusElement.FlowGrid,
                        edges = { focusInterfaceImpl.alternateFocus.asNativeEdges() },
                        moveIntraZone = focusMovement,
                        onBack = onBack,
                        restoreFallback = { initialFollowerFocusRequester }
                    )
                ),
            spec = if (isPortrait) {
                // Portrait items use the unscaled label style; rowFit is passed, but no weight
                // sum.
                MyLazySpec.Column(
                    state = listState,
                    content = {
                        CredentialActionRowItem(
                            buttons, isRefreshing, labels, initialFocusUi, initialFollowerFocusRequester,
                            focusInterfaceImpl, isPortrait, labelStyle, rowFit, passwordVisible, textColor, backgroundColor,
                        )
                    },
                    horizontalAlignment = Alignment.CenterHorizontally
                )
            } else {
                // Centered with the same gap that availWidth subtracts, so the fitted row and the
                // real row agree.
                MyLazySpec.Row(
                    state = listState,
                    content = {
                        CredentialActionRowItem(
                            buttons, rowFit, weightSum, isRefreshing, labels, initialFocusUi, initialFollowerFocusRequester,
                            focusInterfaceImpl, isPortrait, labelStyle, passwordVisible, textColor, backgroundColor,
                        )
                    },
                    horizontalArrangement = Arrangement.spacedBy(LandscapeItemGap, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                )
            },
            verticalArrangement = if(isPortrait) Arrangement.spacedBy(PortraitItemGap) else Arrangement.Top,
        )
    }

    // When hasFocusNeed is set, the content is wrapped so that bring-into-view centers items along
    // the same axis as the list.
    if (hasFocusNeed) {
        ProvideCenterBringIntoView(PaddingValues(0.dp), if (isPortrait) Orientation.Vertical else Orientation.Horizontal) {
            mainContent()
        }
    } else {
        mainContent()
    }
}

/**
 * Shows one header row with an icon and the state label, then one card per selected content type.
 */
@Composable
fun CredentialRefreshStatus(
    generalState: ManagerState,
    refreshPerType: List<ManagerData>,
    selectedContentTypes: List<ContentType>,
    headerColor: Color,
    modifier: Modifier = Modifier,
) {
    val screenSizeInfo = LocalScreenSizeInfo.current
    // Exception is tested before the done states, so an error always shows the error icon and
    // error-colored text. Any state that is neither an error nor Finished/Success shows a spinner.
    val isError = generalState is ManagerState.Exception
    val isDone = generalState is ManagerState.Finished ||
            generalState is ManagerState.Success<*>
    // Entries whose type is not selected are dropped, and an empty selection leaves only the
    // header.
    val filteredPerType = refreshPerType.filter {
        it.contentType in selectedContentTypes
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            when {
                isError -> Icon(
                    imageVector = myIcon(Res.drawable.ic_error),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.error,
                )
                isDone -> Icon(
                    imageVector = myIcon(Res.drawable.ic_success),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                else -> MyCircularIndicator(
                    modifier = Modifier.size(20.dp),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            Text(
                text = stringResource(generalState.label),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color = if (isError) MaterialTheme.colorScheme.error else headerColor,
            )
        }

        // Example for the forced height below: with wPX 1920 and hPX 1080, hPX becomes 1921, so
        // the copied info is taller than it is wide.
        filteredPerType.forEach {
            ManagerItem(
                item = it,
                modifier = Modifier.fillMaxWidth(),
                // Always the portrait (row) layout of the card.
                screenSizeInfo = screenSizeInfo.copy(hPX = maxOf(screenSizeInfo.hPX, screenSizeInfo.wPX + 1)),
            )
        }
    }
}

/**
 * Null, zero and negative values all resolve to the unknown string; only a positive value is
 * formatted by asDateTimeString. It is Composable because stringResource is.
 */
@Composable
fun lastRefreshLabel(lastRefreshSeconds: Long?): String {
    return if (lastRefreshSeconds != null && lastRefreshSeconds > 0L) {
        lastRefreshSeconds.asDateTimeString()
    } else {
        stringResource(Res.string.unknown)
    }
}

/**
 * Draws the best-effort refresh note in labelSmall with the caller's color.
 */
@Composable
fun RefreshBestEffortNote(color: Color, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(Res.string.refresh_best_effort_note),
        style = MaterialTheme.typography.labelSmall,
        color = color,
        modifier = modifier,
    )
}

/** Labels shown on the action buttons, already resolved (refresh value, show/hide password). */
typealias CredentialLabel = String

/**
 * One action button: focus ring, native focus item (its click runs the button's action), and the
 * "now" button dimmed while [isRefreshing]. The item at the focused index carries
 * [followerRequester], which the zone restores focus to.
 */
@Composable
internal fun credentialActionRowItemContent(
    isRefreshing: Boolean,
    labels: List<CredentialLabel>,
    focusUiState: FocusUiState<ButtonAction>,
    followerRequester: FocusRequester,
    focusInterfaceImpl: FocusInterfaceImpl<ButtonAction>,
    isPortrait: Boolean,
    labelStyle: TextStyle,
    fit: LabelRowFit,
    passwordVisible: Boolean,
    textColor: Color,
    backgroundColor: Color,
    index: Int,
    button: ButtonAction,
    modifier: Modifier,
) {
    // This one source is shared by the focus border, nativeFocusItem and the clickable, so focus
    // from any of them drives isFocused.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Dimming applies only to the refresh-now button while a refresh runs. It lowers the text
    // alpha to 0.4, and the click handlers stay attached.
    val isNowRefreshing = button.isNow && isRefreshing
    // Order: focus border and scale, then the follower requester only on the item whose index
    // equals the focused index, then the native focus item, then the click handler. onFocused
    // writes the index back into focusInterfaceImpl, and focusMovement reads it.
    val itemModifier = modifier
        .borderAndScaleFocus(
            isFocused = isFocused,
            interactionSource = interactionSource,
        ).then(
            (if (index == focusUiState.focusedIndex)
                Modifier.focusRequester(followerRequester)
            else
                Modifier).nativeFocusItem(
                zone = NewFocusElement.FlowGrid,
                index = index,
                item = button,
                interactionSource = interactionSource,
                onClick = { _, item, _ ->
                    item?.onClick?.invoke()
                },
                onFocused = { i, item ->
                    if (item != null)
                        focusInterfaceImpl.updateFocusStateMinimal(i, item)
                },
            )
        ).myCombinedClickableTvAndMobile(
            onClick = { button.onClick() },
            interactionSource = interactionSource
        )

    // While the password is visible, the password button shows ic_hide. Landscape text is scaled
    // by fit.textScale, while portrait keeps the base style.
    MyIconButtonGeneric(
        modifier = itemModifier,
        icon = if (button.isPassword && passwordVisible) Res.drawable.ic_hide else button.icon,
        text = labels[index],
        textColor = if (isNowRefreshing) textColor.copy(alpha = 0.4f) else textColor,
        backgroundColor = backgroundColor,
        textStyle = if (isPortrait) labelStyle else labelStyle.scaledBy(fit.textScale),
    )
}
