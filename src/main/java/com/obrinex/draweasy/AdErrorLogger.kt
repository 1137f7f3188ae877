/*
 * Writes the numeric error code of each failed ad load to the error log.
 */
package com.obrinex.draweasy

import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdErrorLogger : AdListener()
{
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.e("AD err", loadAdError.code.toString())
    }
}
