package model.component

import org.json.JSONObject

/**
 * Represents an Object which can be linked to a Command
 * @property commandId The id of the assigned Command
 * @property x The index where the Component is placed on a Page, normalized on a row basis
 * @property y The index where the Component is placed on a Page, normalized on a column basis
 */
abstract class AbstractComponent : Component {
    override var commandId: Int? = null
    override var x: Int? = null
    override var y: Int? = null

    override fun json(): JSONObject {
        val jsonComponent = JSONObject()
        // Required Attributes
        jsonComponent.put("commandId", commandId)
        // Reads the subclass's commandLastEdit, which in RuntimeComponent resolves the Command and
        // requires commandId to be set.
        jsonComponent.put("lastEdit", commandLastEdit)
        jsonComponent.put("x", x)
        jsonComponent.put("y", y)
        return jsonComponent
    }

    override fun populateFromJSON(json: JSONObject) {
        // getInt throws JSONException when a key is missing or not numeric; lastEdit is left to
        // subclasses.
        commandId = json.getInt("commandId")
        x = json.getInt("x")
        y = json.getInt("y")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AbstractComponent

        // lastEdit is excluded, so equal components can still differ in their Command's lastEdit.
        if (commandId != other.commandId) return false
        if (x != other.x) return false
        if (y != other.y) return false

        return true
    }

    override fun hashCode(): Int {
        var result = commandId ?: 0
        result = 31 * result + (x ?: 0)
        result = 31 * result + (y ?: 0)
        return result
    }

    override fun toString(): String {
        return "AbstractComponent(_commandId=$commandId, _x=$x, _y=$y, lastEdit=$commandLastEdit)"
    }

}
