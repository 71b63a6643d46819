/*
 * A Gson deserializer that turns a JSON string that is exactly "" into null. Every other element,
 * including " " and non-strings, goes back to the context for normal deserialization of the
 * requested type.
 */
package com.elsazo.mykicare.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class EmptyStringAsNullTypeAdapter<T> private constructor() : JsonDeserializer<T> {
    @Throws(JsonParseException::class)
    override fun deserialize(jsonElement: JsonElement, type: Type?, context: JsonDeserializationContext): T? {
        if (jsonElement.isJsonPrimitive) {
            val jsonPrimitive: JsonPrimitive = jsonElement.asJsonPrimitive
            if (jsonPrimitive.isString) {
                val jsonPrimitiveString = jsonPrimitive.asString
                if (jsonPrimitiveString.isEmpty()) return null
            }
        }
        return (context.deserialize(jsonElement, type))
    }
}
