/*
 * Declares the contract for turning one JSON object into a Component.
 */
package model.parser.component

import org.json.JSONObject

import model.component.Component

interface ComponentParser {
    
    fun fromJSON(json: JSONObject): Component
}
