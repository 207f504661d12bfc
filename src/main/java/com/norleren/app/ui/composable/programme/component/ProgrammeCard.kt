/*
 * Builds the programme detail card as a padded column that scrolls with a scroll bar except on TV.
 * It hands the programme, the current time and the title flag to CurrentProgrammeBlock. A separate
 * header composable shows a stream's poster beside its name.
 */
package com.norleren.app.ui.composable.programme.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.norleren.app.appLevel.globalConstant.isTVShared
import com.norleren.app.data.generic.dataItemGridType.MyStream
import com.norleren.app.data.programme.MyProgramme
import com.norleren.app.ui.composable.global.generic.cards.GenericPoster
import com.norleren.app.ui.composable.global.generic.modifier.verticalScrollBar

import kotlin.time.Clock

/**
 * The poster is fixed at 42 dp, centred vertically with the stream name and spaced 8 dp from it.
 */
@Composable
fun TitleProgramme(myStream: MyStream, myProgramme: MyProgramme) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        GenericPoster(
            myStream,
            modifier = Modifier.size(42.dp)
        )

        Text(
            text = myStream.name,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
fun ProgrammeCard(
    myProgramme: MyProgramme,
    currentTime: Long = Clock.System.now().epochSeconds,
    modifier: Modifier = Modifier,
    myStream: MyStream,
    showTitle: Boolean = true,
) {
    // The scroll state is remembered so the scroll position survives recomposition, and the same
    // state drives both the scrolling and the scroll bar.
    val scrollState = rememberScrollState()
    // On TV the card is not scrollable; elsewhere it scrolls with a visible scroll bar
    val modifierFinal = modifier.padding(8.dp).let {
        // The padding is applied before the scroll modifiers, so the 8 dp inset wraps the scroll
        // container instead of scrolling with the content.
        if (isTVShared()) it else
            it
                .verticalScroll(scrollState)
                .verticalScrollBar(scrollState)
    }
    Column(
        modifier = modifierFinal,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        CurrentProgrammeBlock(myProgramme, currentTime, showTitle = showTitle)

    }
}
