/*
 * Holds composable lambdas for the player settings screen as object-level values, so each one is
 * created once and the same instance is reused wherever it is referenced. Both section headers
 * draw a TitleSection from a string resource and a drawable resource, and each passes its own
 * empty lambda as the content slot.
 */
package com.norleren.app.ui.composable.seeting.screen.details.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norleren.app.ui.composable.seeting.common.TitleSection
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_captive_portal
import ixlatia.composeapp.generated.resources.ic_tv
import ixlatia.composeapp.generated.resources.live_streams_title
import ixlatia.composeapp.generated.resources.provider_connection_title

object ComposableSingletonsPlayerSettingScreenComposable {
 /**
  * An empty composable, shared as a no-op placeholder wherever a content lambda is required.
  */
 internal val emptyContent: @Composable () -> Unit = { }

 private val providerConnectionTitleContent: @Composable () -> Unit = { }
  /**
   * Used as a LazyItemScope item body, it shows the provider-connection title with the
   * captive-portal icon and passes the empty lambda above as content.
   */
  internal val providerConnectionHeader: @Composable LazyItemScope.() -> Unit = {
	  TitleSection(stringResource = Res.string.provider_connection_title,
	               drawableResource = Res.drawable.ic_captive_portal,
	               content = providerConnectionTitleContent
	  )
  }
 private val liveStreamsTitleContent: @Composable () -> Unit = { }

 /**
  * Follows the same pattern for the live-streams title, using the TV icon.
  */
 internal val liveStreamsHeader: @Composable LazyItemScope.() -> Unit = {
	 TitleSection(stringResource = Res.string.live_streams_title,
	              drawableResource = Res.drawable.ic_tv,
	              content = liveStreamsTitleContent
	 )
 }
}
