/*
 * Shows one colour choice as a filled circle, with a selected mark that is visible only while the
 * item is checked.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.evbevex.carrentalvendor.Model.ColorPojo
import com.evbevex.carrentalvendor.R

import de.hdodenhof.circleimageview.CircleImageView

class ColorViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.item_layout_color, parent, false)
    ) {
    private val colorCode: CircleImageView = itemView.findViewById(R.id.color_code)
    val selectedColorCode:AppCompatImageView=itemView.findViewById(R.id.selected_color_code)
    fun updateItem(item: ColorPojo) {
        item.run {
            if(isChecked){
                selectedColorCode.visibility= View.VISIBLE
            }else{
                selectedColorCode.visibility= View.GONE
            }
            // A 30 by 30 pixel bitmap is filled with the parsed colour and then set on the circle
            // view. Color.parseColor throws IllegalArgumentException for a string it cannot read,
            // such as one with no leading # that is also not a known colour name.
            val bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Inside run, colorCode is the item's colour string; the view needs the outer receiver
            canvas.drawColor(Color.parseColor(colorCode))
            this@ColorViewHolder.colorCode.setImageBitmap(bitmap)
        }
    }
}
