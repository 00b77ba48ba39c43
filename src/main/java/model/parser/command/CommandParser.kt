package model.parser.command

import org.json.JSONObject

import model.command.Command

/**
 * Parses a Command from a JSON
 */
interface CommandParser {

    /**
     * Populates the Command from a JSON, depending on structure
     * @param json Source of the command
     * @return The populated Command
     */
    fun fromJSON(json: JSONObject): Command

}
