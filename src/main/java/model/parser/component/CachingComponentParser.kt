/*
 * Builds a CachingComponent and lets it populate itself from the given JSON object, returning it
 * as a plain Component.
 */
package model.parser.component

import org.json.JSONObject

import model.component.CachingComponent
import model.component.Component

open class CachingComponentParser : ComponentParser {
    
    override fun fromJSON(json: JSONObject): Component {
        return CachingComponent().apply {
            populateFromJSON(json)
        }
    }
}
