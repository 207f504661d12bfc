/*
 * Stores and reads Xtream credentials through a DAO, keeping each local row registered in a shared
 * media-source registry under a global id. Read methods map DAO rows joined with that global id
 * into CredentialType.Xtream, either once or as Flows that re-emit when the data changes. Write
 * methods that take a global id first resolve it through MediaSourceRepository to the local
 * sourceId, and check that the registry type is "XTREAM" before calling the DAO. Insertion writes
 * the local row before registering it, and deletes that row again if registration fails.
 */
package com.norleren.app.repository

import co.touchlab.kermit.Logger

import com.norleren.app.data.auth.AuthResult
import com.norleren.app.data.credential.CredentialType
import com.norleren.app.data.credential.ServerInfo
import com.norleren.app.data.credential.UserInfo
import com.norleren.app.data.setting.enumdir.SeedColor
import com.norleren.app.models.creditentials.XtreamEndpoint
import com.norleren.app.response.creditentials.XtreamSourceResponse
import com.norleren.app.room.credential.xstream.XtreamSourceDao
import com.norleren.app.room.credential.xstream.toCredentialType
import com.norleren.app.room.credential.xstream.toXtreamSourceEntity

import kotlin.random.Random
import kotlin.reflect.KSuspendFunction4
import kotlin.time.Clock

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Repository for managing Xtream source configurations.
 * Delegates to XtreamSourceDao.
 *
 * This class implements the SourceRepository interface and handles the conversion
 * between entities and credential domain types.
 */
class XtreamSourceRepository(
    private val myDao: XtreamSourceDao,
    private val mediaSourceRepository: MediaSourceRepository,
    private val authenticateXstream: KSuspendFunction4<String, String, String, String, AuthResult>
) : SourceRepository<CredentialType.Xtream> {

    /**
     * Logger tagged with the class name; it is used only to report a failed rollback in insert.
     */
    private val log = Logger(Logger.config, "XtreamSourceRepository")

    override suspend fun getAll(): List<CredentialType.Xtream> {
        return myDao.getAllWithGlobalId().map { xstream -> xstream.toCredentialType() }
    }

    override fun getAllWithFlow(): Flow<List<CredentialType.Xtream>> {
        return myDao.getAllWithGlobalIdFlow().map { list -> list.map { xstream -> xstream.toCredentialType() } }
    }

    /**
     * Only the first row of the DAO's default list is used, so an empty list gives null and any
     * further defaults are ignored.
     */
    override fun getDefaultWithFlow(): Flow<CredentialType.Xtream?> {
        return myDao.getDefaultWithGlobalIdFlow().map { list ->
            list.firstOrNull()?.toCredentialType()
        }
    }

    /**
     * mediaSourceId is the global registry id, not the local sourceId, so the lookup goes through
     * the DAO's join on the global id.
     */
    override suspend fun getById(mediaSourceId: Long): CredentialType.Xtream? {
        return myDao.findWithGlobalIdByGlobalId(mediaSourceId)?.toCredentialType()
    }

    /**
     * The credential's own ids are not used for lookup; the DAO assigns the local id and the
     * registry assigns the global one.
     */
    suspend fun insert(credential: CredentialType.Xtream): CredentialType.Xtream {
        val entity = credential.toXtreamSourceEntity()

        // Insert the sub-entity locally, then create the registry row.
        // If the registry insert fails, roll back the sub-entity so no orphan
        // rows are left behind.
        val sourceId = myDao.insertXtreamSource(entity)
        try {
            mediaSourceRepository.register(
                "XTREAM", sourceId
            )
        } catch (registryError: Throwable) {
            // Best-effort cleanup; if the rollback itself fails it is logged and the
            // original registry error is still rethrown as the primary failure.
            try {
                // The DAO delete takes an Int, so the Long id returned by the insert is narrowed
                // with toInt().
                myDao.deleteXtreamSource(sourceId.toInt())
            } catch (rollbackError: Throwable) {
                log.e("Rollback failed: ... ${rollbackError.message}")
            }
            throw registryError
        }
        // Reading back by local sourceId returns the credential with the global id that register
        // just created; if the row is missing, error throws IllegalStateException.
        return myDao.findWithGlobalIdBySourceId(sourceId)?.toCredentialType()
            ?: error("XtreamSource just inserted (sourceId=$sourceId) could not be read back with its globalId")
    }

    /**
     * An unknown global id returns without doing anything, while an id registered under another
     * type throws IllegalArgumentException from require.
     */
    override suspend fun removeById(mediaSourceId: Long) {
        val mediaSource = mediaSourceRepository.findSourceInfo(mediaSourceId) ?: return
        require(mediaSource.credentialType == "XTREAM") {
            "removeById called on XtreamSourceRepository with non-Xtream globalId=$mediaSourceId " +
                    "(actual type=${mediaSource.credentialType})"
        }
        // The local row is deleted before the registry entry, so if this delete throws, the
        // registry entry is left in place.
        myDao.deleteXtreamSource(mediaSource.sourceId.toInt())
        mediaSourceRepository.unregister(mediaSourceId)
    }

    /**
     * Unlike removeById, an unknown global id here throws IllegalStateException instead of being
     * ignored.
     */
    suspend fun updateDefault(mediaSourceId: Long) {
        val mediaSource = mediaSourceRepository.findSourceInfo(mediaSourceId)
            ?: error("updateDefault called with unknown globalId=$mediaSourceId")
        require(mediaSource.credentialType == "XTREAM") {
            "updateDefault called on XtreamSourceRepository with non-Xtream globalId=$mediaSourceId " +
                    "(actual type=${mediaSource.credentialType})"
        }

        // The default flag is set by local sourceId, narrowed to Int for this DAO call.
        myDao.updateXtreamSourceDefault(mediaSource.sourceId.toInt())
    }

    suspend fun clearAllDefaults() {
        myDao.clearAllDefaults()
    }

    /**
     * Follows the same resolve-and-check steps as removeById: an unknown id is skipped, and a
     * wrong type throws. The timestamp is stored as given, in seconds.
     */
    suspend fun updateLastRefresh(mediaSourceId: Long, lastRefreshSeconds: Long) {
        val mediaSource = mediaSourceRepository.findSourceInfo(mediaSourceId) ?: return
        require(mediaSource.credentialType == "XTREAM") {
            "updateLastRefresh called on XtreamSourceRepository with non-Xtream globalId=$mediaSourceId " +
                    "(actual type=${mediaSource.credentialType})"
        }
        // sourceId is passed as a Long here, with no narrowing.
        myDao.updateLastRefresh(mediaSource.sourceId, lastRefreshSeconds)
    }

    /**
     * intervalHours is passed through unchanged with no range check, after the same id resolution
     * and type check.
     */
    suspend fun updateRefreshInterval(mediaSourceId: Long, intervalHours: Int) {
        val mediaSource = mediaSourceRepository.findSourceInfo(mediaSourceId) ?: return
        require(mediaSource.credentialType == "XTREAM") {
            "updateRefreshInterval called on XtreamSourceRepository with non-Xtream globalId=$mediaSourceId " +
                    "(actual type=${mediaSource.credentialType})"
        }
        myDao.updateRefreshInterval(mediaSource.sourceId, intervalHours)
    }

    /** Authenticates with an Xstream server using the provided credentials. */
    suspend fun authenticate(
        username: String,
        password: String,
        port: String,
        url: String
    ): AuthResult = authenticateXstream(username, password, port, url)

    /**
     * Inserts an Xstream source.
     * Delegates to insert().
     */
    suspend fun insertXtreamSource(credentialType: CredentialType.Xtream): Long {
        // The returned value is the global registry id, not the local sourceId.
        val source = insert(credentialType)
        return source.mediaSourceId
    }

    /**
     * createTemp builds an unsaved credential with sourceId and mediaSourceId both -1 and a seed
     * color picked uniformly from SeedColor.entries. The auth and process Booleans map to 1L or
     * 0L, and null stays null. A null httpsPort becomes an empty string. dateCreation is the
     * current time in epoch seconds.
     */
    companion object {
        /**
         * Creates a temporary Xtream credential for authentication validation.
         * This is used during the account setup flow to validate credentials before saving.
         */
        @JvmStatic
        internal fun createTemp(
            accountName: String,
            credentialResponse: XtreamSourceResponse,
            endpoint: XtreamEndpoint,
            username: String,
            password: String
        ): CredentialType.Xtream = CredentialType.Xtream(
            sourceId = -1L,
            mediaSourceId = -1L,
            accountName = accountName,
            isDefault = false,
            seedColor = SeedColor.entries.toList()[Random.nextInt(SeedColor.entries.size)].color.value,
            lastRefresh = null,
            listContentType = listOf(),
            dateCreation = Clock.System.now().epochSeconds,
            userInfo = UserInfo(
                username = username,
                password = password,
                message = credentialResponse.user_info.message,
                auth = credentialResponse.user_info.auth?.let { if (it) 1L else 0L },
                status = credentialResponse.user_info.status,
                expDate = credentialResponse.user_info.exp_date,
                isTrial = credentialResponse.user_info.is_trial,
                activeCons = credentialResponse.user_info.active_cons,
                createdAt = credentialResponse.user_info.created_at,
                maxConnections = credentialResponse.user_info.max_connections,
                allowedOutputFormats = credentialResponse.user_info.allowed_output_formats
            ),
            serverInfo = ServerInfo(
                url = endpoint.host,
                port = endpoint.port,
                httpsPort = credentialResponse.server_info.https_port ?: "",
                serverProtocol = endpoint.protocol,
                rtmpPort = credentialResponse.server_info.rtmp_port,
                timezone = credentialResponse.server_info.timezone,
                timestampNow = credentialResponse.server_info.timestamp_now,
                timeNow = credentialResponse.server_info.time_now,
                process = credentialResponse.server_info.process?.let { if (it) 1L else 0L }
            )
        )
    }

}
