/*
 * Command that adds a single string value to the shared metadata. The value is serialized under
 * the key value and is included in both full and content equality and hashing.
 */
package model.command

import org.json.JSONObject

open class SimpleCommand : AbstractCommand()
{
    //Simple command carrying a single string value

    override val type: String?
        get() = "simple"

    var value: String? = null

    override fun json(): JSONObject
    {
        return super.json().apply {
            put("value",value)
        }
    }

    override fun populateFromJSON(json: JSONObject)
    {
        super.populateFromJSON(json)
        // value is required on read, since getString throws JSONException when the key is absent.
        value = json.getString("value")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SimpleCommand

        if (value != other.value) return false

        return true
    }

    override fun contentEquals(other: Any?): Boolean {
        if (!super.contentEquals(other)) return false

        other as SimpleCommand

        if (value != other.value) return false

        return true
    }

    override fun contentHash(): Int
    {
        var result = super.contentHash()
        // Extends the base three-field content hash by one more step. For example, a base result r
        // with value null becomes 31*r, and a non-null value adds its string hash.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return super.toString() + " _value=$value)"
    }


}
