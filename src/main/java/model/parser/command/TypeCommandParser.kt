package model.parser.command

import org.json.JSONObject

import model.command.AnalogCommand
import model.command.Command
import model.command.SimpleCommand

/**
 * Implementation of the CommandParser, responsible for resolving the correct Command type to parse the set values in the command
 */
open class TypeCommandParser : CommandParser {

    /**
     * If two types report the same type string, the later one in this list wins.
     */
    private val commandTypes: List<Class<out Command>> = listOf(SimpleCommand::class.java,
            AnalogCommand::class.java)
    private val commandTypeMappings: MutableMap<String, Class<out Command>> = mutableMapOf()

    init {
        for (commandType in commandTypes) {
            // The instance is built only to read its type and is then discarded. A null type
            // throws NullPointerException.
            val command = commandType.newInstance()
            commandTypeMappings[command.type!!] = commandType
        }
    }

    /**
     * Populates the Command from a JSON by resolving the Class which was marked in the JSON
     * @param json Source of the command
     * @return The populated Command
     */
    override fun fromJSON(json: JSONObject): Command {
        val type = json.getString("type")
        // A missing "type" key throws JSONException from getString before this check.
        if (!commandTypeMappings.containsKey(type)) {
            throw IllegalArgumentException("The given Command doesn't have a valid Type, so it cannot be parsed")
        }
        val command = commandTypeMappings[type]!!.newInstance()
        command.populateFromJSON(json)
        return command
    }
}
