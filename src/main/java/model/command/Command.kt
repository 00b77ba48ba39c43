/*
 * Contract for commands: metadata properties, a JSON round trip through json and populateFromJSON,
 * a separate runtime-parameter JSON channel, and content-only equality and hashing.
 */
package model.command

import org.json.JSONObject

interface Command
{
    var id: Int?

    val type: String?

    var category: String?



    var title: String?

    var description: String?

    var quickCommand: String?

    var iconId: String?

    var lastEdit: Long?

    var isValid: Boolean?

    fun json(): JSONObject

    fun populateFromJSON(json: JSONObject)

    fun getVariableParameters(): JSONObject?

    fun populateVariableParameters(json: JSONObject?)

    fun contentEquals(other: Any?): Boolean

    fun contentHash(): Int


}
