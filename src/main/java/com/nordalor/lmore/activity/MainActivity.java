/*
 * Hosts the app's four-tab home screen and handles the back key. initView inflates main_tab_spec
 * once per tab and sets each indicator icon. It binds tab0 to tab3 to the house, activity, dynamic
 * and self-center activities and opens on tab 0. dispatchKeyEvent relies on the static mTabHost
 * and on HouseActivity.instance, so both must be set before back is pressed. The Umeng update
 * check runs once at creation.
 */
package com.nordalor.lmore.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.nordalor.lmore.R;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends TabActivity {
    /**
     * Static so that other classes can reach the tab host; it is assigned in initView.
     */
    public static TabHost mTabHost;
    private ImageView iv_home;
    private ImageView iv_community;
    private ImageView iv_mall;
    private ImageView iv_me;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first such
     * press on the home tab with no popup open always shows the toast.
     */
    private long mExitTime;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UmengUpdateAgent.update(this);

        initView();

    }

    private void initView() {
        preferences = getSharedPreferences("config", MODE_PRIVATE);

        mTabHost = this.getTabHost();

        // Each tab gets its own inflated view because a view can have only one parent and so can
        // serve as only one indicator.
        View homeview = LayoutInflater.from(this).inflate(

                R.layout.main_tab_spec, null);
        iv_home = (ImageView) homeview.findViewById(R.id.iv_main_tab_spec);
        iv_home.setImageResource(R.drawable.tab_house);
        View comunityview = LayoutInflater.from(this).inflate(

                R.layout.main_tab_spec, null);
        iv_community = (ImageView) comunityview
                .findViewById(R.id.iv_main_tab_spec);
        iv_community.setImageResource(R.drawable.tab_acticity);
        View mallview = LayoutInflater.from(this).inflate(

                R.layout.main_tab_spec, null);
        iv_mall = (ImageView) mallview.findViewById(R.id.iv_main_tab_spec);
        iv_mall.setImageResource(R.drawable.tab_dynamic);
        View meview = LayoutInflater.from(this).inflate(

                R.layout.main_tab_spec, null);
        iv_me = (ImageView) meview.findViewById(R.id.iv_main_tab_spec);
        iv_me.setImageResource(R.drawable.tab_selfcenter);
        mTabHost.addTab(mTabHost
                .newTabSpec("tab0")
                .setIndicator(homeview)
                .setContent(new Intent(this, HouseActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(comunityview)
                .setContent(new Intent(this, ActBranchActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(mallview)
                .setContent(new Intent(this, DynamicBranchActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator(meview)
                .setContent(new Intent(this, SelfCenterAcitivity.class)));
        mTabHost.setCurrentTab(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first down event of a back press is handled here; key repeats and the up event
        // fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            int num = MainActivity.mTabHost.getCurrentTab();
            // From any other tab, back first returns to the home tab.
            if (num != 0) {
                MainActivity.mTabHost.setCurrentTab(0);
            } else {
                // On the home tab, each press dismisses one open popup, checked in the order area,
                // price, style.
                if (HouseActivity.instance.pw_aear != null
                        && HouseActivity.instance.pw_aear.isShowing()) {
                    HouseActivity.instance.pw_aear.dismiss();
                } else if (HouseActivity.instance.pw_price != null
                        && HouseActivity.instance.pw_price.isShowing()) {
                    HouseActivity.instance.pw_price.dismiss();
                } else if (HouseActivity.instance.pw_style != null
                        && HouseActivity.instance.pw_style.isShowing()) {
                    HouseActivity.instance.pw_style.dismiss();
                } else if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    int myPid = android.os.Process.myPid();
                    if (myPid != 0) {
                        android.os.Process.killProcess(myPid);
                    }
                }
            }
            // The event is consumed so the default back handling does not also finish the
            // activity.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

}
