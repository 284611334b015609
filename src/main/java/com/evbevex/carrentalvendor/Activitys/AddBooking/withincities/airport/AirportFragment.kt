/*
 * Collects an airport-transfer booking from five inputs: pick-up or drop mode, an airport package,
 * a place, a date with a half-hour time slot, and a car band. AirportPresenter loads the car bands
 * and the packages for the current mode, and the results come back through onBandResponse and
 * onAirportPackageResponse, which refill carTypeList and packageResponseList. The picked date and
 * place arrive in onActivityResult, and a new date rebuilds the slot list in getTimeSlot. On
 * search, isValidation must pass before the inputs are written to the "local" and "Search" shared
 * preferences and a BookingRequest is sent to CalculateQuotationActivity. The spinner positions
 * index straight into timeslot and packageResponseList, so those lists must stay in step with
 * their adapters.
 */
package com.evbevex.carrentalvendor.Activitys.AddBooking.withincities.airport

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.evbevex.carrentalvendor.Activitys.AddBooking.CarBottomSheet
import com.evbevex.carrentalvendor.Activitys.AddBooking.OnBandClickListener
import com.evbevex.carrentalvendor.Activitys.AddBooking.calculatequotation.CalculateQuotationActivity
import com.evbevex.carrentalvendor.Activitys.BookingPKG.DateSelection_CalenderSingle
import com.evbevex.carrentalvendor.Activitys.BookingPKG.SearchList2
import com.evbevex.carrentalvendor.Model.BandCar
import com.evbevex.carrentalvendor.Model.BandRequest
import com.evbevex.carrentalvendor.Model.BookingRequest
import com.evbevex.carrentalvendor.Model.PackageResponse
import com.evbevex.carrentalvendor.Model.RouteRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader
import com.evbevex.carrentalvendor.Utils.Utils
import com.evbevex.carrentalvendor.base.ClassPlaces
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AirportFragment : Fragment(), AirportMvpView {
    private lateinit var mPresenter: AirportPresenter
    private val carTypeList = ArrayList<BandCar>()
    /**
     * Stays -1 until the bottom sheet reports a choice, and is passed back into the sheet each
     * time it opens.
     */
    private var selectedPos: Int = -1
    /**
     * Set to the first band on every band response and replaced when the user picks one in the
     * sheet. INTENT dereferences it with !!, so the search path relies on one of these having
     * happened.
     */
    private var bandCar: BandCar? = null
    private lateinit var packageAdapter:ArrayAdapter<String>
    private val packageResponseList = ArrayList<PackageResponse>()
    /**
     * Spinner labels for the package list. Index 0 is the placeholder, so label i+1 matches
     * packageResponseList[i].
     */
    private lateinit var packageItems: ArrayList<String>
    var address = ""
    /**
     * These stay 0.0 until the autocomplete screen returns a place.
     */
    var Pickup_Location_F_Lat = 0.0
    var Pickup_Location_F_Long = 0.0
    var address3:String = ""
    var PLACE_AUTOCOMPLETE_REQUEST_CODE2:Int =12
    /**
     * Holds the picked date after it is re-formatted through outputFormat. today_date is filled in
     * getTimeSlot, and both are stored on search.
     */
    private var selected_date = ""
    private var today_date = ""
    /**
     * "1" means pick-up mode and "2" means drop mode. It is sent with every package request.
     */
    private var type = "1"
    var selected_city = ""
    /**
     * Day of month taken from the first token of the picked date text.
     */
    private var i_selected_date = 0
    var i_today_date=0
    /**
     * Epoch seconds of the picked date and time, worked out when search is pressed and written by
     * SharedPre as "date".
     */
    var strDate:Long = 0
    var strDate2:Long = 0
    private var picktime: String? = null
    private var time1 = ""
    private lateinit var vid: String
    private lateinit var agent: String
    private var pickUpItems: ArrayList<String>? = null
    /**
     * Backs adpstimeslot. It is cleared and refilled in place, so the adapter always wraps this
     * same list.
     */
    private var timeslot = ArrayList<String>()
    private lateinit var userGoldMember: String
    private lateinit var loader: AppLoader
    private lateinit var goldMemberActive: String
    private lateinit var adpstimeslot: ArrayAdapter<String>
    /**
     * Shared by date parsing, re-formatting and the today comparison. The US locale keeps English
     * month abbreviations parseable whatever the device language.
     */
    private val outputFormat = SimpleDateFormat("dd MMM, yyyy", Locale.US)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Places setup runs here, before any click on the pick-up field can ask ClassPlaces for
        // its address intent.
        ClassPlaces.initialisePlaces(context)
        val sharedPreferences = requireContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val sharedPreferences1 = requireContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE)
        // A missing key reads as an empty string. vid and agent later choose which band request is
        // sent.
        vid = sharedPreferences!!.getString("vid", "")!!
        agent = sharedPreferences!!.getString("agent", "")!!
        loader = AppLoader(requireContext())
        userGoldMember = sharedPreferences1.getString("gold_member", "")!!
        goldMemberActive = sharedPreferences1.getString("gold_member_active", "")!!
        // The presenter and loader are created before the layout is inflated. onViewCreated uses
        // both straight away.
        mPresenter = AirportPresenter(this)
    return inflater.inflate(R.layout.fragment_airport, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list must exist before getPackages, because the package callback fills it.
        packageItems=ArrayList()
        getPackages()
        // Opens the car sheet over the current band list. Its callback is the only place in this
        // file that sets the cartype text, which isValidation requires.
        view.findViewById<LinearLayout>(R.id.car_type_container).setOnClickListener {
            val onBandClickListener = OnBandClickListener { position: Int, item: BandCar ->
                selectedPos = position
                bandCar = item
                view.findViewById<TextView>(R.id.cartype).text = item.masterName
            }
            val carType =
                CarBottomSheet(selectedPos, carTypeList, onBandClickListener)
            carType.show(parentFragmentManager, "Show")
        }
        // Opens the single-date picker with request code 101. The result is handled in
        // onActivityResult.
        view.findViewById<EditText>(R.id.date).setOnClickListener {
            val i = Intent(activity, DateSelection_CalenderSingle::class.java)
            i.putExtra("key", "self")
            startActivityForResult(i, 101)
        }
        // Agents, and gold members whose active flag is also "1" (case-insensitive), get local
        // bands through a BandRequest. Everyone else gets master bands by vendor id.
        if (agent == "Yes" || (userGoldMember.equals("1", ignoreCase = true) && goldMemberActive.equals("1", ignoreCase = true))) {
            mPresenter.getBandsForLocal(BandRequest(vid))
        } else {
            mPresenter.getBandsForMaster(vid)
        }
        // The adapter wraps timeslot itself, so the refills in getTimeSlot show up after
        // notifyDataSetChanged.
        adpstimeslot = ArrayAdapter<String>(requireActivity(), R.layout.spinner2, R.id.text, timeslot)
        view.findViewById<Spinner>(R.id.pickuptime).setAdapter(adpstimeslot)
        view.findViewById<Spinner>(R.id.pickuptime).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // picktime is the slot text, such as "07:00 AM". It is appended to the date
                    // text on search and stored in preferences.
                    picktime = timeslot[position]
                    time1 = requireView().findViewById<Spinner>(R.id.pickuptime).selectedItem.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // Tapping the pick-up card highlights it, checks its radio button, sets type "1" and
        // reloads packages. The radio listeners below repeat the same steps, so either the card or
        // the button switches mode.
        view.findViewById<ConstraintLayout>(R.id.pick_up_layout)
            .setOnClickListener {
                view.findViewById<ConstraintLayout>(R.id.pick_up_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_checked
                        )
                    )
                view.findViewById<ConstraintLayout>(R.id.airport_drop_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_unchecked
                        )
                    )
                view.findViewById<RadioButton>(R.id.pick_up_radio_button).isChecked =
                    true
                view.findViewById<RadioButton>(R.id.drop_to_radio_button).isChecked =
                    false
                type = "1"
                view.findViewById<AppCompatTextView>(R.id.pick_up_airport).hint =
                    getString(R.string.drop_location_tag)
                getPackages()
            }
        // Mirror of the pick-up card for drop mode: type becomes "2" and packages are reloaded for
        // that mode.
        view.findViewById<ConstraintLayout>(R.id.airport_drop_layout)
            .setOnClickListener {
                view.findViewById<ConstraintLayout>(R.id.airport_drop_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_checked
                        )
                    )
                view.findViewById<ConstraintLayout>(R.id.pick_up_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_unchecked
                        )
                    )
                view.findViewById<RadioButton>(R.id.drop_to_radio_button).isChecked =
                    true
                view.findViewById<RadioButton>(R.id.pick_up_radio_button).isChecked =
                    false
                type = "2"
                view.findViewById<AppCompatTextView>(R.id.pick_up_airport).hint =
                    getString(R.string.select_pick_up_location_tag)
                getPackages()
            }
        // Acts only when the button ends up checked after the click, so tapping an already-checked
        // button still re-applies the mode and reloads packages.
        view.findViewById<RadioButton>(R.id.pick_up_radio_button).setOnClickListener {
            if (view.findViewById<RadioButton>(R.id.pick_up_radio_button).isChecked) {
                view.findViewById<ConstraintLayout>(R.id.pick_up_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_checked
                        )
                    )
                view.findViewById<ConstraintLayout>(R.id.airport_drop_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_unchecked
                        )
                    )
                view.findViewById<RadioButton>(R.id.pick_up_radio_button).isChecked =
                    true
                view.findViewById<RadioButton>(R.id.drop_to_radio_button).isChecked =
                    false
                type = "1"
                view.findViewById<AppCompatTextView>(R.id.pick_up_airport).hint =
                    getString(R.string.drop_location_tag)
                getPackages()
            }
        }
        view.findViewById<RadioButton>(R.id.drop_to_radio_button).setOnClickListener {
            if (view.findViewById<RadioButton>(R.id.drop_to_radio_button).isChecked) {
                view.findViewById<ConstraintLayout>(R.id.airport_drop_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_checked
                        )
                    )
                view.findViewById<ConstraintLayout>(R.id.pick_up_layout)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.background_item_unchecked
                        )
                    )
                view.findViewById<RadioButton>(R.id.drop_to_radio_button).isChecked =
                    true
                view.findViewById<RadioButton>(R.id.pick_up_radio_button).isChecked =
                    false
                type = "2"
                view.findViewById<AppCompatTextView>(R.id.pick_up_airport).hint =
                    getString(R.string.select_pick_up_location_tag)
                getPackages()
            }
        }
        // Launches place autocomplete with request code 12. The chosen place is read back in
        // onActivityResult.
        view.findViewById<AppCompatTextView>(R.id.pick_up_airport).setOnClickListener {
            startActivityForResult(
                ClassPlaces.fetchAddressData(context),
                PLACE_AUTOCOMPLETE_REQUEST_CODE2
            )
        }
        view.findViewById<Button>(R.id.search).setOnClickListener {
            if (isValidation()) {
                // The "local" preferences are saved with apply, which writes asynchronously. The
                // "Search" preferences below use commit instead.
                val sp_all = requireActivity().getSharedPreferences("local", Context.MODE_PRIVATE)
                val ed_local = sp_all.edit()
                ed_local.putString("pickuploc", requireView().findViewById<AppCompatTextView>(
                    R.id.pick_up_airport
                ).text.toString())
                ed_local.putString("date", requireView().findViewById<EditText>(R.id.date).text.toString())
                ed_local.putString("pickup_Location", requireView().findViewById<AppCompatTextView>(
                    R.id.pick_up_airport
                ).text.toString())
                ed_local.putString("pickuptime", picktime)
                ed_local.putString("F_Lat", "" + Pickup_Location_F_Lat)
                ed_local.putString("F_Long", "" + Pickup_Location_F_Long)
                ed_local.putString("selectDate", selected_date + "")
                ed_local.putString("toDate", today_date + "")
                ed_local.apply()
                // For example, a date text in "dd MMM, yyyy" form plus " 07:00 AM" matches this
                // pattern. The milliseconds are divided by 1000 to give seconds, and this must
                // happen before SharedPre, which stores strDate.
                val sdf = SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH)
                val mDate = requireView().findViewById<EditText>(R.id.date).text.toString() + " " + picktime
                strDate = sdf.parse(mDate).time / 1000
                // Arguments are positional: the car type text goes in as artypeid, passengers,
                // package and route are empty, the coordinates are repeated as strings, and "1" is
                // the number of days.
                SharedPre(
                    Pickup_Location_F_Lat,
                    Pickup_Location_F_Long,
                    picktime!!,
                    requireView().findViewById<TextView>(R.id.cartype).text.toString(),
                    "",
                    "",
                    "",
                    "" + Pickup_Location_F_Lat,
                    "" + Pickup_Location_F_Long,
                    "aaa",
                    "aaa",
                    "1",
                    ""
                )
                // Called last, after both preference sets are written, because it starts the
                // quotation screen.
                INTENT(SearchList2::class.java)
            }
        }
    }

    /**
     * Marks the search kind as "local" in the "key" preferences, then builds the BookingRequest
     * from the current spinner positions, the place and the chosen band.
     */
    private fun INTENT(c: Class<*>) {
        val spkey = requireActivity().getSharedPreferences("key", Context.MODE_PRIVATE)
        val edkey = spkey.edit()
        edkey.putString("key", "local")
        edkey.apply()
        val sharedPrefere =
            requireContext().getSharedPreferences("VenderID", Context.MODE_PRIVATE)
        val vid = sharedPrefere.getString("vid", "")
        val request = BookingRequest()
        // isValidation has already rejected INVALID_POSITION, so this position points into
        // timeslot.
        request.pickupTime = timeslot[requireView().findViewById<Spinner>(R.id.pickuptime).selectedItemPosition]
        if (type == "1") {
            request.fromCity = address
        } else {
            request.fromCity = address
        }
        request.airport = true
        // The -1 skips the placeholder label. For example, spinner position 3 reads
        // packageResponseList[2], and position 0 is blocked by isValidation.
        request.packageDetails =
            packageResponseList[requireView().findViewById<AppCompatSpinner>(
                R.id.city_hr_spinner_airport
            ).selectedItemPosition - 1].packageTitle
        request.packageId =
            packageResponseList[requireView().findViewById<AppCompatSpinner>(
                R.id.city_hr_spinner_airport
            ).selectedItemPosition - 1].packageId
        request.fromDate = requireView().findViewById<EditText>(R.id.date).text.toString()
        // bandCar is either the first band from the latest response or the one picked in the
        // sheet.
        request.carBandId = bandCar!!.id
        request.toDate = ""
        request.vendorId = vid
        request.isTollIncluded = "0"
        request.isTPermitIncluded = "0"
        request.searchType = "local"
        println("band car is " + bandCar)
        startActivity(CalculateQuotationActivity.getStartIntent(context, bandCar, request))
    }

    /**
     * Writes the search parameters to the "Search" preferences. commit runs synchronously, so the
     * values are saved before INTENT starts the next screen.
     */
    private fun SharedPre(
        fromsLat: Double,
        fromLong: Double,
        pickuptime: String,
        artypeid: String,
        noofpessangers: String,
        pkgs: String,
        routeid: String,
        currentLat: String,
        currentLong: String,
        fromState: String,
        toState: String,
        no_of_days: String,
        package_name: String
    ) {
        val spsearch = requireActivity().getSharedPreferences("Search", Context.MODE_PRIVATE)
        val ed_seach = spsearch.edit()
        ed_seach.putString("fromsLat", "" + fromsLat)
        ed_seach.putString("fromLong", "" + fromLong)
        ed_seach.putString("pickuptime", pickuptime)
        // strDate must already be set by the search handler before this call.
        ed_seach.putString("date", "" + strDate)
        ed_seach.putString("date2", "" + strDate2)
        ed_seach.putString("dateshow", requireView().findViewById<EditText>(R.id.date).text.toString())
        ed_seach.putString("artypeid", artypeid)
        ed_seach.putString("pkgs", pkgs)
        ed_seach.putString("package_name", package_name)
        ed_seach.putString("number_of_days", no_of_days)
        ed_seach.putString("noofpessangers", noofpessangers)
        ed_seach.putString("routeid", routeid)
        ed_seach.putString("address", address + "")
        ed_seach.putString("currentLat", currentLat + "")
        ed_seach.putString("currentLong", currentLong + "")
        ed_seach.putString("address3", address3 + "")
        ed_seach.putString("fromState", fromState + "")
        ed_seach.putString("toState", toState + "")
        ed_seach.commit()
    }


    /**
     * Runs the checks in screen order. The first failing check shows a toast and returns false, so
     * only one message appears per tap.
     */
    private fun isValidation(): Boolean {
        // Position 0 is the "select airport" placeholder added in onAirportPackageResponse.
        if (requireView().findViewById<AppCompatSpinner>(
                R.id.city_hr_spinner_airport
            ).selectedItemPosition == 0
        ) {
            Utils.showToastMessage(context, "Please select airport")
            return false
        }
        if (requireView().findViewById<AppCompatTextView>(
                R.id.pick_up_airport
            ).text.toString().length == 0
        ) {
            Utils.showToastMessage(context, "Please enter location")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.date).text.toString().length == 0) {
            Utils.showToastMessage(context, "Please select date")
            return false
        }
        // An invalid spinner position counts as no pick-up time chosen.
        if (requireView().findViewById<Spinner>(R.id.pickuptime).selectedItemPosition == AdapterView.INVALID_POSITION) {
            Utils.showToastMessage(context, "Please select pick-up time")
            return false
        }
        if (requireView().findViewById<TextView>(R.id.cartype).text.toString().length == 0) {
            Utils.showToastMessage(context, "Please select car type")
            return false
        }
        return true
    }

    /**
     * Each call shows the loader, which onAirportPackageResponse dismisses. Only the last argument
     * changes, following the current mode.
     */
    private fun getPackages() {
        loader.showDialog("Loading Packages")
        mPresenter.getAirportsPackages(
            RouteRequest(
                "GB",
                "Mumbai",
                "1",
                type
            )
        )
    }



    @SuppressLint("WrongConstant", "WeekBasedYear")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            try {
                // The text is shown before any parsing. If the later steps throw, the error is
                // only printed and the slot list is not rebuilt.
                val value = data!!.getStringExtra("fromdate")
                requireView().findViewById<EditText>(R.id.date).setText(value)
                val date = value!!.split(" ".toRegex()).toTypedArray()
                i_selected_date = Integer.parseInt(date[0])
                // Parsing and re-formatting through outputFormat stores the date in the same form
                // that getTimeSlot parses.
                val f = outputFormat.parse(value)
                selected_date = outputFormat.format(f)
                getTimeSlot()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                val place: Place = Autocomplete.getPlaceFromIntent(data!!)

                // The place name is joined to its full address with a comma, so address3 can be
                // cut from the tail.
                address = place.name + "," + place.address
                println("place name is " + place.name + " address " + place.address)
                try {
                    var array = address.split(",".toRegex()).toTypedArray()
                    // Keeps the last three comma parts. For example, "N,A,B,C,D" gives "B,C,D".
                    // With fewer than three parts the index is negative, the catch runs, and the
                    // field text and selected_city stay unchanged.
                    address3 =  array[array.size -3] + "," + array[array.size -2] + "," + array[array.size-1]
                    requireView().findViewById<TextView>(R.id.pick_up_airport).text =  place.name
                    selected_city = place.name + ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The coordinates are stored even when the address split above failed.
                val latLng = place.latLng!!
                Pickup_Location_F_Lat = latLng.latitude
                Pickup_Location_F_Long = latLng.longitude
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On an autocomplete error only the status message is logged, and the earlier
                // inputs are kept.
                val status = Autocomplete.getStatusFromIntent(data!!)
                Log.i("Info", status.statusMessage as String)
            }
        }
    }

    /**
     * Rebuilds timeslot with half-hour labels. A date after today gets a full day starting "12:01
     * AM"; today gets only the slots not yet past.
     */
    private fun getTimeSlot() {
        val simpleDateFormat = SimpleDateFormat("HH", Locale.ENGLISH)
        val simpleDateFormat1 = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val simpleDateFormat3 = SimpleDateFormat("dd", Locale.ENGLISH)
        // One Date snapshot feeds all three formats, so the hour, the time and today's date agree.
        val date = Date()
        val from_hour = simpleDateFormat.format(date)
        val tim_current = simpleDateFormat1.format(date)
        val today_date_current = simpleDateFormat3.format(date)
        today_date = outputFormat.format(date)
        var selectedDate: Date? = null
        var toDate: Date? = null
        try {
            // Both values come from "dd MMM, yyyy" text, so they parse to midnight and are
            // compared by day only.
            selectedDate = outputFormat.parse(selected_date)
            toDate = outputFormat.parse(today_date)
        } catch (e: Exception) {
            Log.e("Error", e.message ?: e.toString())
        }
        try {
            var i_from_hour = 0
            // Only a date strictly after today takes this branch. Today, or any earlier date,
            // starts from the current hour.
            if (selectedDate!!.after(toDate)) {
                timeslot.clear()
                adpstimeslot.notifyDataSetChanged()
                timeslot.add("12:01 AM")
                i_from_hour = 0
            } else {
                i_from_hour = Integer.parseInt(from_hour)
                try {
                    timeslot.clear()
                    adpstimeslot.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
            i_today_date = Integer.parseInt(today_date_current)

            val sdf = SimpleDateFormat("HH:mm")
            val c = Calendar.getInstance()
            // clear resets the calendar to a fixed base day, so only the time of day matters. The
            // loop ends when adding minutes rolls into the next day.
            c.clear()
            c[Calendar.HOUR_OF_DAY] = i_from_hour
            c[Calendar.MINUTE] = 0
            c[Calendar.SECOND] = 0
            Log.e("cal", c.toString() + "")
            // Half-hour slots until the end of the day; for today only slots not already past
            val day = c[Calendar.DAY_OF_MONTH]
            while (c[Calendar.DAY_OF_MONTH] == day) {
                // The step is added before formatting, so the first candidate is 30 minutes after
                // the start hour.
                c.add(Calendar.MINUTE, 30)

                val timelot_hour = sdf.format(c.time)
                if (selectedDate!!.after(toDate)) {
                    // "00:00" comes after the rollover to the next day, so it is left out. The
                    // full list is "12:01 AM" followed by 47 slots, "12:30 AM" through "11:30 PM".
                    if (sdf.format(c.time) != ("00:00")) {
                        try {
                            // The time is formatted in the English locale. Dots are then stripped
                            // and the text uppercased, so the marker stays "AM" or "PM",
                            // which the English parse at search time reads.
                            timeslot.add(
                                SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.time).replace(".", "")
                                    .uppercase(Locale.getDefault())
                            )
                            adpstimeslot.notifyDataSetChanged()
                        } catch (e: java.lang.Exception) {
                            Log.e("Error date ", "" + e)
                        }
                        try {
                            // Position 14 is requested after each slot is added. In the full list
                            // it is "07:00 AM": index k (k ≥ 1) is k×30 minutes, and 14×30 = 420
                            // minutes.
                            requireView().findViewById<Spinner>(R.id.pickuptime).setSelection(14)
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // Zero-padded "HH:mm" strings sort in time order, so a plain string comparison
                    // works. At 14:20 the loop starts at 14:00, keeps 14:30 onward, and skips the
                    // final "00:00" because "14:20" > "00:00".
                    if (tim_current > timelot_hour) {
                        continue
                    }
                    timeslot.add(
                        SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(c.time).replace(".", "")
                            .uppercase(Locale.getDefault())
                    )
                    try {
                        adpstimeslot.notifyDataSetChanged()
                    } catch (_: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Error", e.message ?: e.toString())
        }
    }

    /**
     * Each response replaces the list and makes its first band the default. The cartype text is
     * not set here, so the sheet is still needed to pass validation.
     */
    override fun onBandResponse(item: List<BandCar>?) {
        if (item != null) {
            // carTypeList is cleared and refilled, so it holds only the latest band response.
            bandCar = item[0]
            carTypeList.clear()
            carTypeList.addAll(item)
        }
    }

    override fun onAirportPackageResponse(item: List<PackageResponse>?) {
        loader.dismissDialog()
        if (item != null) {
            packageResponseList.clear()
            packageResponseList.addAll(item)
            // The adapter wraps packageItems itself. The list is refilled next, and setAdapter
            // runs after that, so the spinner shows the filled list.
            packageAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, packageItems)
            packageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            packageItems.clear()
            // The placeholder at index 0 offsets every package label by one against
            // packageResponseList.
            packageItems.add(getString(R.string.select_airport_tag))
            for (s in item) {
                packageItems.add(s.packageTitle)
            }
            requireView().findViewById<AppCompatSpinner>(R.id.city_hr_spinner_airport)
                .setAdapter(packageAdapter)
        }else{
            // A null result keeps the previous lists and spinner and shows only a toast. The
            // loader has already been dismissed above.
            Utils.showToastMessage(context,"No Packages found")
        }
    }
}
