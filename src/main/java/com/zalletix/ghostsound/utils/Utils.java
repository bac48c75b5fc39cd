/*
 * Holds ad network identifiers and builds a banner ad inside a given layout. initAdview creates
 * the banner, attaches a listener that recolors the container by load outcome, adds the view to
 * the layout, and only then requests an ad.
 */
package com.zalletix.ghostsound.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Utils {
	public static String StartDev = "YOUR_STARTAPP_DEVELOPER_ID";
	public static String StartIDApp = "YOUR_STARTAPP_APP_ID";
	public static void initAdview(Context mContext, final RelativeLayout layout) {
		String ADS_ID="YOUR_ADMOB_AD_UNIT_ID";

		AdView adView = new AdView(mContext);
		adView.setAdUnitId(ADS_ID);
		adView.setAdSize(AdSize.BANNER);

		// The container is transparent until a banner has loaded
		AdListener mAdListener = new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// On failure the container stays see-through, so no empty banner strip shows.
				layout.setBackgroundColor(Color.TRANSPARENT);
				super.onAdFailedToLoad(errorCode);
			}
			@Override
			public void onAdLoaded() {
				layout.setBackgroundColor(Color.parseColor("#25272A"));
				super.onAdLoaded();
			}
		};
		adView.setAdListener(mAdListener);

		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
