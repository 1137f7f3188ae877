/*
 * Checks under Robolectric that the mediation adapters pass ad events on to the listener. Each
 * test records calls in a shared list and asserts their exact order. The listener's two overridden
 * failure hooks check the adapter's identity and log the error code. Other events go to the remote
 * side, which logs each call and can be made to throw RemoteException. The banner and interstitial
 * tests run real load calls, which report code 3 before the success events. The native test maps
 * an ad whose body getter throws and whose rating is negative.
 */
package app.ads.admob

import android.os.RemoteException
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import e.c.b.b.e.a.kv
import e.c.b.b.e.a.n20
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private val calls = mutableListOf<String>()
    /**
     * A bare subclass gives the callbacks a concrete adapter. The listener's assertSame checks
     * compare against it, and the load callback writes mInterstitialAd into it.
     */
    private val adapter = object : AbstractAdViewAdapter() {}

    /** The remote side of the mediation listener; "fail" makes every call throw. */
    private fun remote(fail: Boolean = false) = object : n20.RemoteListener {
        // The call is recorded before the throw, so a call that fails still appears in the list
        // even though the adapter had to handle the exception.
        fun log(call: String) { calls.add(call); if (fail) throw RemoteException() }
        override fun y2(name: String, data: String) = log("appEvent $name=$data")
        override fun d() = log("closed")
        override fun h() = log("loaded")
        override fun j() = log("opened")
        override fun b() = log("clicked")
    }

    /**
     * The failure hooks log directly and never touch the remote side, so they are recorded even
     * when fail is set.
     */
    private fun listener(fail: Boolean = false) = object : n20(remote(fail)) {
        override fun b(a: AbstractAdViewAdapter, error: AdError) { assertSame(adapter, a); calls.add("bannerFailed ${error.code}") }
        override fun d(a: AbstractAdViewAdapter, error: AdError) { assertSame(adapter, a); calls.add("interstitialFailed ${error.code}") }
    }

    @Test
    fun bannerEventsReachTheMediationListener() {
        val banner = AdListenerAdapter(adapter, listener())
        val adView = AdView(RuntimeEnvironment.getApplication(), null)
        adView.adListener = banner
        // This real load reports its failure through the adapter before the events fired by hand
        // below, which is why bannerFailed 3 comes first in the expected list.
        adView.loadAd(AdRequest.Builder().build())
        banner.onAdLoaded(); banner.onAdOpened(); banner.onAdClicked(); banner.onAdClosed()
        banner.onAppEvent("size", "A4")
        assertEquals(listOf("bannerFailed 3", "loaded", "opened", "clicked", "closed", "appEvent size=A4"), calls)
    }

    @Test
    fun aRemoteFailureIsSwallowed() {
        // Every remote call throws here, yet the second event is still logged, so the adapter
        // handles a RemoteException and carries on.
        val banner = AdListenerAdapter(adapter, listener(fail = true))
        banner.onAdLoaded()
        banner.onAdClosed()
        assertEquals(listOf("loaded", "closed"), calls)
    }

    @Test
    fun interstitialLoadStoresTheAdAndForwardsItsLifecycle() {
        val context = RuntimeEnvironment.getApplication()
        val mediation = listener()
        InterstitialAd.load(context, "unit", AdRequest.Builder().build(), InterstitialLoadCallback(adapter, mediation))
        // The first load delivers no ad, so the field stays null and interstitialFailed 3 is the
        // first entry.
        assertNull(adapter.mInterstitialAd)
        val ad = InterstitialAd.queueAdForNextLoad()
        InterstitialAd.load(context, "unit", AdRequest.Builder().build(), InterstitialLoadCallback(adapter, mediation))
        assertSame(ad, adapter.mInterstitialAd)
        // Showing the stored ad fires opened and then closed through the callback attached at load
        // time.
        ad.show(null)
        assertEquals(listOf("interstitialFailed 3", "loaded", "opened", "closed"), calls)
    }

    @Test
    fun nativeAdFieldsAreMappedAndMissingOnesStayNull() {
        val image = object : NativeAd.Image() {}
        val media = Any()
        val ad = kv(object : kv.RemoteNativeAd {
            override fun b() = "Headline"
            // A getter that throws must leave body null rather than abort the whole mapping.
            override fun e(): String = throw RemoteException()
            override fun j() = "Install"
            override fun h() = "Advertiser"
            // A rating of -1.0 is expected to come out as a null starRating, so a negative value
            // counts as absent.
            override fun i() = -1.0
            override fun k() = "Store"
            override fun l() = "Free"
            override fun z(): IObjectWrapper = ObjectWrapper.wrap(media)
            override fun n(): Any? = null
        }, listOf(image), image)
        val data = NativeAdMapperData(ad)
        assertEquals(listOf("Headline", null, "Install", "Advertiser", null, "Store", "Free"),
                listOf(data.headline, data.body, data.callToAction, data.advertiser, data.starRating, data.store, data.price))
        assertSame(media, data.mediaView)
        assertSame(image, data.icon)
        assertSame(ad.d, data.videoController)
    }
}
