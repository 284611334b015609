/*
 * Lists the four profile sections in a RecyclerView and labels a four-step progress bar. Tapping a
 * row opens ProfileDetailsActivity with that row's profileName, which picks the form to show. The
 * adapter starts with an empty list and is given the fixed list from appendItems after the
 * progress labels are set.
 */
package com.evbevex.carrentalvendor.Activitys.Profile.ProfileCompletion

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Adapters.ProfileAdapter
import com.evbevex.carrentalvendor.Model.ProfilePojo
import com.evbevex.carrentalvendor.R
import com.kofigyan.stateprogressbar.StateProgressBar

class ProfileCompletionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_completion)

        supportActionBar!!.hide()
        findViewById<RecyclerView>(R.id.details_recycler_view).layoutManager = LinearLayoutManager(this)

        val adapter = ProfileAdapter(listOf<ProfilePojo>()) { _, item ->
                startActivity(ProfileDetailsActivity.intent(this, item.profileName))

        }

        findViewById<RecyclerView>(R.id.details_recycler_view).adapter = adapter

        // Four labels, one per section row below, in the same order.
        findViewById<StateProgressBar>(R.id.profile_progress_bar).setStateDescriptionData(
            arrayListOf("Profile", "Car",  "Documents","Driver")
        )
        adapter.swapItems(appendItems())
        findViewById<StateProgressBar>(R.id.profile_progress_bar).enableAnimationToCurrentState(true)
    }

    private fun appendItems(): List<ProfilePojo> {
        val items = ArrayList<ProfilePojo>()

        // These titles must match, character for character, the strings that
        // ProfileDetailsActivity's when compares, or the opened screen shows no fragment.
        items.add(ProfilePojo(R.drawable.ic_profile_icon, "Profile Details"))
        items.add(ProfilePojo(R.drawable.ic_car_icon, "Car Details"))
        items.add(ProfilePojo(R.drawable.ic_documents_icon, "Car Documents"))
        items.add(ProfilePojo(R.drawable.ic_driver_icon, "My Driver"))

        return items
    }
}
