/*
 * Records the platform as desktop and the OS version's major number.
 */
package com.norleren.app.commonClass.plateform

class PlatformInfo {
    val platform: Platform


    private val version: Int

    init {
        platform = Platform.DESKTOP
        val rawVersion = System.getProperty("os.version")
        // For example, "10.15.7" gives 10; a missing or non-numeric prefix gives -1.
        version = rawVersion
            ?.substringBefore(".")
            ?.toIntOrNull() ?: -1


    }

}
