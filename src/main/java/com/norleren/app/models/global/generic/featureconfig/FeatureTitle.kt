package com.norleren.app.models.global.generic.featureconfig

import ixlatia.composeapp.generated.resources.Res
import ixlatia.composeapp.generated.resources.feature_continue_on_app_exit
import ixlatia.composeapp.generated.resources.feature_continue_on_screen_exit
import ixlatia.composeapp.generated.resources.feature_force_resume_in_player_on_launch
import ixlatia.composeapp.generated.resources.feature_live_buffer
import ixlatia.composeapp.generated.resources.feature_live_stream_format
import ixlatia.composeapp.generated.resources.feature_pip_app
import ixlatia.composeapp.generated.resources.feature_pip_system
import ixlatia.composeapp.generated.resources.feature_resume_navigation_on_launch
import ixlatia.composeapp.generated.resources.feature_resume_playback_on_launch
import ixlatia.composeapp.generated.resources.feature_user_agent
import ixlatia.composeapp.generated.resources.live_buffer_field_label
import ixlatia.composeapp.generated.resources.user_agent_custom
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.StringResource

/** Player features a [FeatureConfig] switches; [titleRes] names the setting's row. */
@Serializable
enum class FeatureTitle(val titleRes: StringResource) {
    PIP_APP(Res.string.feature_pip_app),
    PIP_SYSTEM(Res.string.feature_pip_system),
    CONTINUE_ON_SCREEN_EXIT(Res.string.feature_continue_on_screen_exit),
    CONTINUE_ON_APP_EXIT(Res.string.feature_continue_on_app_exit),
    LIVE_STREAM_FORMAT(Res.string.feature_live_stream_format),
    USER_AGENT(Res.string.feature_user_agent),
    USER_AGENT_CUSTOM(Res.string.user_agent_custom),
    LIVE_BUFFER(Res.string.feature_live_buffer),
    LIVE_BUFFER_CUSTOM(Res.string.live_buffer_field_label),
    RESUME_PLAYBACK_ON_LAUNCH(Res.string.feature_resume_playback_on_launch),
    RESUME_NAVIGATION_ON_LAUNCH(Res.string.feature_resume_navigation_on_launch),
    FORCE_RESUME_IN_PLAYER_ON_LAUNCH(Res.string.feature_force_resume_in_player_on_launch),
}
