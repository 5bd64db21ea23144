package com.velrivel.photo.background.changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher activity. It has no layout: it opens MainActivity and finishes.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
