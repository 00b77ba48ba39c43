package model.component

import org.json.JSONObject

/**
 * Represents an Object which can be linked to a Command
 */
interface Component {
    /**
     * The id of the assigned Command
     */
    var commandId: Int?
    /**
     * The lastEdit of the assigned Command
     */
    var commandLastEdit: Long?
    /**
     * The index where the Component is placed on a Page, normalized on a row basis
     */
    var x: Int?
    /**
     * The index where the Component is placed on a Page, normalized on a column basis
     */
    var y: Int?

    /**
     * Appends the current Component in a JSON-Object
     * @return The json representation of the current Component
     */
    fun json(): JSONObject

    /**
     * Populates the Component from a JSON
     * @param json Source of the component
     */
    fun populateFromJSON(json: JSONObject)
}
