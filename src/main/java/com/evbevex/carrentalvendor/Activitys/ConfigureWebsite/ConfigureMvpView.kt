/*
 * Receives fetched configuration; null means the request failed or was rejected.
 */
package com.evbevex.carrentalvendor.Activitys.ConfigureWebsite

import com.evbevex.carrentalvendor.Model.ConfigurePojo

interface ConfigureMvpView {
    fun onConfigureResponse(item: ConfigurePojo?)
}
