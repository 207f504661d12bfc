/*
 * Room table xstream_source, one row per saved Xtream account, holding its settings, login
 * credentials, and the user-info and server-info fields flattened into prefixed columns. Room
 * cannot store list_content_type as a List directly, so a TypeConverter for List<ContentType> has
 * to be registered with the database.
 */
package com.norleren.app.room.credential.xstream

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.norleren.app.models.category.enumdir.ContentType

/**
 * Leaving mediaSourceId at its default of 0 makes Room treat it as unset and assign a new id on
 * insert.
 */
@Entity(tableName = "xstream_source")
data class XtreamSourceEntity(
    @PrimaryKey(autoGenerate = true)
    val mediaSourceId: Long = 0,
    val accountName: String,
    val date_creation: Long,
    val last_refresh: Long?,
    val refresh_interval_hours: Int,
    val seed_color: Long,
    val is_default_credential: Boolean,
    val user_info_username: String,
    val user_info_password: String,
    val user_info_message: String?,
    val user_info_auth: Int?,
    val user_info_status: String?,
    val user_info_exp_date: Long?,
    val user_info_is_trial: String?,
    val user_info_active_cons: String?,
    val user_info_created_at: Long?,
    val user_info_max_connections: String?,
    val user_info_allowed_output_formats: String?,
    val server_info_url: String,
    val server_info_port: String?,
    val server_info_https_port: String,
    val server_info_server_protocol: String?,
    val server_info_rtmp_port: String?,
    val server_info_timezone: String?,
    val server_info_timestamp_now: Long?,
    val server_info_time_now: String?,
    val server_info_process: Int?,
    val list_content_type: List<ContentType>,
)
