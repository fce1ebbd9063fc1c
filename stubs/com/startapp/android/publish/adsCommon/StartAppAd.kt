// Stand-in for the StartApp ad SDK, which no registry serves; an ad service is not rebuilt.
// It answers as an ad network that cannot be reached and logs each call under the tag
// "StartAppAd", so that a run shows when an ad was asked for.
package com.startapp.android.publish.adsCommon

import android.content.Context
import android.util.Log
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener

class Ad

class StartAppAd(context: Context) {
    fun showAd(listener: AdDisplayListener) {
        Log.i("StartAppAd", "showAd")
        listener.adNotDisplayed(Ad())
    }

    fun loadAd(listener: AdEventListener) {
        Log.i("StartAppAd", "loadAd")
        listener.onFailedToReceiveAd(Ad())
    }
}
