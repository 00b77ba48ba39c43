/*
 * Command that holds one named parameter with optional min, max and default bounds, plus a runtime
 * value. The bounds travel through json and populateFromJSON. The value goes through the separate
 * getVariableParameters and populateVariableParameters pair, so it stays out of saved definitions,
 * equality and hashing.
 */
package model.command

import org.json.JSONObject

open class AnalogCommand : AbstractCommand()
{
    //Simple analog command allowed to interact with one param.

    override val type: String?
        get() = "analog"

    var param: String? = null

    var value: Float? = 0f//Not serialized by json(), only changed at runtime
    var min: Float? = null
    var max: Float? = null
    var defaultMin: Float? = null
    var defaultMax: Float? = null

    override fun json(): JSONObject
    {
        return super.json().apply {
            put("param", param)
            put("min",min)
            put("max", max)
            put("defaultMax",defaultMax)
            put("defaultMin",defaultMin)
        }
    }

    override fun populateFromJSON(json: JSONObject)
    {
        super.populateFromJSON(json)

        param = json.getString("param")
        // isNull is true for an absent key as well as for JSON null. A bound that json() left out
        // because it was null therefore reads back as null instead of throwing.
        max = if (json.isNull("max")) null else json.getFloat("max")
        min = if (json.isNull("min")) null else json.getFloat("min")
        defaultMin = if (json.isNull("defaultMin")) null else json.getFloat("defaultMin")
        defaultMax = if (json.isNull("defaultMax")) null else json.getFloat("defaultMax")
    }

    /**
     * Builds a new object on each call, so a fresh instance yields a one-key object whose value is
     * 0.0.
     */
    override fun getVariableParameters(): JSONObject?
    {
        // Add the runtime value
        return  JSONObject().apply {
            put("value", value)
        }
    }

    override fun populateVariableParameters(json: JSONObject?)
    {
        // A null argument leaves value unchanged. A non-null object must contain value, because
        // getFloat throws JSONException otherwise.
        if(json != null)
        {
          value = json.getFloat("value")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AnalogCommand

        if (param != other.param) return false
        if(min!=other.min) return false
        if(max!=other.max) return false
        if(defaultMin!=other.defaultMin) return false
        if(defaultMax!=other.defaultMax) return false


        return true
    }

    override fun contentEquals(other: Any?): Boolean {
        // The super call compares type first, so a SimpleCommand returns false there before the
        // cast to AnalogCommand below is reached.
        if (!super.contentEquals(other)) return false

        other as AnalogCommand

        if (param != other.param) return false
        if(min!=other.min) return false
        if(max!=other.max) return false
        if(defaultMin!=other.defaultMin) return false
        if(defaultMax!=other.defaultMax) return false

        return true
    }

    override fun contentHash(): Int
    {
        // Only param is added to the content hash, even though contentEquals also compares the
        // bounds. Commands with equal content still hash alike; they just collide more often.
        var result = super.contentHash()
        result = 31 * result + (param?.hashCode() ?: 0)
        return result
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (param?.hashCode() ?: 0)
        result = 31 * result + (min?.hashCode() ?: 0)
        result = 31 * result + (max?.hashCode() ?: 0)
        result = 31 * result + (defaultMin?.hashCode() ?: 0)
        result = 31 * result + (defaultMax?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return super.toString() + " _param=$param, _value=$value, _min=$min, _max=$max, _defaultMin=$defaultMin, _defaultMax=$defaultMax)"
    }
}
