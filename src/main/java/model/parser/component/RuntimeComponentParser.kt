/*
 * Builds a RuntimeComponent around the resolver given at construction, then lets that component
 * populate itself from the JSON object.
 */
package model.parser.component

import org.json.JSONObject

import model.component.CommandResolver
import model.component.Component
import model.component.RuntimeComponent

open class RuntimeComponentParser(val commandResolver: CommandResolver) : ComponentParser {
    
    override fun fromJSON(json: JSONObject): Component {
        return RuntimeComponent(commandResolver).apply {
            populateFromJSON(json)
        }
    }
}
