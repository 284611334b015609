/*
 * Renders one NewsData article as a list row. updateItem loads the article image with Picasso and
 * fills in the title, description and link text. It prefixes the source name, reformats the
 * creation date from one shared Utils format to another, and falls back to a fixed name when the
 * author is missing. The link view is returned through getNewsUrl so other code can react to it.
 */
package com.evbevex.carrentalvendor.ViewHolder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.NewsData
import com.evbevex.carrentalvendor.R
import com.evbevex.carrentalvendor.Utils.Utils
import com.squareup.picasso.Picasso

class NewsViewHolder(inflator: LayoutInflater, group: ViewGroup) : RecyclerView.ViewHolder(inflator.inflate(R.layout.item_layout_news, group, false)) {
    private val newsImage: AppCompatImageView
    private val newsTitle: AppCompatTextView
    private val newsDescription: AppCompatTextView
    private val newsUrl: AppCompatTextView
    private val newsSource: AppCompatTextView
    private val newsDate: AppCompatTextView
    private val newsAuthor: AppCompatTextView
    fun getNewsUrl(): AppCompatTextView {
        return newsUrl
    }

    fun updateItem(item: NewsData) {

        Picasso.with(newsImage.context).load(item.imageUrl).into(newsImage)
        newsTitle.text = item.title
        newsDescription.text = item.description
        newsUrl.text = item.newsUrl
        newsSource.text = String.format("Source - %s", item.sourceData.sourceName)
        // The createdAt string is parsed with Utils.dateFormat and re-rendered with
        // Utils.newsDateFormat; the !! makes the bind throw if parsing yields null.
        newsDate.text = String.format("Published Date - %s", Utils.newsDateFormat.format(Utils.dateFormat.parse(item.createdAt)!!))
        // A null author gives "By Unknown"; any non-null value, even an empty one, is shown after
        // "By ".
        if (item.author == null) {
            newsAuthor.text = String.format("By %s", "Unknown")
        } else {
            newsAuthor.text = String.format("By %s", item.author)
        }
    }

    init {
        newsImage = itemView.findViewById(R.id.news_image)
        newsTitle = itemView.findViewById(R.id.news_title)
        newsDescription = itemView.findViewById(R.id.news_description)
        newsUrl = itemView.findViewById(R.id.news_url)
        newsSource = itemView.findViewById(R.id.news_source)
        newsDate = itemView.findViewById(R.id.news_date)
        newsAuthor = itemView.findViewById(R.id.news_author)
    }
}
