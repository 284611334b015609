/*
 * Binds one tip row: the question text, two toggle buttons that expand or collapse the answer
 * together, and the answer text built from the tip's answer list. Each bind resets the row to
 * collapsed and replaces both click listeners, so a recycled row never keeps the expanded state of
 * another tip.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.tips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.evbevex.carrentalvendor.Model.TipsResponse
import com.evbevex.carrentalvendor.R

class TipsViewHolder(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout_tips, parent, false)) {

    private val performanceTip : AppCompatTextView = itemView.findViewById(R.id.performance_tip)
    private val fullToggleButton : AppCompatToggleButton = itemView.findViewById(R.id.full_toggle_button)
    private val toggleButton : AppCompatToggleButton = itemView.findViewById(R.id.toggle_button)
    private val tipsAnswer : AppCompatTextView = itemView.findViewById(R.id.tip_answer)

    fun updateItem(item: TipsResponse) {
        performanceTip.text = item.question
        fullToggleButton.isChecked = false
        toggleButton.isChecked = false
        tipsAnswer.visibility = View.GONE

        // When this listener runs, the button has already toggled itself, so isChecked holds the
        // new state. The other toggle is then set to match, and the answer is shown or hidden to
        // go with it.
        fullToggleButton.setOnClickListener {
            if (fullToggleButton.isChecked) {
                fullToggleButton.isChecked = true
                toggleButton.isChecked = true
                tipsAnswer.visibility = View.VISIBLE
            } else {
                fullToggleButton.isChecked = false
                toggleButton.isChecked = false
                tipsAnswer.visibility = View.GONE
            }
        }

        toggleButton.setOnClickListener {
            if (toggleButton.isChecked) {
                fullToggleButton.isChecked = true
                toggleButton.isChecked = true
                tipsAnswer.visibility = View.VISIBLE
            } else {
                fullToggleButton.isChecked = false
                toggleButton.isChecked = false
                tipsAnswer.visibility = View.GONE
            }
        }

        // Each answer becomes one bullet followed by a blank line: answers "A" and "B" give "*.
        // A\n \n*. B\n \n". An empty list leaves the text empty.
        var sb = StringBuilder()
        for (index in 0 until item.mAnswerList.size) {
            sb.append("*. " + item.mAnswerList[index].performanceTip + "\n \n")
        }
        tipsAnswer.text = sb
    }

}
