package com.norleren.app.ui.composable.seeting.screen.details.about

/** One dependency actually shipped for the current desktop target, ready to render. */
data class AboutLibraryRow(
    val uniqueId: String,
    val displayName: String,
    val licenses: String,
    val website: String?,
) {
    companion object {
        /**
         * Placeholder row with blank id, name and licenses and no website.
         */
        val EMPTY = AboutLibraryRow("", "", "", null)
    }
}
