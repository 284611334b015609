/*
 * Holds a configuration payload that Gson fills from JSON, grouping feature and destination lists
 * with about-us, terms-of-use and general-instruction sections.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin null checks, so a missing JSON key leaves a non-null property null.
 */
data class ConfigurePojo(
    @SerializedName("features")
    val mFeatureList  : MutableList<FeaturesPojo>,
    @SerializedName("top_destination")
    val mDestinationList : MutableList<DestinationPojo>,
    @SerializedName("about_us")
    val mAboutUs : AboutPojo,
    @SerializedName("terms_of_use")
    val termsUse : TermsPojo,
    @SerializedName("general_instructions")
    val mGeneralInstruction : InstructionPojo

)
