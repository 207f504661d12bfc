/*
 * Writes a warning with the failure's message; a null error logs "null".
 */
package com.norleren.app.ui.composable.programme

import co.touchlab.kermit.Logger

internal inline fun logLoadError(log: Logger, loadError: Throwable?) {
    log.w { "EPG load error: ${loadError?.message}" }
}
