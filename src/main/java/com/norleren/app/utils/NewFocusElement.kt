package com.norleren.app.utils

import kotlinx.serialization.Serializable

/**
 * Logical focus zones of the app. MyFocusManager publishes the focused zone; nav keys store the zone
 * to focus on entry and on back, so the type stays serializable.
 */
@Serializable
enum class NewFocusElement {
    ArchiveRail,
    AspectRatioList,
    BackButton,
    BackButtonPlayer,
    BackToLive,
    ButtonLogin,
    CastList,
    CatchupDayStrip,
    Category,
    ContentLayout,
    ContentSort,
    ContentTypeList,
    Credential,
    DetailFavoriteButton,
    DeviceList,
    EndIcons,
    EndIconsForPlayer,
    EpisodeList,
    FavoriteListColumnRadio,
    FlowGrid,
    FlowGridTheme,
    Grid,
    ImdbButton,
    InputTextDialog,
    LAUNCH_SETTINGS,
    LICENSE_ADD_DEVICE_BUTTON,
    LICENSE_RETRY_BUTTON,
    LICENSE_SUBMIT_BUTTON,
    LICENSE_TEXT_FIELD,
    LazyRow,
    LicenseList,
    M3UModeSelector,
    NavRail,
    NegativeButton,
    NextEpisode,
    OfflineDownloadButton,
    OfflineMediaList,
    OfflineSeasonDownloadButton,
    PAIRING_RETRY_BUTTON,
    PAYBACK_POLICY_SETTINGS,
    PIP_DOCK,
    PIP_SETTING,
    PinChangeButton,
    PinKeypad,
    PlayButton,
    PlayButtonForPlayer,
    PlayTrailer,
    PlayerSurface,
    PositiveButton,
    PreviousEpisode,
    SearchBarIconCategory,
    SearchBarIconGridItems,
    SearchRowCategories,
    SearchRowChannels,
    SearchRowHistory,
    SearchRowProgrammes,
    SearchRowSeries,
    SearchRowVod,
    SeasonList,
    SegmentedButtonAmoled,
    SegmentedButtonDpi,
    SegmentedButtonHideAdult,
    SegmentedButtonPinAdult,
    SegmentedButtonPinBoot,
    SegmentedButtonPinSettings,
    SegmentedButtonSpec,
    SegmentedButtonUseDark,
    Setting,
    SideOptionMenuRow,
    SortCategory,
    SubtitleList,
    UnifiedSearchClear,
    UnifiedSearchFilterButton,
    UnifiedSearchFilterCategories,
    UnifiedSearchFilterOptions,
    UnifiedSearchInput,
    UnifiedSearchMic,
    Unknown,
    ;

    /** Zones that exist only on the player page (the player surface itself is checked apart). */
    fun isPlayer(): Boolean = this in playerZones

    // Not private: the serializer that other classes reach goes through this companion.
    companion object {
        private val playerZones = setOf(
            BackButtonPlayer, PlayButtonForPlayer, EndIconsForPlayer, LazyRow, SubtitleList,
            AspectRatioList, ArchiveRail, BackToLive, PreviousEpisode, NextEpisode,
        )
    }
}
