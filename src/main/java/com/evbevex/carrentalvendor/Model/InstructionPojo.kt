/*
 * Holds site branding and display settings: colours, logo, tag line, meta text, layouts and
 * backgrounds. Gson fills it from JSON, and the SerializedName annotations map the snake_case keys
 * onto camelCase properties. Serializable lets an instance be written whole.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every value, including the rupee markup, stays a String as sent, and the key "Layout" must match
 * its capital L exactly.
 */
data class InstructionPojo(
        @SerializedName("color_codes")
        val colorCode:String,
        @SerializedName("site_name")
        val siteName:String,
        @SerializedName("site_logo")
        val siteLogo:String,
        @SerializedName("tag_line")
        val tagLine:String,
        @SerializedName("meta_tag_keywords")
        val metaTagKeywords:String,
        @SerializedName("meta_description")
        val metaDescription:String,
        @SerializedName("markup_rupees")
        val markupRupees:String,
        @SerializedName("booking_options")
        val bookingOptions:String,
        @SerializedName("selected_color_code")
        val selectedColorCode:String,
        @SerializedName("Layout")
        val layouts:String,
        @SerializedName("selected_layout")
        val selectedLayout:String,
        @SerializedName("background_patterns")
        val backgroundPatterns:String,
        @SerializedName("selected_background")
        val selectedBackground:String): Serializable
