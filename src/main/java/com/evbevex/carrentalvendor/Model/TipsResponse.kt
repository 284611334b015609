/*
 * Gson target for one question with its answers, read from the id, question and answers keys into
 * AnswerResponse objects.
 */
package com.evbevex.carrentalvendor.Model

import com.google.gson.annotations.SerializedName

data class TipsResponse(@SerializedName("id")
                   val tipId: String,
                   @SerializedName("question")
                   val question: String,
                   @SerializedName("answers")
                   val mAnswerList: List<AnswerResponse>)
