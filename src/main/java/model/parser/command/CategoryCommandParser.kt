package model.parser.command

import org.json.JSONObject

import model.command.Command

/**
 * Parses a Command based on the mapping of Command-categories to Command-classes
 * @param categoryClasses list of the Classes extending Command
 */
open class CategoryCommandParser(categoryClasses: List<Class<out Command>>) : CommandParser {

    private val commandCategoryMappings: MutableMap<String, Class<out Command>> = mutableMapOf()

    init {
        for (categoryClass in categoryClasses) {
            // Each class needs a public no-arg constructor and a non-null category. If two classes
            // share a category, the later one in the list wins.
            val command = categoryClass.newInstance()
            commandCategoryMappings[command.category!!] = categoryClass
        }
    }

    /**
     * Populates the Command from a JSON by resolving the Class which was marked in the JSON
     * @param json Source of the command
     * @return The populated Command
     */
    override fun fromJSON(json: JSONObject): Command {
        val category = json.getString("category")
        // A missing "category" key throws JSONException from getString instead.
        if (!commandCategoryMappings.containsKey(category)) {
            throw IllegalArgumentException("The given Command doesn't have a valid category, so it cannot be parsed")
        }
        // A new instance is built on every call, so results are never shared.
        val command = commandCategoryMappings[category]!!.newInstance()
        command.populateFromJSON(json)
        return command
    }
}
