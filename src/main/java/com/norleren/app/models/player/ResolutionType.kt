/*
 * Names video resolution categories, each a singleton carrying a display label, with Custom
 * building its label from raw width and height and Unknown as a fixed fallback. The companion
 * object holds two lookup tables over these categories. One is a map from exact cinema frame sizes
 * to a category. The other is a list of minimum width and height per category, ordered from the
 * largest minimums down.
 */
package com.norleren.app.models.player

sealed class ResolutionType(val label: String) {
    /*──── Common / modern 16:9 ───────────────────────────────────────*/
    data object SD_240P : ResolutionType("240p")   // 426×240
    /**
     * Because these are data objects, toString yields the object name, such as SD_360P, rather
     * than the label, so display text has to come from label.
     */
    data object SD_360P : ResolutionType("360p")   // 640×360
    data object SD_480P : ResolutionType("480p")   // 854×480
    data object HD_720P : ResolutionType("720p")   // 1280×720
    /**
     * Besides 1920×1080, knownCinemaFormats files wider or shorter frames under this type, such as
     * 2560×1080 and 1920×800.
     */
    data object FHD_1080P : ResolutionType("1080p")  // 1920×1080
    data object QHD_1440P : ResolutionType("1440p")  // 2560×1440
    /**
     * Through knownCinemaFormats, the label "4K" also covers 4096×2160 and letterboxed 3840-wide
     * frames as short as 3840×1600.
     */
    data object UHD_4K : ResolutionType("4K")     // 3840×2160
    data object UHD_5K : ResolutionType("5K")     // 5120×2880
    data object UHD_6K : ResolutionType("6K")     // 6144×3160
    data object UHD_7K : ResolutionType("7K")     // 7168×3780
    data object UHD_8K : ResolutionType("8K")     // 7680×4320
    /*──── Cinema / bar-z-bar extras ─────────────────────────────────*/
    data object DCI_2K : ResolutionType("2K")     // 2048×1080
    data object DCI_2K_PLUS : ResolutionType("2K+")    // 2304×1200
    data object UHD_4K_PLUS : ResolutionType("4K+")    // 4608×2520
    data object UHD_5K_PLUS : ResolutionType("5K+")    // 5632×3072
    data object UHD_6K_PLUS : ResolutionType("6K+")    // 6656×3510
    data object UHD_7K_PLUS : ResolutionType("7K+")    // 7424×3960
    /**
     * Its tier minimum of 11520×6480 is larger than every knownCinemaFormats key, whose widest is
     * 8192, so no map entry yields this type.
     */
    data object UHD_8K_PLUS : ResolutionType("8K+")    // 11520×6480
    /*──── Fallbacks ─────────────────────────────────────────────────*/
    data class Custom(val width: Int, val height: Int) :
        ResolutionType("${width}x${height}")  // generic
    /**
     * Unlike Custom, whose label comes from its fields (Custom(1000, 562) labels itself "1000x562"
     * with a lowercase x), Unknown carries no dimensions and always shows the same text.
     */
    data object Unknown : ResolutionType("Unknown")

    /**
     * Each knownCinemaFormats entry parses as (width to height) to type, so its keys are
     * Pair(width, height) and only an exact size matches. The two tables can disagree: 1920×800
     * meets only the 1280×720 minimums in tiers, yet the map assigns it FHD_1080P.
     */
    companion object {

        /*------------------------------------------------------------ 
         * Known odd pro-cinema widths  →  baked exotic types 
         *----------------------------------------------------------*/
        internal val knownCinemaFormats = mapOf(
            // 8K scope
            8192 to 4320 to UHD_8K,
            7680 to 3200 to UHD_8K,
            7680 to 3268 to UHD_8K,
            // 7K
            7168 to 3780 to UHD_7K,
            // 8K
            7680 to 4320 to UHD_8K,
            // 6K scope
            6144 to 3160 to UHD_6K,
            6016 to 3384 to UHD_6K,
            6144 to 2592 to UHD_6K,
            // 6K+
            6720 to 3780 to UHD_6K_PLUS,
            // 5K scope
            5120 to 2880 to UHD_5K,
            5120 to 2160 to UHD_5K,
            // 5K+
            5472 to 3076 to UHD_5K_PLUS,
            // 4K scope / open-matte
            4096 to 2160 to UHD_4K,
            3840 to 2076 to UHD_4K,
            3840 to 1644 to UHD_4K,
            3840 to 1600 to UHD_4K,
            // scope
            2560 to 1072 to QHD_1440P,
            // 2K
            2048 to 858 to DCI_2K,
            2048 to 1080 to DCI_2K,
            1998 to 1080 to DCI_2K,      // slight crop
            // 1080p bar-z-bar
            2560 to 1080 to FHD_1080P,
            1920 to 1036 to FHD_1080P,
            1920 to 817 to FHD_1080P,
            1920 to 804 to FHD_1080P,
            1920 to 800 to FHD_1080P,    // 12:5
            // 720p scope
            1280 to 692 to HD_720P,
            1280 to 544 to HD_720P,
            1280 to 536 to HD_720P,
        )

        /*------------------------------------------------------------ 
         * Ordered tiers (descending area): minimum width and
         * minimum height per category.
         *----------------------------------------------------------*/
        internal val tiers = listOf(
            // 8K-plus
            Triple(11520, 6480, UHD_8K_PLUS),
            Triple(7680, 4320, UHD_8K),
            // 7K family
            Triple(7424, 3960, UHD_7K_PLUS),
            Triple(7168, 3780, UHD_7K),
            // 6K family
            Triple(6656, 3510, UHD_6K_PLUS),
            Triple(6144, 3160, UHD_6K),
            // 5K family
            Triple(5632, 3072, UHD_5K_PLUS),
            Triple(5120, 2880, UHD_5K),
            // 4K family
            Triple(4608, 2520, UHD_4K_PLUS),
            Triple(3840, 2160, UHD_4K),
            // 1440p (QHD)
            Triple(2560, 1440, QHD_1440P),
            // 2K family
            Triple(2304, 1200, DCI_2K_PLUS),
            Triple(2048, 1080, DCI_2K),
            // 1080p
            Triple(1920, 1080, FHD_1080P),
            // 720p
            Triple(1280, 720, HD_720P),
            // Sub-HD
            Triple(854, 480, SD_480P),
            Triple(640, 360, SD_360P),
            Triple(426, 240, SD_240P),
        )
    }
}
