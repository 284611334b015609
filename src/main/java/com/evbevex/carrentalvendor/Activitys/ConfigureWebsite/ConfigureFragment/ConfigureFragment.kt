/*
 * Shows a website's settings for editing, read from an InstructionPojo passed in the fragment's
 * arguments. The companion factory puts the pojo there. onCreateView only inflates the layout, and
 * onViewCreated fills the text fields, the logo, the wide/boxed radio buttons and two horizontal
 * lists of colors and background patterns. Each list entry comes from a comma-separated string and
 * is marked selected when it equals the stored selection. Click listeners then keep the two layout
 * buttons exclusive.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite.ConfigureFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Adapters.ColorAdapter
import com.evbevex.carrentalvendor.Model.ColorPojo
import com.evbevex.carrentalvendor.Model.InstructionPojo
import com.evbevex.carrentalvendor.Model.PatternAdapter
import com.evbevex.carrentalvendor.Model.PatternPojo
import com.evbevex.carrentalvendor.R
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class ConfigureFragment(): Fragment()
{
    /**
     * Reused on every bind: cleared, refilled from the pojo, then handed to the adapter through
     * swapItems.
     */
    private val colorList=  ArrayList<ColorPojo>()
    private val patternList=  ArrayList<PatternPojo>()
    private lateinit var mAdapter: ColorAdapter
    /**
     * Set only when the arguments hold the pojo under INSTRUCTION_POJO, yet the binding code reads
     * it unconditionally once arguments exist, so callers should create the fragment through
     * instance.
     */
    private lateinit var mInstructionPojo: InstructionPojo
    private lateinit var patternAdapter: PatternAdapter
    companion object {

        const val INSTRUCTION_POJO = "pojo"

        /**
         * The pojo must be Serializable for putSerializable. Keeping it in the arguments bundle
         * lets the framework restore it when it recreates the fragment.
         */
        fun instance(pojo:InstructionPojo): ConfigureFragment {
            val fragment = ConfigureFragment()
            val bundle = Bundle()
            bundle.putSerializable(INSTRUCTION_POJO, pojo)
            fragment.arguments = bundle
            return fragment

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView : View = inflater.inflate(R.layout.fragment_congifure, container, false)
        return mView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val args = arguments
        if (args != null) {
            if(args.getSerializable(INSTRUCTION_POJO)!=null)
            mInstructionPojo = args.getSerializable(INSTRUCTION_POJO) as InstructionPojo




            // The adapter starts empty and gets its items from swapItems further down. The
            // callback can refer to mAdapter inside its own initializer because it only runs on a
            // click, after the assignment.
            mAdapter = ColorAdapter(emptyList()) { position, item ->
                mAdapter.notifyDataSetChanged()
            }

            requireView().findViewById<AppCompatEditText>(R.id.website_name_edit_text).setText(mInstructionPojo.siteName)


            if (mInstructionPojo.siteLogo.isNotEmpty())
            {
                Picasso.with(requireContext()).load(mInstructionPojo.siteLogo).into(requireView().findViewById<CircleImageView>(R.id.website_logo))
            }
            requireView().findViewById<AppCompatEditText>(R.id.website_tagline_edit_text).setText( mInstructionPojo.tagLine )
            requireView().findViewById<AppCompatEditText>(R.id.metatag_edit_text).setText( mInstructionPojo.metaTagKeywords )
            requireView().findViewById<AppCompatEditText>(R.id.metatag_desc_edit_text).setText( mInstructionPojo.metaDescription )
            requireView().findViewById<AppCompatEditText>(R.id.markup_rupee_edit_text).setText( mInstructionPojo.markupRupees )

            // An empty selectedLayout leaves both buttons as the layout defines them. Any value
            // other than "wide" checks boxed.
            if (mInstructionPojo.selectedLayout.isNotEmpty()) {
                if ( (mInstructionPojo.selectedLayout) == "wide") {
                    requireView().findViewById<AppCompatRadioButton>(R.id.wide_radio_button).isChecked = true
                    requireView().findViewById<AppCompatRadioButton>(R.id.boxed_radio_button).isChecked = false
                }
                else {
                    requireView().findViewById<AppCompatRadioButton>(R.id.wide_radio_button).isChecked = false
                    requireView().findViewById<AppCompatRadioButton>(R.id.boxed_radio_button).isChecked = true
                }
            }
            requireView().findViewById<RecyclerView>(R.id.color_recycler_view).layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            requireView().findViewById<RecyclerView>(R.id.color_recycler_view).adapter=mAdapter

            // A color is marked selected when it matches the stored selection
            val colorArray = mInstructionPojo.colorCode.split(",")
            colorList.clear()
            // For example, colorCode "red,blue" with selectedColorCode "blue" gives two entries,
            // and only the second is selected.
            for (i in colorArray.indices) {

                colorList.add(ColorPojo(colorArray[i], mInstructionPojo.selectedColorCode.isNotEmpty()&&(mInstructionPojo.selectedColorCode ==colorArray[i])))
            }

            mAdapter.swapItems(colorList)
             // Patterns follow the same rule: each comma-separated value is selected only when it
             // equals a non-empty selectedBackground.
             val patternArray = (mInstructionPojo.backgroundPatterns).split(",")
            patternList.clear()
            for (i in patternArray.indices) {

                patternList.add(PatternPojo(patternArray[i], mInstructionPojo.selectedBackground.isNotEmpty()&&(mInstructionPojo.selectedBackground ==patternArray[i])))
            }

            // As with colors, a click only redraws the whole list.
            patternAdapter = PatternAdapter(emptyList()) { position, item ->
                patternAdapter.notifyDataSetChanged()
            }
            requireView().findViewById<RecyclerView>(R.id.patterns_recycler_view).layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            requireView().findViewById<RecyclerView>(R.id.patterns_recycler_view).adapter=patternAdapter
            // Called after the adapter is attached, so the list is drawn with the items built
            // above.
            patternAdapter.swapItems(patternList)

        }
        // These listeners are set even when there are no arguments. A clicked radio button is
        // already checked, so the condition holds, and the listener clears the other button
        // itself.
        requireView().findViewById<AppCompatRadioButton>(R.id.wide_radio_button).setOnClickListener {
            if (requireView().findViewById<AppCompatRadioButton>(R.id.wide_radio_button).isChecked){
                requireView().findViewById<AppCompatRadioButton>(R.id.wide_radio_button).isChecked= true
                requireView().findViewById<AppCompatRadioButton>(R.id.boxed_radio_button).isChecked= false
            }

        }
        requireView().findViewById<AppCompatRadioButton>(R.id.boxed_radio_button).setOnClickListener {
            if (requireView().findViewById<AppCompatRadioButton>(R.id.boxed_radio_button).isChecked){
                requireView().findViewById<AppCompatRadioButton>(R.id.wide_radio_button).isChecked= false
                requireView().findViewById<AppCompatRadioButton>(R.id.boxed_radio_button).isChecked= true
            }

        }


    }
}
