/*
 * Draws a floating mini-player card that shows whatever item is currently playing, read from
 * composition locals, and draws nothing when no item is playing. The screen width category sets
 * both how wide the card is and how much detail appears under the 16:9 player. A single overlay
 * controller is shared by the card's click handler and PIPScreen, so tapping anywhere on the card
 * shows the player overlay. The navigate and dismiss callbacks are passed straight through to
 * PIPScreen.
 */
package com.norleren.app.ui.composable.player.pip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.appLevel.staticComposition.LocalItemPlaying
import com.norleren.app.appLevel.staticComposition.LocalScreenSizeInfo
import com.norleren.app.appLevel.staticComposition.LocalNorlerenTheme
import com.norleren.app.commonClass.myCombinedClickableTvAndMobile
import com.norleren.app.data.generic.dataItemGridType.StreamWithProgramme
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.player.rememberUiOverlayController
import com.norleren.app.ui.composable.player.common.playerTitle
import com.norleren.app.utils.ui.dimensions.ScreenSizeInfo

@Composable
fun PipYoutubeStyle(modifier: Modifier, navigateToPlayerScreen: () -> Unit, dismissPip: () -> Unit) {
    val themeColors = LocalNorlerenTheme.current
    val color = themeColors.colorBar
    val colorText = themeColors.colorTextBar
    // When LocalItemPlaying holds null, the function returns before emitting any UI, so the card
    // disappears entirely; the code after this line can rely on a non-null item.
    val currentItemPlaying = LocalItemPlaying.current?:return
    // Any item that is not a StreamWithProgramme counts here, and the flag only changes how the
    // poster is sized and scaled in the widest layout.
    val playingIsOtt = currentItemPlaying !is StreamWithProgramme
    val screenSizeInfo = LocalScreenSizeInfo.current
    // The controller is remembered across recompositions, so the card's onClick and PIPScreen act
    // on the same overlay state.
    val uiOverlayController = rememberUiOverlayController()



    // On TV only the start-side corners are rounded, and everywhere else all four are; the same
    // shape is used for the clip and for the card outline so the two match.
    val shape = if(isTVShared()){
        RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
    } else {
        RoundedCornerShape(8.dp)
    }

    // The card takes a fraction of the available width, for example half on compact screens; at
    // 700dp available on a wide screen, 2/7 gives a 200dp card.
    OutlinedCard(
        modifier = modifier.fillMaxWidth(
            when {
                screenSizeInfo.widthCategory() == ScreenSizeInfo.WidthEnum.COMPACT -> 1f/2
                screenSizeInfo.widthCategory() == ScreenSizeInfo.WidthEnum.MEDIUM -> 1f/3f
                else -> 2f/7f

            }
        ).myCombinedClickableTvAndMobile(onClick={uiOverlayController.show("PIP Show")}).clip(shape),
        shape = shape
    ) {
        // drawBehind fills the whole column with the theme bar colour, behind both the player and
        // the title area.
        Column(
            Modifier.drawBehind { drawRect(color) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The player height comes from the card width, so a 200dp card gives a 112.5dp tall
            // player.
            PIPScreen(Modifier.fillMaxWidth().aspectRatio(16f/9f), uiOverlayController, navigateToPlayerScreen, dismissPip)

            // Each wider category shows more detail: nothing on compact screens, a centred title
            // on medium ones, and a poster with the title otherwise.
            when {
                screenSizeInfo.widthCategory() == ScreenSizeInfo.WidthEnum.COMPACT -> {
                    // Compact width shows only the player, without a title
                }
                screenSizeInfo.widthCategory() == ScreenSizeInfo.WidthEnum.MEDIUM -> {
                    Text(
                        text = currentItemPlaying.playerTitle(),
                        modifier = Modifier.fillMaxWidth(),
                        color = colorText,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                else -> {
                    // The fixed 45dp height sets the poster size through fillMaxHeight and
                    // aspectRatio: about 28.9dp wide (45 × 9/14) for non-stream items, or a 45dp
                    // square for streams.
                    Row(Modifier.padding(8.dp).height(45.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        GenericPoster(
                            currentItemPlaying,
                            modifier = Modifier.fillMaxHeight().aspectRatio(if(playingIsOtt) 9f/14f else 1f).clip(RoundedCornerShape(2.dp)),
                            contentScale = if(playingIsOtt) ContentScale.FillBounds else ContentScale.Fit
                        )
                        Spacer(Modifier.width(8.dp))
                        Column(
                            modifier = Modifier.fillMaxHeight(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = currentItemPlaying.playerTitle(),
                                modifier = Modifier.fillMaxWidth(),
                                color = colorText,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }
                }
            }



        }
    }
}
