package model.component

import org.json.JSONObject

/**
 * Represents an Object which can be linked to a Command and stores the lastEdit of the assigned Command itself,
 * so it can be used when the assigned Command cannot be resolved yet
 * @property commandLastEdit The last change to the assigned Command
 */
class CachingComponent : AbstractComponent() {
    override var commandLastEdit: Long? = null

    override fun populateFromJSON(json: JSONObject) {
        super.populateFromJSON(json)
        // getLong throws JSONException when "lastEdit" is missing.
        commandLastEdit = json.getLong("lastEdit")
    }
}
