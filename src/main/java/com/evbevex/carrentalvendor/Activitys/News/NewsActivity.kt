/*
 * Shows news items for one selected category, lets the user filter the loaded items by title, and
 * opens a tapped item's link through a view intent. onCreate wires up the presenter, the category
 * toggles, the adapter, a shimmer placeholder and a search listener, then requests the default
 * category. Each toggle clears the list and the search field, shows the shimmer and asks the
 * presenter for its own category. Results come back through getNewsResponse, which stores them in
 * newsList and reveals the list and the search bar. newsList is the shared source that searching
 * filters and that clearing the search restores.
 */
package com.evbevex.carrentalvendor.Activitys.News

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.evbevex.carrentalvendor.Adapters.NewsAdapter
import com.evbevex.carrentalvendor.Model.NewsData
import com.evbevex.carrentalvendor.R
import kotlinx.android.synthetic.main.activity_news.*
import java.util.Locale

class NewsActivity : AppCompatActivity(), NewsMvpView {

    /**
     * Built in onCreate with this activity as its view, so its responses come back through
     * getNewsResponse.
     */
    private lateinit var mPresenter: NewsPresenter
    /**
     * Sent to the presenter at startup, and overwritten by each toggle before it requests news.
     */
    private var category = "business"
    /**
     * Holds a copy of the last non-null response and stays uninitialized until one arrives, which
     * is why readers check isInitialized first.
     */
    private lateinit var newsList : List<NewsData>
    private lateinit var mAdapter : NewsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        supportActionBar!!.hide()
        toolbar_title.text = getString(R.string.news_tag)
        mPresenter = NewsPresenter(this)
        // Only registers listeners here; they use mAdapter when clicked, and mAdapter is assigned
        // a few lines below.
        toggleButtons()
        mPresenter.getNews(category)
        // Starts empty and is filled later by swapItems; the click callback ignores the position
        // and forwards only the item.
        mAdapter = NewsAdapter(emptyList()) { _: Int, item: NewsData ->
            onItemClicked(item)
        }
        news_recycler_view.adapter = mAdapter
        news_recycler_view.layoutManager = LinearLayoutManager(this)
        // Stays visible until the delayed block in getNewsResponse hides it.
        shimmer_recycler_view.showShimmerAdapter()
        search_news.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Two or more characters start a filter, while one character or an empty field
                // restores the full list. For example, "e" shows everything and "el" filters.
                if (s.toString().length > 1){
                    searchNews(s.toString())
                    }
                else{
                    error_text.visibility = View.GONE
                    // News may not have arrived yet, e.g. when a category button clears the search field
                    if (::newsList.isInitialized) {
                        // Puts back the unfiltered list after the query is shortened below two
                        // characters.
                        mAdapter.swapItems(newsList)
                    }
                }
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        back_arrow.setOnClickListener {
            finish()
        }
    }

    /**
     * Hands the item's newsUrl to whatever app handles ACTION_VIEW for that URI.
     */
    private fun onItemClicked(item: NewsData) {
        val uri: Uri = Uri.parse(item.newsUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)

    }

    /**
     * Each of the seven listeners acts only when the click leaves its button checked. It unchecks
     * the other six so exactly one stays selected, resets the list and search state, and requests
     * its own category string. The tech button sends "technology".
     */
    private fun toggleButtons(){
        news_business_button.setOnClickListener {
            if (news_business_button.isChecked){
                news_business_button.isChecked = true
                news_entertainment_button.isChecked = false
                news_general_button.isChecked = false
                news_health_button.isChecked = false
                news_tech_button.isChecked = false
                news_science_button.isChecked = false
                news_sports_button.isChecked = false
                mAdapter.removeAllItems()
                news_recycler_view.visibility = View.GONE
                // Clearing the field fires afterTextChanged, which may swap the old newsList back
                // in. The recycler view is already hidden at that point, and the next response
                // replaces those items.
                search_news.setText("")
                shimmer_recycler_view.showShimmerAdapter()
                category = "business"
                mPresenter.getNews(category)
                // Searching is hidden until getNewsResponse brings it back, so old items cannot be
                // filtered while a new category loads.
                search_layout.visibility = View.GONE
            }
        }
        news_entertainment_button.setOnClickListener {
            if (news_entertainment_button.isChecked){
                news_business_button.isChecked = false
                news_entertainment_button.isChecked = true
                news_general_button.isChecked = false
                news_health_button.isChecked = false
                news_tech_button.isChecked = false
                news_science_button.isChecked = false
                news_sports_button.isChecked = false
                mAdapter.removeAllItems()
                news_recycler_view.visibility = View.GONE
                search_news.setText("")
                shimmer_recycler_view.showShimmerAdapter()
                category = "entertainment"
                mPresenter.getNews(category)
                search_layout.visibility = View.GONE
            }
        }
        news_general_button.setOnClickListener {
            if (news_general_button.isChecked){
                news_business_button.isChecked = false
                news_entertainment_button.isChecked = false
                news_general_button.isChecked = true
                news_health_button.isChecked = false
                news_tech_button.isChecked = false
                news_science_button.isChecked = false
                news_sports_button.isChecked = false
                mAdapter.removeAllItems()
                news_recycler_view.visibility = View.GONE
                search_news.setText("")
                shimmer_recycler_view.showShimmerAdapter()
                category = "general"
                mPresenter.getNews(category)
                search_layout.visibility = View.GONE
            }
        }
        news_health_button.setOnClickListener {
            if (news_health_button.isChecked){
                news_business_button.isChecked = false
                news_entertainment_button.isChecked = false
                news_general_button.isChecked = false
                news_health_button.isChecked = true
                news_tech_button.isChecked = false
                news_science_button.isChecked = false
                news_sports_button.isChecked = false
                mAdapter.removeAllItems()
                news_recycler_view.visibility = View.GONE
                search_news.setText("")
                shimmer_recycler_view.showShimmerAdapter()
                category = "health"
                mPresenter.getNews(category)
                search_layout.visibility = View.GONE
            }
        }
        news_science_button.setOnClickListener {
            if (news_science_button.isChecked){
                news_business_button.isChecked = false
                news_entertainment_button.isChecked = false
                news_general_button.isChecked = false
                news_health_button.isChecked = false
                news_tech_button.isChecked = false
                news_science_button.isChecked = true
                news_sports_button.isChecked = false
                mAdapter.removeAllItems()
                news_recycler_view.visibility = View.GONE
                search_news.setText("")
                shimmer_recycler_view.showShimmerAdapter()
                category = "science"
                mPresenter.getNews(category)
                search_layout.visibility = View.GONE
            }
        }
        news_sports_button.setOnClickListener {
            if (news_sports_button.isChecked){
                news_business_button.isChecked = false
                news_entertainment_button.isChecked = false
                news_general_button.isChecked = false
                news_health_button.isChecked = false
                news_tech_button.isChecked = false
                news_science_button.isChecked = false
                news_sports_button.isChecked = true
                mAdapter.removeAllItems()
                news_recycler_view.visibility = View.GONE
                search_news.setText("")
                shimmer_recycler_view.showShimmerAdapter()
                category = "sports"
                mPresenter.getNews(category)
                search_layout.visibility = View.GONE
            }
        }
        news_tech_button.setOnClickListener {
            if (news_tech_button.isChecked){
                news_business_button.isChecked = false
                news_entertainment_button.isChecked = false
                news_general_button.isChecked = false
                news_health_button.isChecked = false
                news_tech_button.isChecked = true
                news_science_button.isChecked = false
                news_sports_button.isChecked = false
                mAdapter.removeAllItems()
                news_recycler_view.visibility = View.GONE
                search_news.setText("")
                shimmer_recycler_view.showShimmerAdapter()
                category = "technology"
                mPresenter.getNews(category)
                search_layout.visibility = View.GONE
            }
        }
    }

    /**
     * Reused for every search and cleared at the start of each one, so results never build up
     * across keystrokes.
     */
    private val searchList = ArrayList<NewsData>()
    private fun searchNews(searchText: String) {
        searchList.clear()
        error_text.visibility = View.GONE
        // Matches a case-insensitive substring of each title in newsList, lowercased with the
        // default locale. For example, "car" matches "Electric Cars Rise" but not "Carriage"... as
        // written it matches both, since "carriage" contains "car".
        for (i in newsList.indices) {
            if (newsList[i].title.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))) {
                searchList.add(newsList[i])
            }
        }

        if (searchList.isNotEmpty()) {
            // The adapter receives the shared searchList itself, so the next search's clear()
            // changes the same list object.
            mAdapter.swapItems(searchList)
        } else {
            mAdapter.removeAllItems()
            // When nothing matches, the list is emptied and the message shows the typed text.
            error_text.visibility = View.VISIBLE
            error_text.text = String.format("No Result for %s", searchText)
        }

    }

    /**
     * Called by the presenter with a category's items; a null list leaves the adapter as the
     * toggle left it.
     */
    override fun getNewsResponse(items: List<NewsData>?) {
        // Keep the shimmer placeholder visible for a second before showing the results
        Handler(Looper.getMainLooper()).postDelayed({
            shimmer_recycler_view.hideShimmerAdapter()
            news_recycler_view.visibility = View.VISIBLE
            if (items != null) {
                // Copying keeps newsList separate from the list the presenter passed in.
                newsList = ArrayList(items)
                mAdapter.swapItems(items)
            }
            // Visible whenever some earlier or current response has been stored, even if this
            // response was null.
            search_layout.visibility = if (::newsList.isInitialized) View.VISIBLE else View.GONE
        },1000)
    }
    override fun onBackPressed() {
        // finish() runs after the default back handling.
        super.onBackPressed()
        finish()
    }

}
