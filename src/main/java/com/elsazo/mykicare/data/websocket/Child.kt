/*
 * Holds one child parsed by Gson from JSON keys such as "bday"; birthday, weight, gender and
 * height may be null, and measurements stay strings.
 */
package com.elsazo.mykicare.data.websocket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Child(
    @SerializedName("name")
    val name: String,

    @SerializedName("bday")
    val birthDay: String?,

    @SerializedName("weight")
    val weight: String?,

    @SerializedName("gender")
    val gender: String?,

    @SerializedName("height")
    val height: String?,

    @SerializedName("id")
    val id: Int

): Serializable
