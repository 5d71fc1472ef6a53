package com.nordalor.lmore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nordalor.lmore.R;

/**
 * Launcher. The guide (LeaderActivity) is shown until its last page stores the "loading" flag in
 * the "config" preferences; after that the tabs open directly.
 */
public class WelcomeActivity extends BaseActivity {

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wel);
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		String loading = preferences.getString("loading", "");
		Intent intent;
		if ("loading".equals(loading)) {
			intent = new Intent(WelcomeActivity.this, MainActivity.class);
		} else {
			intent = new Intent(WelcomeActivity.this, LeaderActivity.class);
		}
		startActivity(intent);
		finish();
	}

}
