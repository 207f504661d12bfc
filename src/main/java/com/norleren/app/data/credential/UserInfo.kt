/*
 * Holds a serializable account record of login credentials, status, expiry and connection limits,
 * whose text form masks the username and password.
 */
package com.norleren.app.data.credential

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val username: String,
    val password: String,
    val message: String?,
    val auth: Long?,
    val status: String?,
    val expDate: Long?,
    val isTrial: String?,
    val activeCons: String?,
    val createdAt: Long?,
    val maxConnections: String?,
    val allowedOutputFormats: List<String>
) {
    /**
     * Besides masking credentials, the text form leaves out message, auth, createdAt and
     * allowedOutputFormats.
     */
    override fun toString(): String {
        return "UserInfo(username=[redacted], password=[redacted], status=$status, " +
                "expDate=$expDate, isTrial=$isTrial, activeCons=$activeCons, " +
                "maxConnections=$maxConnections)"
    }
}
