/*
 * Shows a dialog asking whether to resume playback from a saved position or start over.
 * `DialogResumePlayback` turns the saved position into whole minutes and builds a message with
 * that number highlighted. It shows the item's poster above the message and hands the two
 * callbacks to `ActionButtons`. `ActionButtons` gives the restart and resume buttons focus
 * handlers that point to each other left and right. When `hasFocusNeed` is set, a loading
 * indicator shows first; one second later the buttons fade in and resume is asked to take focus.
 * Otherwise the buttons appear at once.
 */
package com.norleren.app.ui.composable.player.common.dialog

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norleren.app.appLevel.globalConstant.hasFocusNeed
import com.norleren.app.data.generic.dataItemGridType.MyGenericDataItemGrid
import com.norleren.app.models.global.focus.AlternateFocus
import com.norleren.app.ui.composable.global.createButtonFocusImpl
import com.norleren.app.ui.composable.global.generic.modifier.singleButtonFocusPath
import com.norleren.app.ui.composable.global.generic.placeholder.MyLoadingIndicator
import com.norleren.app.ui.composable.player.common.DisplayTitlePoster
import com.norleren.app.ui.composable.snackbar.MyDialogStyle
import com.norleren.app.utils.NewFocusElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration.Companion.seconds
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.resume_dialog_message
import ixlatia.composeapp.generated.resources.resume_dialog_restart_button
import ixlatia.composeapp.generated.resources.resume_dialog_resume_button
import ixlatia.composeapp.generated.resources.resume_dialog_title
import ixlatia.composeapp.generated.resources.ic_play
import ixlatia.composeapp.generated.resources.ic_replay
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Renders the resume prompt for `item`. `lastPosition` is only used to derive the minute count
 * shown in the message. `onResume` and `onRestart` are invoked by the matching buttons.
 */
@Composable
fun DialogResumePlayback(
    item: MyGenericDataItemGrid,
    lastPosition: Long,
    onResume: () -> Unit,
    onRestart: () -> Unit,
) {
    // The two divisions treat `lastPosition` as milliseconds and truncate to whole minutes, with a
    // floor of 1. For example, 150_000 gives 2, and 30_000 gives 0, which is raised to 1. This way
    // the message never says zero minutes.
    val minutes = (lastPosition / 1_000L / 60L).coerceAtLeast(1L)
    MyDialogStyle(
        titleResource = Res.string.resume_dialog_title,
        backgroundColor = MaterialTheme.colorScheme.surface,
        onBack = { },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                DisplayTitlePoster(
                    modifier = Modifier.height(100.dp).fillMaxWidth(),
                    itemPlaying = item,
                    titleColor = MaterialTheme.colorScheme.onSurface,
                )
                Spacer(Modifier.height(8.dp))
                // The quantity picks the plural form and the same value fills the format argument,
                // so the text carries the minute count as digits.
                val messageTemplate = pluralStringResource(
                    resource = Res.plurals.resume_dialog_message,
                    quantity =  minutes.toInt(),
                    minutes.toInt()
                )
                val primaryColor = MaterialTheme.colorScheme.primary
                val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
                // Keyed on the formatted template and the colour, so the styled string is rebuilt
                // when either changes. A new minute count changes the template text.
                val highlight = remember(messageTemplate, primaryColor) {
                    buildAnnotatedString {
                        append(messageTemplate)
                        val numberText = minutes.toString()
                        // Locates the first occurrence of the minute digits in the already
                        // formatted text to find where to apply the highlight.
                        val start = messageTemplate.indexOf(numberText)
                        // If the digits are not found in the text, the message is shown without
                        // any highlight.
                        if (start >= 0)
                            addStyle(
                                SpanStyle(
                                    color = primaryColor,
                                    fontWeight = FontWeight.Bold,
                                    ),
                                start, start + numberText.length
                            )
                    }
                }
                Text(
                    text = highlight,
                    color = onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth(),
                )

                Spacer(Modifier.height(28.dp))
                ActionButtons(onResume, onRestart)
            }
        }
    )
}

/**
 * Lays out the restart and resume buttons with their focus handling. It switches between a loading
 * indicator and the button row depending on `buttonsVisibility`.
 */
@Composable
private fun ActionButtons(onResume: () -> Unit, onRestart: () -> Unit) {
    // Restart is registered as the negative button, and moving right from it leads to the positive
    // (resume) button.
    val focusRestartImpl = createButtonFocusImpl(
        focusElement = NewFocusElement.NegativeButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                right = NewFocusElement.PositiveButton,
            )
        }
    )
    // Resume is registered as the positive button, and moving left from it leads back to restart,
    // so horizontal navigation toggles between the two.
    val focusResumeImpl = createButtonFocusImpl(
        focusElement = NewFocusElement.PositiveButton,
        focusedItemOnGrid = MutableStateFlow(Unit),
        alternateFocus = {
            AlternateFocus(
                left = NewFocusElement.NegativeButton,
            )
        }
    )

    // Each button's focus state is collected here, and the derived booleans decide which button is
    // drawn as focused.
    val focusUiStateRestart = focusRestartImpl.collectFocusUiState()
    val focusUiStateResume = focusResumeImpl.collectFocusUiState()
    val isFocusedRestart = focusUiStateRestart.isFocusedElement()
    val isFocusedResume = focusUiStateResume.isFocusedElement()
    // Starts visible only when focus navigation is not needed. With focus navigation, it starts
    // hidden, and the `LaunchedEffect` below flips it to visible.
    val buttonsVisibility = remember { MutableTransitionState(!hasFocusNeed) }

    // Cross-fades between the loading indicator and the button row whenever the visibility target
    // changes.
    AnimatedContent(
        targetState = buttonsVisibility.targetState,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = {
            fadeIn() togetherWith fadeOut()
        },
        label = "ButtonsVisibilityTransition",
    ) { targetState ->
        Row(
            modifier = Modifier.fillMaxWidth().height(50.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The interaction sources are remembered inside this branch, so they exist only while
            // the buttons are composed.
            if (targetState) {
                val restartInteractionSource = remember { MutableInteractionSource() }
                val resumeInteractionSource = remember { MutableInteractionSource() }

                StyledDialogButton(
                    text = stringResource(Res.string.resume_dialog_restart_button),
                    onClick = onRestart,
                    isFocused = isFocusedRestart && hasFocusNeed,
                    drawableResource = Res.drawable.ic_replay,
                    modifier = Modifier.singleButtonFocusPath(
                        focusInterfaceImpl =  focusRestartImpl,
                        interactionSource = restartInteractionSource,
                        onClick = onRestart
                    )
                )
                StyledDialogButton(
                    text = stringResource(Res.string.resume_dialog_resume_button),
                    onClick = onResume,
                    isFocused = isFocusedResume && hasFocusNeed || !hasFocusNeed,
                    drawableResource = Res.drawable.ic_play,
                    modifier = Modifier.singleButtonFocusPath(
                        focusInterfaceImpl =  focusResumeImpl,
                        interactionSource = resumeInteractionSource,
                        onClick = onResume,
                    )
                )
            } else {
                // Shown during the one-second wait before the buttons appear under focus
                // navigation.
                MyLoadingIndicator()
            }
        }
    }

    // With focus navigation, the buttons appear after a short delay and the resume button takes focus.
    LaunchedEffect(Unit) {
        // Runs once per composition of this function. Without focus navigation it does nothing,
        // because the buttons were already visible from the initial state.
        if (hasFocusNeed) {
            delay(1.seconds)
            buttonsVisibility.targetState = true
            focusResumeImpl.requestFocus()
        }
    }
}
