/*
 * Gives activities a localized context and a shared loading dialog. attachBaseContext wraps the
 * context through LocaleHelper before onCreate runs, and then onCreate builds the AppLoader that
 * the show and hide methods drive.
 */
package com.evbevex.carrentalvendor.Utils.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.evbevex.carrentalvendor.Activitys.language.LocaleHelper
import com.evbevex.carrentalvendor.Utils.AppLoader

abstract class BaseActivity : AppCompatActivity() {

    /**
     * This is set only in onCreate, so calling the progress methods before super.onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loader: AppLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loader = AppLoader(this)
    }


    fun showProgressIndicator() {
        loader.showDialog("Loading")
    }

    fun showProgressIndicator(message: String) {
        loader.showDialog(message)
    }

    fun hideProgressIndicator() {
        loader.dismissDialog()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }
}
