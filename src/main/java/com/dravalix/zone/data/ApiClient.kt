/*
 * Sends JSON requests to the backend over HttpURLConnection and returns the parsed body as
 * whatever JSON value it holds. Both get and post go through call, which adds the bearer token
 * when one is present and turns non-2xx responses into ApiException.
 */
package com.dravalix.zone.data

import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Thrown with the backend's own message, which the app shows as is. */
class ApiException(message: String) : IOException(message)

/**
 * JSON over HTTP to the tournament backend. Calls block, so callers run them off the main thread.
 * A non-2xx answer throws ApiException with the body's "error" text.
 */
class ApiClient(private val baseUrl: String) {
    /**
     * Set after login, and sent with every call that doesn't pass its own token.
     */
    var token: String? = null

    fun get(path: String): Any = call("GET", path, null)

    /** A session's own token may be given, e.g. to end it after it was cleared here. */
    fun post(path: String, body: JSONObject = JSONObject(), token: String? = this.token): Any = call("POST", path, body, token)

    private fun call(method: String, path: String, body: JSONObject?, token: String? = this.token): Any {
        val conn = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = 10_000
            conn.readTimeout = 15_000
            conn.setRequestProperty("Content-Type", "application/json")
            token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                conn.doOutput = true
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val ok = conn.responseCode in 200..299
            // A 2xx response is read from the input stream and any other from the error stream. A
            // missing stream gives an empty body.
            val text = (if (ok) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
            // An empty body parses as an empty JSONObject, so callers always receive a value.
            val json = if (text.isBlank()) JSONObject() else JSONTokener(text).nextValue()
            // For example, a 401 whose body has no error text throws "Request failed (401)".
            if (!ok) throw ApiException((json as? JSONObject)?.optString("error")?.ifBlank { null } ?: "Request failed (${conn.responseCode})")
            return json
        } finally {
            // disconnect runs after success and after every throw.
            conn.disconnect()
        }
    }
}
