/*
 * Each list row carries one skin's image resource, name and download resource. Tapping the row
 * opens SkinActivity with these three values as extras, then counts the tap toward an interstitial
 * ad. The StartApp ad object and the tap counter belong to this holder alone, so the count is kept
 * per holder and not across the whole list.
 */
package boy.skins.offline.mcpe.skinpack

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.startapp.android.publish.adsCommon.Ad
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener

/**
 * The adapter can change download, skin and name when it binds the row, and the click listener
 * reads them at tap time, so every tap sends the values bound at that moment.
 */
class RecyclerViewHolder(val view: View, var download: Int? = null, var skin: Int? = null, var name: String? = null): RecyclerView.ViewHolder(view) {

    private val startAppAd : StartAppAd = StartAppAd(view.context)
    private var counter: Int = 0

    init {

        view.setOnClickListener{
            val skinIntent = Intent(view.context, SkinActivity::class.java)
            skinIntent.putExtra("Skins",skin)
            skinIntent.putExtra("Names",name)
            skinIntent.putExtra("Downloads",download)
            view.context.startActivity(skinIntent)
            // The screen is opened before counting, so the skin is shown even when this tap also
            // brings up an ad.
            counter++
            showAd()
        }

        // Requests the first interstitial, so the third tap has one to show.
        startAppAd.loadAd(object : AdEventListener {
            override fun onReceiveAd(ad: Ad) {
            }

            override fun onFailedToReceiveAd(ad: Ad) {
            }
        })
    }

    // Shows an interstitial after every third opened skin
    private fun showAd(){

        if (counter >= 3){

            startAppAd.showAd(object : AdDisplayListener {
                override fun adHidden(ad: Ad) {
                }

                override fun adDisplayed(ad: Ad) {
                }

                override fun adNotDisplayed(ad: Ad) {

                }

                override fun adClicked(ad: Ad) {
                }

            })

            // A new ad is requested straight after one is shown, so the next third tap has one
            // ready.
            startAppAd.loadAd(object : AdEventListener {
                override fun onReceiveAd(ad: Ad) {

                }

                override fun onFailedToReceiveAd(ad: Ad) {
                }
            })

            // The reset restarts the cycle, so taps go 1, 2, 3 (ad shown), then 1, 2, 3 again.
            counter = 0
        }
    }

}
