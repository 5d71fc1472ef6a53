/*
 * Shows an about screen with a visible back button, a centred title, and a text view holding the
 * installed app's version name. The version name comes from the package manager. initView must run
 * before initEvent, because the click listener is attached to the button that initView looks up.
 */
package com.nordalor.lmore.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordalor.lmore.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

	private Button bt_back;
	private TextView tv_title;
	private TextView tv_versions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abuot_us);
		initView();
		initEvent();
	}
	private void initView(){
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("关于我们");
		tv_versions = (TextView) findViewById(R.id.tv_aboutus_versions);
		
		try {
			PackageManager manager = this.getPackageManager();
			// Flags 0 asks for no extra package detail, since only versionName is read. If the
			// lookup throws NameNotFoundException, the stack trace is printed and the version view
			// keeps whatever text the layout gave it.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			tv_versions.setText("当前版本号:\t"+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	private void initEvent(){
		bt_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes this screen; clicks on any other view are ignored.
		case R.id.btn_back_title_bar:
			finish();
			break;

		default:
			break;
		}
	}

}
