/*
 * Binds one car brand to a tile, setting its name and loading its image from the item's URL. The
 * name, background and selected icon are public. updateItem does not touch the icon or the
 * background, so any selected styling has to be applied from outside this holder.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso

class BandViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.item_band, parent, false)
    ) {
    private val carImage: AppCompatImageView = itemView.findViewById(R.id.car_image)
    val carBandName:AppCompatTextView=itemView.findViewById(R.id.car_band_name)
    val carBackground:ConstraintLayout=itemView.findViewById(R.id.car_background)
    val selectedIcon:AppCompatImageView=itemView.findViewById(R.id.selected_car_band)
    fun updateItem(item: BandCar) {
        carBandName.text = item.carBandName
        Picasso.with(carImage.context).load(item.image).into(carImage)
    }
}
