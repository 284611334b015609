/*
 * Receives performance tips from TipsPresenter, or null when none came.
 */
package com.evbevex.carrentalvendor.Activitys.Performance.tips

import com.evbevex.carrentalvendor.Model.TipsResponse

interface TipsMvpView {
    fun onTipsResponse(item: List<TipsResponse>?)
}
