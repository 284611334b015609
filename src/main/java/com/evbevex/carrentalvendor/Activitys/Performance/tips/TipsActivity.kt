/*
 * Lists performance tips. onCreate sets the title, asks TipsPresenter for the tips and shows a
 * loading dialog. onTipsResponse dismisses the dialog and hands the tips to a TipsAdapter on the
 * review_recycler_view list. Back, by the arrow or the system button, only closes this screen.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.tips

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Activitys.Performance.adapter.TipsAdapter
import com.evbevex.carrentalvendor.Model.TipsResponse
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.AppLoader

class TipsActivity : AppCompatActivity(), TipsMvpView {

    private lateinit var mPresenter: TipsPresenter
    private lateinit var loader: AppLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tips)
        supportActionBar!!.hide()

        findViewById<AppCompatTextView>(R.id.toolbar_title).text = getString(R.string.tips_tag)
        mPresenter = TipsPresenter(this)
        loader = AppLoader(this)
        mPresenter.getPerformanceTips()
        loader.showDialog("Loading Tips")

        findViewById<AppCompatImageView>(R.id.back_arrow).setOnClickListener {
            finish()
        }

    }


    /**
     * On null, from a status other than "1" or a failed request, only the dialog is dismissed; the
     * list stays empty and no empty-state view is shown.
     */
    override fun onTipsResponse(item: List<TipsResponse>?) {
        loader.dismissDialog()
        if (item != null) {
            // Created empty and filled by swapItems; the item click callback does nothing.
            val adapter = TipsAdapter(emptyList()) { _, item: TipsResponse ->

            }
            findViewById<RecyclerView>(R.id.review_recycler_view).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.review_recycler_view).adapter = adapter
            adapter.swapItems(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


}
