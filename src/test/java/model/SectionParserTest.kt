/*
 * Checks that DefaultSectionParser picks the section class from the id and that each parsed
 * section writes JSON that parses back equal. It also checks that a component built at runtime
 * through a CommandResolver writes the resolved command's lastEdit. CachingComponentParser then
 * reads that value back as commandLastEdit.
 */
package model

import org.json.JSONObject
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs

import model.component.CachingComponent
import model.component.CommandResolver
import model.parser.component.CachingComponentParser
import model.parser.component.RuntimeComponentParser
import model.parser.page.DefaultPageParser
import model.parser.section.DefaultSectionParser
import model.section.DefaultApplicationSection
import model.section.LaunchpadSection
import model.section.SystemSection

class SectionParserTest {

    /**
     * Sections are parsed through pages down to caching components, which read commandId and
     * lastEdit from the JSON itself.
     */
    private val parser = DefaultSectionParser(DefaultPageParser(CachingComponentParser()))

    /**
     * The second page has an empty component list, so the round trip also covers a page without
     * components.
     */
    private fun sectionJson(id: String) = JSONObject("""
        {"id": "$id", "lastEdit": 5, "pages": [
            {"rowCount": 2, "colCount": 3, "components": [
                {"commandId": 1, "lastEdit": 10, "x": 0, "y": 1},
                {"commandId": 2, "lastEdit": 20, "x": 2, "y": 0}]},
            {"rowCount": 1, "colCount": 1, "components": []}]}
        """)

    @Test
    fun sectionsWriteJsonThatParsesBackEqual() {
        // An "app:" id yields an application section whose appId is the text after the colon:
        // "app:spotify" gives "spotify".
        val app = assertIs<DefaultApplicationSection>(parser.fromJSON(sectionJson("app:spotify")))
        assertEquals("spotify", app.appId)
        assertEquals(2, app.pages!![0].components!!.size)
        assertIs<LaunchpadSection>(parser.fromJSON(sectionJson("launchpad")))
        assertIs<SystemSection>(parser.fromJSON(sectionJson("system")))

        for (id in listOf("app:spotify", "launchpad", "system")) {
            val section = parser.fromJSON(sectionJson(id))
            assertEquals(section, parser.fromJSON(JSONObject(section.json().toString())))
        }
        // An id with an unknown prefix is expected to throw.
        assertFailsWith<IllegalArgumentException> { parser.fromJSON(sectionJson("widget:clock")) }
    }

    @Test
    fun runtimeComponentWritesTheResolvedLastEditForACachingComponent() {
        val resolver = object : CommandResolver {
            // Only id 2 resolves, to the analog command whose lastEdit is 20.
            override fun getCommand(id: Int) = if (id == 2) analogCommand() else null
        }
        // This JSON has no lastEdit, so the 20 read back below can only come from the resolved
        // command.
        val runtime = RuntimeComponentParser(resolver).fromJSON(JSONObject("""{"commandId": 2, "x": 1, "y": 1}"""))
        val json = JSONObject(runtime.json().toString())
        assertEquals(20L, json.getLong("lastEdit"))

        val cached = assertIs<CachingComponent>(CachingComponentParser().fromJSON(json))
        assertEquals(20L, cached.commandLastEdit)
        assertEquals(runtime.commandId, cached.commandId)
    }
}
