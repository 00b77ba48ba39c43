package model.section

import org.json.JSONObject

import model.page.Page
import model.parser.page.PageParser

/**
 * The definition of a section. A section is a container
 * of ordered Pages.
 */
interface Section {
    
   var id: String?
    
    var pages: List<Page>?
    
    var lastEdit: Long?
    
    /**
     * Returns a JSON representation of the Section. This representation
     * is consistent with the one read by [populateFromJSON].
     */
    fun json(): JSONObject
    
    /**
     * Populates the missing data from the given [JSONObject].
     */
    fun populateFromJSON(json: JSONObject, pageParser: PageParser)
   
    /**
     * Key DefaultSectionParser uses to pick this class; it matches the id text before the first
     * colon.
     */
    val type: String?
}
