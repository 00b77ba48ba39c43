package net.welrolor

import org.json.JSONObject

interface ServiceHandler {
    val targetType: String

    /**
     * Handles a service request and returns the response JSON, which may be null
     */
    fun onServiceRequest(body: JSONObject): JSONObject?
}
