/*
 * Converts a fixed-size grid page to and from JSON, letting each component encode itself and
 * delegating decoding of each component to the passed ComponentParser. Setting components, usually
 * by populateFromJSON, must come before json(), which dereferences the list with !!.
 */
package model.page

import org.json.JSONArray
import org.json.JSONObject

import model.component.Component
import model.parser.component.ComponentParser

/**
 * Represents a fixed size Page containing Components
 * @property rowCount The amount of rows
 * @property colCount The amount of columns
 * @property components The containing Components
 */
class DefaultPage : Page {
    override var rowCount: Int? = null
    override var colCount: Int? = null
    override var components: MutableList<Component>? = null

    override fun json(): JSONObject {
        val jsonPage = JSONObject()
        // Required Attributes
        jsonPage.put("rowCount", rowCount)
        jsonPage.put("colCount", colCount)
        // Components
        val jsonComponents = JSONArray()
        // Components are written in list order, so the JSON array keeps the page's ordering.
        for (component in components!!) {
            jsonComponents.put(component.json())
        }
        jsonPage.put("components", jsonComponents)
        return jsonPage
    }

    override fun populateFromJSON(json: JSONObject, componentParser: ComponentParser) {
        rowCount = json.getInt("rowCount")
        colCount = json.getInt("colCount")
        // Replaces rather than appends, so populating twice discards earlier components.
        components = mutableListOf()
        val componentsArray = json.getJSONArray("components")
        for (componentJson in componentsArray) {
            // Every array element must be a JSON object, or the cast throws.
            val component = componentParser.fromJSON(componentJson as JSONObject)
            components!!.add(component)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DefaultPage

        if (rowCount != other.rowCount) return false
        if (colCount != other.colCount) return false
        // List equality is order-sensitive, so pages with the same components in another order are
        // unequal.
        if (components != other.components) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0; rowCount 2, colCount 3, components null gives 31*(31*2+3)+0 =
        // 2015.
        var result = rowCount ?: 0
        result = 31 * result + (colCount ?: 0)
        result = 31 * result + (components?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DefaultPage(_rowCount=$rowCount, _colCount=$colCount, _components=$components)"
    }


}
