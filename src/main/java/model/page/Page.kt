package model.page

import org.json.JSONObject

import model.component.Component
import model.parser.component.ComponentParser

/**
 * Represents a Page containing Components
 */
interface Page {
    /**
     * The amount of rows
     */
    var rowCount: Int?
    /**
     * The amount of columns
     */
    var colCount: Int?
    /**
     * The containing components
     */
    var components: MutableList<Component>?

    /**
     * Appends the current Page in a JSON-Object
     * @return The json representation of the current Page
     */
    fun json(): JSONObject

    /**
     * Populates the Page from a JSON, parsing the Components by calling the passed componentParser
     * @param json Source of the page
     */
    fun populateFromJSON(json: JSONObject, componentParser: ComponentParser)
}
