package com.norleren.app.ui.composable.seeting.screen.details.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norleren.app.ui.composable.seeting.common.TitleSection
import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.ic_captive_portal
import ixlatia.composeapp.generated.resources.ic_tv
import ixlatia.composeapp.generated.resources.live_streams_title
import ixlatia.composeapp.generated.resources.provider_connection_title

/**
 * Lambdas live as object fields, so every composition reuses the same instances instead of new
 * ones.
 */
object ComposableSingletonsPlayerSettingScreenComposable {
 internal val lambda166714824: @Composable () -> Unit = { }

 private val lambda2143183161: @Composable () -> Unit = { }
  /**
   * Header for the provider connection section; the after-title slot renders nothing.
   */
  internal val lambda564392612: @Composable LazyItemScope.() -> Unit = {
	  TitleSection(stringResource = Res.string.provider_connection_title,
	               drawableResource = Res.drawable.ic_captive_portal,
	               content = lambda2143183161
	  )
  }
 private val lambda1404927088: @Composable () -> Unit = { }

 /**
  * Header for the live streams section; the after-title slot renders nothing.
  */
 internal val lambda635063565: @Composable LazyItemScope.() -> Unit = {
	 TitleSection(stringResource = Res.string.live_streams_title,
	              drawableResource = Res.drawable.ic_tv,
	              content = lambda1404927088
	 )
 }
}
