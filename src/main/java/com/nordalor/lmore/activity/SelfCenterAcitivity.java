/*
 * Personal center screen whose content depends on whether a member_id is stored in the private
 * "Lmore" shared preferences. initView reads the stored id, phone, nickname and avatar path, then
 * shows either the logged-in panel with those details or the logged-out panel. initEvent wires the
 * clicks and registers a receiver for the "loginResult" and "logoutResult" broadcasts, which
 * re-reads the preferences and switches panels; onDestroy unregisters it. The userId field gates
 * the profile, recommend-client and my-questions entries, which send users without an id to the
 * login screen. Profile edits come back through onActivityResult.
 */
package com.nordalor.lmore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.ImageLoaderTool;
import com.nordalor.lmore.widget.CircleImageView;

public class SelfCenterAcitivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_selfData, ll_mortgageTool, ll_recommendClient, ll_myQuestion
            , ll_aboutUs, ll_login, ll_logout, ll_helpCenter;
    private View titleBar_view;
    private ImageView settingImg;
    private Button bt_login;
    private TextView tv_name, tv_phone;
    private CircleImageView circularImg;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Cached copies of the preference values; userId is the one the click handler checks to decide
     * whether a user is logged in.
     */
    private String headPic, userPhone, nickName, userId;
    private Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slef_center);
        initView();
        initEvent();
    }

    private void initView() {
        String login = getIntent().getStringExtra("login");

        preferences = getSharedPreferences("Lmore", MODE_PRIVATE);
        editor = preferences.edit();
        tv_name = (TextView) findViewById(R.id.tv_slef_center_name);
        tv_phone = (TextView) findViewById(R.id.tv_slef_center_phone);
        circularImg = (CircleImageView) findViewById(R.id.iv_slef_center_portrait);
        bt_login = (Button) findViewById(R.id.bt_slef_center_login);

        settingImg = (ImageView) findViewById(R.id.iv_self_center_setting);
        ll_login = (LinearLayout) findViewById(R.id.ll_self_center_login);
        ll_logout = (LinearLayout) findViewById(R.id.ll_self_center_logout);
        ll_helpCenter = (LinearLayout) findViewById(R.id.ll_self_center_helpCenter);
        ll_aboutUs = (LinearLayout) findViewById(R.id.ll_self_center_aboutUs);
        ll_mortgageTool = (LinearLayout) findViewById(R.id.ll_self_center_mortgageTool);
        ll_myQuestion = (LinearLayout) findViewById(R.id.ll_self_center_myQuestion);
        ll_recommendClient = (LinearLayout) findViewById(R.id.ll_self_center_recommendClient);
        ll_selfData = (LinearLayout) findViewById(R.id.ll_self_center_selfData);
//获取sp中的参数,进行登录成功与否的判断
        headPic = preferences.getString("headPic", "");
        userPhone = preferences.getString("userPhone", "");
        nickName = preferences.getString("nickName", "");
        userId = preferences.getString("member_id", "");
        // A missing key yields the empty default, so an absent or empty member_id is treated as
        // logged out.
        if (userId != null && !userId.equals("")) {
            ll_logout.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);

            // The phone text is set only when a phone is stored, after passing through
            // CommonTool.subString; otherwise the layout's own text stays.
            if (userPhone != null && !userPhone.equals("")) {
                tv_phone.setText(CommonTool.subString(userPhone));
            }
            if (nickName != null && !nickName.equals("")) {
                tv_name.setText(nickName);
            } else {
                // Without a nickname, the generic user string resource is shown.
                tv_name.setText(R.string.user);
            }
            if (headPic != null && !headPic.equals("")) {

                // The stored avatar is a server-relative path, so it is appended to the server
                // base URL; the headpic drawable is also passed to the loader.
                ImageLoaderTool.LoadTopImg1
                        ((Context) SelfCenterAcitivity.this, "http://app-server.example/" + headPic, circularImg, R.drawable.dynamic_headpic);
            }

        } else {//如果为空，显示没有登录的背景
            ll_logout.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        settingImg.setOnClickListener(this);
        ll_aboutUs.setOnClickListener(this);
        ll_mortgageTool.setOnClickListener(this);
        ll_mortgageTool.setOnClickListener(this);
        ll_myQuestion.setOnClickListener(this);
        ll_recommendClient.setOnClickListener(this);
        ll_selfData.setOnClickListener(this);
        ll_helpCenter.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginResult");
        intentFilter.addAction("logoutResult");
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the
        // receiver is not left registered after the screen is destroyed.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_self_center_setting:
                startActivity(new Intent(SelfCenterAcitivity.this, SettingActivity.class));
                break;
            case R.id.bt_slef_center_login:
                startActivity(new Intent(SelfCenterAcitivity.this, LoginOrRegistActivity.class));
                break;
            case R.id.ll_self_center_selfData:
                // Logged-in users open their profile with request code 114, which onActivityResult
                // matches; anyone else is sent to the login screen.
                if (userId != null && !userId.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(SelfCenterAcitivity.this, SelfDataActivity.class);
                    startActivityForResult(intent, 114);
                } else {
                    startActivity(new Intent(SelfCenterAcitivity.this, LoginOrRegistActivity.class));
                }
                break;
            case R.id.ll_self_center_mortgageTool:
                startActivity(new Intent(SelfCenterAcitivity.this, MortgageSingleActivity.class));
                break;

            case R.id.ll_self_center_recommendClient:
                if (userId != null && !userId.equals("")) {
                    startActivity(new Intent(SelfCenterAcitivity.this, RecommendClientActivity.class));
                } else {
                    startActivity(new Intent(SelfCenterAcitivity.this, LoginOrRegistActivity.class));
                }
                break;
            case R.id.ll_self_center_helpCenter:
                startActivity(new Intent(SelfCenterAcitivity.this, HelpCenterActivity.class));
                break;
            case R.id.ll_self_center_myQuestion:
                if (userId != null && !userId.equals("")) {
                    startActivity(new Intent(SelfCenterAcitivity.this, MyQuizActivity.class));
                } else {
                    startActivity(new Intent(SelfCenterAcitivity.this, LoginOrRegistActivity.class));
                }
                break;

            case R.id.ll_self_center_aboutUs:
                startActivity(new Intent(SelfCenterAcitivity.this, AboutUsActivity.class));
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a return from the profile screen that set result code 411; any other
        // result, such as backing out, leaves the header as it was.
        if (requestCode == 114 && resultCode == 411) {
            // The new avatar path and nickname come back as extras; for example, a path of
            // img/a.jpg is loaded from the server base URL followed by that path.
            String headImg = data.getStringExtra("headBitmap");
            String name = data.getStringExtra("nickName");
            if (headImg != null && !headImg.contentEquals("")) {
                ImageLoaderTool.LoadTopImg1(SelfCenterAcitivity.this, "http://app-server.example/" + headImg, circularImg, R.drawable.dynamic_headpic);
            }
            if (name != null && !name.equals("")) {

                tv_name.setText(name);
            } else {
                tv_name.setText(R.string.user);
            }

        }

    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Keeps the header in sync when login or logout happens on other screens while this one stays
     * alive.
     */
    class Receiver extends BroadcastReceiver {
        //用于登录，退出后对界面进行重新设置
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared with the two registered actions, and each action runs only
            // its own block.
            if (intent.getAction().equals("loginResult")) {
                ll_logout.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
                // Updating the userId field is what lets the gated click targets stop redirecting
                // to login.
                userId = preferences.getString("member_id", "");
                // These locals shadow the fields with the same names, so the headPic, userPhone
                // and nickName fields keep their earlier values here.
                String headPic = preferences.getString("headPic", "");
                String userPhone = preferences.getString("userPhone", "");
                String nickName = preferences.getString("nickName", "");


                if (userPhone != null && !userPhone.equals("")) {
                    tv_phone.setText(CommonTool.subString(userPhone));
                }
                if (nickName != null && !nickName.equals("")) {

                    tv_name.setText(nickName);
                } else {
                    tv_name.setText(R.string.user);
                }
                if (headPic != null && !headPic.equals("")) {
                    ImageLoaderTool.LoadTopImg1(SelfCenterAcitivity.this, "http://app-server.example/" + headPic, circularImg, R.drawable.dynamic_headpic);
                } else {
                    // Without an avatar, the placeholder is set explicitly so the previous user's
                    // picture does not remain.
                    circularImg.setImageResource(R.drawable.dynamic_headpic);
                }
            }

            if (intent.getAction().equals("logoutResult")) {
                // Logout only swaps the panels and refreshes the cached fields; the name, phone
                // and avatar views are not reset here.
                ll_logout.setVisibility(View.VISIBLE);
                ll_login.setVisibility(View.GONE);
                // If the logout cleared member_id, re-reading it leaves userId empty, which sends
                // the gated items back to the login screen.
                userId = preferences.getString("member_id", "");
                headPic = preferences.getString("headPic", "");
                userPhone = preferences.getString("userPhone", "");
                nickName = preferences.getString("nickName", "");
            }
        }
    }
}
