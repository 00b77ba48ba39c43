/*
 * Checks that both command parsers rebuild a command equal to the one that wrote the JSON, and
 * that each rejects JSON it cannot map. The type parser is expected to throw for an unknown type.
 * The category parser is given subclasses whose init blocks fix a category; it is expected to
 * return those classes and to throw for any other category.
 */
package model

import org.json.JSONObject
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs

import model.command.AnalogCommand
import model.command.SimpleCommand
import model.parser.command.CategoryCommandParser
import model.parser.command.TypeCommandParser

/**
 * Every instance starts with category "light", the value the category parser must map back to this
 * class.
 */
class LightCommand : SimpleCommand() {
    init { category = "light" }
}

class VolumeCommand : AnalogCommand() {
    init { category = "volume" }
}

fun simpleCommand() = SimpleCommand().apply {
    id = 1; category = "media"; title = "Play"; value = "play"; lastEdit = 10L
}

fun analogCommand() = AnalogCommand().apply {
    id = 2; category = "media"; title = "Volume"; description = "Master volume"; param = "vol"
    min = 0f; max = 100f; defaultMin = 10f; defaultMax = 90f; lastEdit = 20L
}

class CommandParserTest {

    @Test
    fun typeParserRebuildsEachTypeAndRefusesUnknownOnes() {
        val parser = TypeCommandParser()
        // Has no bounds or defaults, so the round trip also covers unset analog fields.
        val unbounded = AnalogCommand().apply { id = 5; category = "media"; title = "Raw"; param = "raw" }
        for (command in listOf(simpleCommand(), analogCommand(), unbounded)) {
            // Going through toString and back checks the written JSON text, not only the in-memory
            // JSONObject.
            assertEquals(command, parser.fromJSON(JSONObject(command.json().toString())))
        }
        val unknown = simpleCommand().json().put("type", "toggle")
        assertFailsWith<IllegalArgumentException> { parser.fromJSON(unknown) }
    }

    @Test
    fun categoryParserRebuildsTheCallersClassesAndRefusesUnknownCategories() {
        val parser = CategoryCommandParser(listOf(LightCommand::class.java, VolumeCommand::class.java))
        val light = LightCommand().apply { id = 3; title = "Lamp"; value = "on" }
        val volume = VolumeCommand().apply { id = 4; title = "Vol"; param = "v"; min = 0f; max = 1f; defaultMin = 0f; defaultMax = 1f }

        assertEquals(light, assertIs<LightCommand>(parser.fromJSON(light.json())))
        assertEquals(volume, assertIs<VolumeCommand>(parser.fromJSON(volume.json())))
        // The plain SimpleCommand has category "media", which neither registered class carries.
        assertFailsWith<IllegalArgumentException> { parser.fromJSON(simpleCommand().json()) }
    }
}
