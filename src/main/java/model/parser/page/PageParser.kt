/*
 * Declares the contract for turning one JSON object into a Page.
 */
package model.parser.page

import org.json.JSONObject

import model.page.Page

interface PageParser {
    
    fun fromJSON(json: JSONObject): Page
}
