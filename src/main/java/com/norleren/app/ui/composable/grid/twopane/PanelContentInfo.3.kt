package com.norleren.app.ui.composable.grid.twopane

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.detail.VodDetailData
import com.norleren.app.data.generic.dataItemGridType.MyVod
import com.norleren.app.ktor.XstreamApiInterface
import com.norleren.app.models.immersive.ImmersiveDetailController
import com.norleren.app.repository.CredentialRepository
import com.norleren.app.response.vodstream.detail.toMyVodDetailData
import com.norleren.app.ui.composable.ott.RatingBar
import com.norleren.app.ui.composable.ott.TitleItem
import com.norleren.app.utils.ui.downloader.MyImageDownloader
import org.koin.compose.currentKoinScope
import org.koin.core.scope.Scope

// ─────────────────────────────────────────────────────── Vod Details ──

@Composable
private fun VodPanelInfo(
    vod: MyVod,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    val scope: Scope = currentKoinScope()
    val api: XstreamApiInterface = remember(scope) { scope.get() }
    val credRepo: CredentialRepository = remember(scope) { scope.get() }
    val coroutineScope = rememberCoroutineScope()
    val controller =
        remember(api, credRepo) {
            // Rebuilt only when api or credRepo changes. The loader returns null when the
            // credential lookup throws, finds nothing, or the credential is not Xtream.
            ImmersiveDetailController<VodDetailData>(coroutineScope) { credentialId, streamId ->
                val credential = runCatching { credRepo.getById(credentialId) }.getOrNull() ?: return@ImmersiveDetailController null
                val cred = credential as? CredentialType.Xtream ?: return@ImmersiveDetailController null
                // Protocol and host are joined with "://". The port goes to the API call
                // separately, as an empty string when none is stored.
                val baseUrl = cred.serverInfo.serverProtocol + "://" + cred.serverInfo.url
                val port = cred.serverInfo.port ?: ""
                val response =
                    api.getVodInfoFromApi(
                        username = cred.userInfo.username,
                        password = cred.userInfo.password,
                        port = port,
                        baseUrl = baseUrl,
                        streamId = streamId,
                    )
                response.toMyVodDetailData(null)
            }
        }

    // Keyed on controller, so start runs once for each controller instance.
    LaunchedEffect(controller) { controller.start() }
    // Runs again whenever the focused item's source or stream id changes, so the detail follows
    // the current vod.
    LaunchedEffect(vod.mediaSourceId, vod.streamId) { controller.onFocused(vod.mediaSourceId, vod.streamId) }

    val detailState by controller.state.collectAsState()
    val d = detailState.detail
    // Falls back to the vod's own name while detail is loading, or when the loaded title is blank.
    val title = d?.title?.takeIf { it.isNotBlank() } ?: vod.name

    val density = LocalDensity.current
    // Zero on first layout pass — height is measured via onSizeChanged.
    val headerHeightPx = remember { mutableStateOf(0) }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // ── Cover + title card ───────────────────────────────────────────
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The cover is skipped until the text column has been measured. Its height then
            // matches the column, and its width follows from 2:3. A 240px header at density 2
            // gives a 120dp-tall, 80dp-wide cover.
            if (vod.cover.isNotBlank() && headerHeightPx.value > 0) {
                val coverHeight = with(density) { headerHeightPx.value.toDp() }
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier =
                        Modifier
                            .height(coverHeight)
                            .aspectRatio(2f / 3f)
                            .clip(RoundedCornerShape(10.dp)),
                ) {
                    MyImageDownloader(
                        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                        url = vod.cover,
                        contentScale = ContentScale.Crop,
                        content = {},
                    )
                }
            }
            // onSizeChanged stores this column's height, which triggers the recomposition that
            // sizes the cover.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
                modifier =
                    Modifier
                        .weight(1f)
                        .onSizeChanged { size -> headerHeightPx.value = size.height },
            ) {
                // With both the detail title and the vod name blank, no title row is drawn.
                if (title.isNotBlank()) {
                    TitleItem(title = title, subtitle = d?.director, isHorizontalMode = true)
                }
                d?.rating?.let {
                    RatingBar(
                        rating = it,
                        showLabel = false,
                        starSize = 16.dp,
                        textStyle = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }

        // ── Secondary chips: year · duration · genre ─────────────────────────
        val year = d?.releaseYear?.toString()
        val duration = d?.duration
        // An empty genre list becomes null rather than an empty string.
        val genre = d?.genre?.takeIf { it.isNotEmpty() }?.joinToString(", ")
        SecondaryChipsRow(year = year, duration = duration, genre = genre)
        PlaybackProgressBar()

        // ── Description ──
        d?.description?.takeIf { it.isNotBlank() }?.let { desc ->
            Text(
                text = desc,
                color = colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 6,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
