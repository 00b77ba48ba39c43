/*
 * Holds the id, last-edit value and page list shared by sections, and converts them to and from
 * JSON. populateFromJSON reads these three keys and builds each page through the supplied
 * PageParser. json writes the same keys back and asks each page for its own JSON. Equality and
 * hashing compare the runtime class plus all three properties.
 */
package model.section

import org.json.JSONArray
import org.json.JSONObject

import model.page.Page
import model.parser.page.PageParser

/**
 * Base class for the Section entity.
 */
abstract class AbstractSection : Section {
    private var _id: String? = null
    private var _lastEdit: Long? = null
    private var _pages: List<Page>? = null
    
    override var id: String?
        get() = _id
        set(value) {
            _id = value
        }
    override var lastEdit: Long?
        get() = _lastEdit
        set(value) {
            _lastEdit = value
        }
    override var pages: List<Page>?
        get() = _pages
        set(value) {
            _pages = value
        }
    
    override fun json(): JSONObject {
        val jsonSection = JSONObject()
        // Uses the overridable getter, so subclasses with a fixed id write that id and not the
        // stored field.
        jsonSection.put("id", id)
        jsonSection.put("lastEdit", lastEdit)
        val jsonPages = JSONArray()
        // Needs pages to be set, for instance by populateFromJSON, or the !! throws.
        for (page in pages!!) {
            jsonPages.put(page.json())
        }
        jsonSection.put("pages", jsonPages)
        return jsonSection
    }
    
    /**
     * Populates this Section from a valid [JSONObject], using the given
     * [PageParser] for its child Pages.
     * @param json The temporary JSON Object to be parsed.
     * @param pageParser The parser for the child Pages of the section.
     */
    override fun populateFromJSON(json: JSONObject, pageParser: PageParser) {
        // A missing key makes the getters throw JSONException, which can leave fields set by
        // earlier lines in place.
        _id = json.getString("id")
        _lastEdit = json.getLong("lastEdit")
        // A new list replaces any earlier pages, so repeated calls do not append, and being an
        // ArrayList it permits the later cast to MutableList.
        _pages = ArrayList()
        val pagesArray = json.getJSONArray("pages")
        for (pageJson in pagesArray) {
            // Each array entry must be a JSONObject, or the cast throws ClassCastException.
            val page = pageParser.fromJSON(pageJson as JSONObject)
            (_pages!! as MutableList<Page>).add(page)
        }
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses never equal each other, even when their data matches.
        if (javaClass != other?.javaClass) return false
        
        other as AbstractSection
        
        if (id != other.id) return false
        if (lastEdit != other.lastEdit) return false
        if (pages != other.pages) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (lastEdit?.hashCode() ?: 0)
        result = 31 * result + (pages?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String {
        return "AbstractSection(_id=$_id, _lastEdit=$_lastEdit, _pages=$_pages)"
    }
}
