package com.norleren.app.ui.composable.seeting.screen.details.about

/**
 * The desktop binary this app runs as, derived from the OS name. Used to filter the generated
 * AboutLibraries JSON down to the libraries shipped with that binary.
 */
internal val shippedLibrariesBinary: String = run {
    // A missing os.name becomes empty, so any unrecognised OS is treated as linux.
    val os = System.getProperty("os.name").orEmpty()
    when {
        os.startsWith("Mac", ignoreCase = true) -> "macos"
        os.startsWith("Windows", ignoreCase = true) -> "windows"
        else -> "linux"
    }
}
