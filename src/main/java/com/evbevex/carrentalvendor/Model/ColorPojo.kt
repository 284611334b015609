package com.evbevex.carrentalvendor.Model

/**
 * [ColorPojo] to check the color code selected or not
 */
data class ColorPojo(val colorCode: String, var isChecked: Boolean)
