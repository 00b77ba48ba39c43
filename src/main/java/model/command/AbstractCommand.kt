/*
 * Base implementation of Command that holds the shared metadata fields and converts them to and
 * from a JSONObject. Subclasses supply type and extend json, populateFromJSON, equals and the
 * content methods by calling super first and then adding their own fields. Two kinds of sameness
 * exist side by side: equals and hashCode cover the stored fields, while contentEquals and
 * contentHash look only at type, category and title.
 */
package model.command

import org.json.JSONObject

abstract class AbstractCommand : Command
{
    override var id: Int? = -1
    override var category: String? = null
    override var title: String? = null
    override var description: String? = null
    override var quickCommand: String? = null

    override var iconId: String? = null
    override var lastEdit: Long? = -1
    override var isValid: Boolean? = true

    override fun json(): JSONObject
    {
        // org.json drops a key when put receives null, so unset fields are left out of the output
        // rather than written as JSON null. The type value comes from the subclass getter.
        return JSONObject().apply {
            put("id", id)
            put("type",type)
            put("category", category)
            put("title", title)
            put("desc", description)
            put("quick", quickCommand)
            put("iconId", iconId)
            put("lastEdit",lastEdit)
            put("isValid",isValid)
        }
    }

    override fun populateFromJSON(json: JSONObject)
    {
        // A missing id or lastEdit falls back to -1, the same as a fresh instance's default. Title
        // and category are required, and getString throws JSONException when either is absent.
        id = json.optInt("id", -1)
        title = json.getString("title")
        category = json.getString("category")
        description = json.optString("desc", null)
        quickCommand = json.optString("quick", null)
        iconId = json.optString("iconId", null)
        lastEdit = json.optLong("lastEdit", -1L)
        isValid = json.optBoolean("isValid", true)
    }

    override fun getVariableParameters(): JSONObject?
    {
        //Note: guarantee that fixed & variable parameters are disjoint! -> remember replacing datas
        return null;
    }

    override fun populateVariableParameters(json: JSONObject?)
    {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an AnalogCommand never equals a SimpleCommand, even when
        // every shared field matches.
        if (javaClass != other?.javaClass) return false

        other as AbstractCommand

        if (id != other.id) return false
        if (type != other.type) return false
        if (category != other.category) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (quickCommand != other.quickCommand) return false
        if (iconId != other.iconId) return false
        if (lastEdit != other.lastEdit) return false
        if (isValid != other.isValid) return false

        return true
    }

    // Ignores id, lastEdit, isValid and the text fields, so two copies of a command stored under
    // different ids still match. Callers must pass an AbstractCommand, because the cast throws on
    // anything else.
    override fun contentEquals(other: Any?): Boolean {
        other as AbstractCommand

        if (type != other.type) return false
        if (category != other.category) return false
        if (title != other.title) return false

        return true
    }

    override fun contentHash(): Int
    {
        var result = 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    // quickCommand is left out of the hash but is still compared in equals. This stays consistent,
    // because equal objects still produce equal hashes.
    override fun hashCode(): Int {
        var result = id ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (iconId?.hashCode() ?: 0)
        result = 31 * result + (lastEdit?.hashCode() ?: 0)
        result = 31 * result + (isValid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AbstractCommand(_id=$id, _type=$type, _title=$title, _description=$description, _iconId=$iconId, " +
                "_lastEdit=$lastEdit, _isValid=$isValid)"
    }

}
