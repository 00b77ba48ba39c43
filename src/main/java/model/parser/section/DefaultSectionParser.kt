/*
 * Turns section JSON into the matching Section subclass, chosen by the part of its id before the
 * first colon. At construction it creates one instance of each known section class to read its
 * type and build a type-to-class map. Parsing then creates a new instance of the mapped class and
 * lets it populate itself using the stored page parser.
 */
package model.parser.section

import org.json.JSONObject

import model.parser.page.PageParser
import model.section.DefaultApplicationSection
import model.section.LaunchpadSection
import model.section.Section
import model.section.SystemSection

open class DefaultSectionParser(val pageParser: PageParser) : SectionParser {
    
    private val sectionTypes: List<Class<out Section>> = listOf(
            DefaultApplicationSection::class.java,
            LaunchpadSection::class.java,
            SystemSection::class.java
    )
    private val sectionTypeMappings: MutableMap<String, Class<out Section>> = mutableMapOf()
    
    init {
        for (type in sectionTypes) {
            val section = type.newInstance()
            // Each class needs a public no-argument constructor and a non-null type; if two
            // classes share a type, the later one in the list wins.
            sectionTypeMappings[section.type!!] = type
        }
    }
    
    override fun fromJSON(json: JSONObject): Section {
        // For example, an id of "app:mail" gives the type "app", while an id with no colon uses
        // the whole string.
        val sectionType = json.getString("id").split(":")[0]
        
        // Make sure the type is available in the mappings
        if (!sectionTypeMappings.containsKey(sectionType)) {
            throw IllegalArgumentException("The given Section doesn't have a valid ID, so it cannot be parsed")
        }
        
        val section = sectionTypeMappings[sectionType]!!.newInstance()
        section.populateFromJSON(json, pageParser)
        return section
    }
}
