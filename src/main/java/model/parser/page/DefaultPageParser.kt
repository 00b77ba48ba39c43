/*
 * Creates a DefaultPage and has it populate itself from JSON, passing along the component parser
 * supplied at construction.
 */
package model.parser.page

import org.json.JSONObject

import model.page.DefaultPage
import model.page.Page
import model.parser.component.ComponentParser

open class DefaultPageParser(val componentParser: ComponentParser) : PageParser {
    
    override fun fromJSON(json: JSONObject): Page {
        return DefaultPage().apply {
            populateFromJSON(json, componentParser)
        }
    }
}
