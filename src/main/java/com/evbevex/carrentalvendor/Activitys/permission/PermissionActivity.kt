/*
 * Shows a list that explains three permissions, requests all of them when the allow button is
 * tapped, then goes on to Dashboard whatever the answer. The list entries come from getItems
 * through PermissionAdapter and are kept apart from the permissions array that is actually
 * requested. The request carries ALL_PERMISSIONS as its code. onRequestPermissionsResult matches
 * that code, shows a toast with the outcome and redirects.
 */
package com.evbevex.carrentalvendor.Activitys.permission

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.Changepss_Support_About_tracking_Dashboard.dashboard.Dashboard
import com.evbevex.carrentalvendor.Activitys.permission.adapter.PermissionAdapter
import com.evbevex.carrentalvendor.Model.PermissionRequest
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import java.util.Collections

class PermissionActivity : AppCompatActivity() {


    /**
     * These are requested together in this order. onRequestPermissionsResult reads grant results
     * by positions 0 to 2, so the order and count here must match those indexes.
     */
    var permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_CONTACTS
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        supportActionBar!!.hide()

        findViewById<AppCompatTextView>(R.id.toolbar_title).text =
            getString(R.string.permission_tag)
        findViewById<AppCompatImageView>(R.id.back_arrow).visibility = View.GONE


        findViewById<AppCompatButton>(R.id.allow_button).setOnClickListener {
            ActivityCompat.requestPermissions(this,permissions,
                ALL_PERMISSIONS
            )
        }

        // The adapter starts with an empty list and gets the three entries through swapItems once
        // it is attached to the RecyclerView.
        val adapter = PermissionAdapter(Collections.emptyList())
        findViewById<RecyclerView>(R.id.permission_recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.permission_recycler_view).adapter = adapter
        adapter.swapItems(getItems())
    }

    /**
     * Builds the display entries in the same order as the permissions array: location, storage,
     * contacts. Each entry holds a title, an icon drawable resource and a description.
     */
    private fun getItems(): List<PermissionRequest> {
        val permissionItems = ArrayList<PermissionRequest>().apply {
            add(
                PermissionRequest(
                    "Location Permission",
                    R.drawable.ic_location_symbol,
                    "RentHub Vendor works better when we can detect your location."
                )
            )
            add(
                PermissionRequest(
                    "Storage Permission",
                    R.drawable.ic_storage_symbol,
                    "Adding Photos of Cars Require Storage Permission."
                )
            )
            add(
                PermissionRequest(
                    "Contact Permission",
                    R.drawable.ic_contact_symbol,
                    "Sharing Booking with your Friends Require Contact Permission."
                )
            )
        }
        return permissionItems
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            ALL_PERMISSIONS -> {
                // -1 is PackageManager.PERMISSION_DENIED, so the toast says granted only when the
                // first three results are all not denied. An empty result array counts as denied.
                if (grantResults.isNotEmpty() && grantResults[0] != -1 && grantResults[1] != -1 && grantResults[2] != -1
                ) {
                    Utils.showToastMessage(this, "Permission Granted")
                } else {
                    Utils.showToastMessage(this, "Permission Denied")
                }
                // This runs for every outcome, so denying the permissions still leads to Dashboard
                // and closes this screen.
                redirect()
            }
        }
    }

    private fun redirect() {
        startActivity(Intent(this, Dashboard::class.java))
        finish()
    }

    companion object {
        /**
         * The request code passed to requestPermissions and checked in onRequestPermissionsResult.
         * Results with any other code are ignored there.
         */
        const val ALL_PERMISSIONS = 1
    }
}
