/*
 * Declares the contract for turning one JSON object into a Section.
 */
package model.parser.section

import org.json.JSONObject

import model.section.Section

interface SectionParser {
    
    fun fromJSON(json: JSONObject): Section
}
