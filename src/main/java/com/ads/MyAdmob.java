/*
 * Shares one ad request between an interstitial ad and a banner. The interstitial is built and
 * loaded once, then reloaded after each show and after each close, so a new ad is already loading
 * when the current one has been used.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galvaro.effect.pencilsketchmaker.funia.R;

public class MyAdmob {
	private InterstitialAd interstitial;
	private AdRequest adRequest;
	private Context context;
	
	public MyAdmob(Context context) {
		this.context=context;
		adRequest = new AdRequest.Builder().build();
		
	}
	
	/**
	 * The context must be an Activity, or the cast fails. Call this before showAdmobInterstitial,
	 * which reads the interstitial field.
	 */
	public void createAdmobInterstitial(){
	
	interstitial = new InterstitialAd((Activity) context);
	interstitial.setAdListener(new AdListener() {
	public void onAdLoaded() {
	super.onAdLoaded();
	
	}
	public void onAdClosed() {
	super.onAdClosed();
	interstitial.loadAd(adRequest);
	}
	});
	interstitial.setAdUnitId(context.getString(R.string.ADMOB_ID_INTER));
	interstitial.loadAd(adRequest);
	}
	
	public void showAdmobInterstitial(){
		
		if (interstitial.isLoaded()) {
			   interstitial.show();
			   interstitial.loadAd(adRequest);
			  }
		
	}
	
	public void createAdmobBanner(Activity activity){
		AdView adView = activity.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		}
}
