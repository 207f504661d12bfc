/*
 * Carries server details: ports kept as strings, the protocol, a timezone, the current time as
 * both a number and text, and a process flag. Every field is nullable and defaults to null.
 * toString, hashCode and equals walk the eight fields in the same order, so equal values always
 * hash alike.
 */
package com.norleren.app.response.creditentials

class ServerInfo(
    val port: String? = null,
    val https_port: String? = null,
    val server_protocol: String? = null,
    val rtmp_port: String? = null,
    val timezone: String? = null,
    val timestamp_now: Long? = null,
    val time_now: String? = null,
    val process: Boolean? = null
) {
    override fun toString(): String {
        return "ServerInfo(port=$port, https_port=$https_port, server_protocol=$server_protocol, rtmp_port=$rtmp_port, timezone=$timezone, timestamp_now=$timestamp_now, time_now=$time_now, process=$process)"
    }

    override fun hashCode(): Int {
        // Each step multiplies the running total by 31 before adding the next field's hash, so
        // field order shapes the result, and null fields add 0.
        var result = port.hashCode()
        result = 31 * result + https_port.hashCode()
        result = 31 * result + server_protocol.hashCode()
        result = 31 * result + rtmp_port.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + timestamp_now.hashCode()
        result = 31 * result + time_now.hashCode()
        result = 31 * result + process.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerInfo) return false

        // Ports compare as strings, so "80" and "080" differ.
        if (port != other.port) return false
        if (https_port != other.https_port) return false
        if (server_protocol != other.server_protocol) return false
        if (rtmp_port != other.rtmp_port) return false
        if (timezone != other.timezone) return false
        if (timestamp_now != other.timestamp_now) return false
        if (time_now != other.time_now) return false
        if (process != other.process) return false

        return true
    }
}
