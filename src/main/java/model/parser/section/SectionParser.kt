package model.parser.section

import json.JSONObject

import model.section.Section

interface SectionParser {
    
    fun fromJSON(json: JSONObject): Section
}
