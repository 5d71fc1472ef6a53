/*
 * TabActivity with three tabs, each showing a separate activity under a custom indicator view. The
 * indicator views come from three tab layouts, labelled "意向", "到访" and "成交". The tabs are
 * registered as tab0, tab1 and tab2 in that order, so tab0 is shown first.
 */
package com.nordalor.lmore.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordalor.lmore.R;

/**
 *  动态列表页，tabhost 包含 意向 ， 到访 ， 成交 三个标签
 * 
 */

public class DynamicBranchActivity extends TabActivity {
	private TabHost mTabHost;
	private TextView tv_knockdown,tv_intention;
	private ImageView iv_trends,iv_ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends_branch);
		//tabSpec是标签
		mTabHost = getTabHost();
		initView();
	}
	
	private void initView() {
		//左标签
		View left = LayoutInflater.from(this).inflate(
				R.layout.main_tab_spec_left, null);//根据左选项卡布局获得view
		tv_knockdown = (TextView) left.findViewById(R.id.tv_dynamic_tab_spec_left);
		tv_knockdown.setText("意向");
		//中间标签
		View center = LayoutInflater.from(this).inflate(
				R.layout.main_tab_spec_center, null);//根据中间选项卡布局获得view
		// The same field is reassigned; the first label was already set on its view, so the
		// earlier text stays.
		tv_knockdown = (TextView) center.findViewById(R.id.tv_dynamic_tab_spec_center);
		tv_knockdown.setText("到访");
		//右标签
		View right = LayoutInflater.from(this).inflate(
				R.layout.main_tab_spec_right, null);//根据右选项卡布局获得view
		tv_intention = (TextView) right.findViewById(R.id.tv_dynamic_tab_spec_right);
		tv_intention.setText("成交");
		
		//将各个标签加入布局，设置其对应的activity
		mTabHost.addTab(mTabHost.newTabSpec("tab0").setIndicator(left)
				.setContent(new Intent(this, DynamicIntentionActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(center)
				.setContent(new Intent(this, DynamicKnockdownActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(right)
				.setContent(new Intent(this, DynamicVisitActivity.class)));
		
	}
}
