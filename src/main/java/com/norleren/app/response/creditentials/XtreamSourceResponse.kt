/*
 * Pairs a UserInfo with a ServerInfo, both required. Two replies are equal only when both parts
 * are equal under their own field-by-field checks.
 */
package com.norleren.app.response.creditentials

class XtreamSourceResponse (
    val user_info: UserInfo,
    val server_info: ServerInfo
) {
    override fun toString(): String {
        return "XtreamSourceResponse(user_info=$user_info, server_info=$server_info)"
    }

    override fun hashCode(): Int {
        // The result is 31 times the user hash plus the server hash.
        var result = user_info.hashCode()
        result = 31 * result + server_info.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XtreamSourceResponse) return false

        if (user_info != other.user_info) return false
        if (server_info != other.server_info) return false

        return true
    }
}
