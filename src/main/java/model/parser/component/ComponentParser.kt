package model.parser.component

import json.JSONObject

import model.component.Component

interface ComponentParser {
    
    fun fromJSON(json: JSONObject): Component
}
