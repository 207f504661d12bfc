/*
 * Lists the player features a FeatureConfig switches, each with two string resources: a title for
 * the setting's row and a description of it. Being @Serializable without @SerialName, each
 * constant is encoded by name, so renaming one stops previously stored values decoding. Most pairs
 * follow a feature_x / feature_x_description pattern. USER_AGENT_CUSTOM and LIVE_BUFFER_CUSTOM
 * take their titles from other keys, so changing those strings changes these rows as well.
 */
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
import ixlatia.composeapp.generated.resources.feature_continue_on_app_exit_description
import ixlatia.composeapp.generated.resources.feature_continue_on_screen_exit_description
import ixlatia.composeapp.generated.resources.feature_force_resume_in_player_on_launch_description
import ixlatia.composeapp.generated.resources.feature_live_buffer_description
import ixlatia.composeapp.generated.resources.feature_live_buffer_custom_description
import ixlatia.composeapp.generated.resources.feature_live_stream_format_description
import ixlatia.composeapp.generated.resources.feature_pip_app_description
import ixlatia.composeapp.generated.resources.feature_pip_system_description
import ixlatia.composeapp.generated.resources.feature_resume_navigation_on_launch_description
import ixlatia.composeapp.generated.resources.feature_resume_playback_on_launch_description
import ixlatia.composeapp.generated.resources.feature_user_agent_description
import ixlatia.composeapp.generated.resources.feature_user_agent_custom_description
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.StringResource

/** Player features a [FeatureConfig] switches; [titleRes] names the setting's row, [descriptionRes] says what it does. */
@Serializable
enum class FeatureTitle(val titleRes: StringResource, val descriptionRes: StringResource) {
    /**
     * PIP_APP and PIP_SYSTEM are separate entries, so each gets its own title and description.
     */
    PIP_APP(Res.string.feature_pip_app, Res.string.feature_pip_app_description),
    PIP_SYSTEM(Res.string.feature_pip_system, Res.string.feature_pip_system_description),
    /**
     * The two continue entries are likewise distinct, one for screen exit and one for app exit.
     */
    CONTINUE_ON_SCREEN_EXIT(Res.string.feature_continue_on_screen_exit, Res.string.feature_continue_on_screen_exit_description),
    CONTINUE_ON_APP_EXIT(Res.string.feature_continue_on_app_exit, Res.string.feature_continue_on_app_exit_description),
    LIVE_STREAM_FORMAT(Res.string.feature_live_stream_format, Res.string.feature_live_stream_format_description),
    USER_AGENT(Res.string.feature_user_agent, Res.string.feature_user_agent_description),
    /**
     * Its title key is user_agent_custom rather than a feature_ key, while its description keeps
     * the feature_ prefix.
     */
    USER_AGENT_CUSTOM(Res.string.user_agent_custom, Res.string.feature_user_agent_custom_description),
    LIVE_BUFFER(Res.string.feature_live_buffer, Res.string.feature_live_buffer_description),
    /**
     * Its title comes from live_buffer_field_label, so editing that string also retitles this row.
     */
    LIVE_BUFFER_CUSTOM(Res.string.live_buffer_field_label, Res.string.feature_live_buffer_custom_description),
    /**
     * Three launch-time entries follow, each with its own matching description key.
     */
    RESUME_PLAYBACK_ON_LAUNCH(Res.string.feature_resume_playback_on_launch, Res.string.feature_resume_playback_on_launch_description),
    RESUME_NAVIGATION_ON_LAUNCH(Res.string.feature_resume_navigation_on_launch, Res.string.feature_resume_navigation_on_launch_description),
    /**
     * New constants added after this one leave every existing ordinal unchanged.
     */
    FORCE_RESUME_IN_PLAYER_ON_LAUNCH(Res.string.feature_force_resume_in_player_on_launch, Res.string.feature_force_resume_in_player_on_launch_description),
}
