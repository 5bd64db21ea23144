/*
 * Fragment that shows a banner ad: onCreateView inflates the adfragment layout, and once the host
 * activity is created, onActivityCreated finds the AdView in that layout and loads an ad request
 * that marks the emulator as a test device.
 */
package com.velrivel.photo.background.changer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdBanner extends Fragment {

	private AdView adView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null here only because onCreateView has already returned the inflated
		// layout.
		adView = getView().findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(adRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.adfragment, container, false);
	}

}
