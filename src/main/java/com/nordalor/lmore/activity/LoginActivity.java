/*
 * Signs a user in with a phone number and password. A click on the login button checks that both
 * fields are filled and that the phone number passes RegularTool. It then sends phone, password
 * and an ajax flag through the inherited getServer call. Success arrives in processSuccessResult,
 * which reads the user's picture, id and name and posts LOGIN_SUCCESS to handler. The handler
 * saves those values in the "Lmore" preferences, records the member id in MyApplication,
 * broadcasts "loginResult" and closes the screen.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.RegularTool;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_login;
    private TextView tv_forget_psd;
    private EditText et_user;
    private EditText et_psd;
    private Button bt_back;
    private TextView tv_title;

    private String userPhone;
    private String userPsd;

    private SharedPreferences preferences;
    /**
     * The editor is taken once in initView and reused by the handler, which commits the saved
     * profile through it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Message code that processSuccessResult posts and that handler matches.
     */
    private final int LOGIN_SUCCESS = 1;

    private String userPic;

    private String nickName;

    private String userId;

    private HashMap<String, String> map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
    }

    private void initView() {

        preferences = getSharedPreferences("Lmore", MODE_PRIVATE);
        editor = preferences.edit();

        et_user = (EditText) findViewById(R.id.et_login_user);
        et_psd = (EditText) findViewById(R.id.et_login_psd);
        tv_forget_psd = (TextView) findViewById(R.id.tv_login_forgetpsd);
        bt_login = (Button) findViewById(R.id.bt_login_login);
        bt_back = (Button) findViewById(R.id.btn_back_title_bar);
        bt_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.login);

    }

    private void initEvent() {

        tv_forget_psd.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and the phone is checked on every click, including back and
        // forgot-password. The handler later saves the userPhone from the click that started the
        // request.
        userPhone = et_user.getText().toString().trim();
        userPsd = et_psd.getText().toString().trim();
        final boolean falg = RegularTool.isPhoneNumberValid(userPhone);

        switch (v.getId()) {
            case R.id.tv_login_forgetpsd:
                Intent intent2 = new Intent(this, ForgetPsdActivity.class);
                startActivity(intent2);
                // Finishing here removes the login screen, so leaving the reset screen does not
                // come back to it.
                finish();
                break;
            case R.id.bt_login_login:
                // Emptiness is checked before format, so blank input gets the dataEmpty message
                // rather than the "please enter a correct phone number" toast.
                if (!userPhone.equals("") && !userPsd.equals("")) {
                    if (falg) {
                        map = new HashMap<>();
                        map.put("phone", userPhone);
                        map.put("pass", userPsd);
                        map.put("ajax", "ajax");
                        getServer(map, "https://backend.example/index.php/AppUser/Api/login",
                                "upload", true);
                    } else {
                        showShortToast("请填写正确的手机号码");
                    }
                } else {
                    showShortToast(getStringResource(R.string.dataEmpty));
                }
                break;
            case R.id.btn_back_title_bar:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        showShortToast(getStringResource(R.string.loginSuccess));
        // The data object supplies imgUrl, uid and name. They are held in fields because the
        // handler, not this method, writes them to storage.
        JSONObject obj = CommonTool.parseFromJson(res);
        JSONObject data = CommonTool.getJsonObj(obj, "data");
        userPic = CommonTool.getJsonString(data, "imgUrl");
        userId = CommonTool.getJsonString(data, "uid");
        nickName = CommonTool.getJsonString(data, "name");
        handler.sendEmptyMessage(LOGIN_SUCCESS);

    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the looper of the thread creating the activity and its messages are handled there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    editor.putString("userPhone", userPhone);
                    editor.putString("headPic", userPic);
                    editor.putString("member_id", userId);
                    editor.putString("nickName",nickName);
                    // commit writes synchronously, so the stored member_id and profile exist
                    // before the broadcast tells listeners that the login succeeded.
                    editor.commit();
                    MyApplication.getInstance().setMemberId(userId);
                    Intent intent = new Intent();
                    intent.setAction("loginResult");
                    intent.putExtra("login", "success");
                    sendBroadcast(intent);
                    LoginActivity.this.finish();
                    break;
            }
        }

        ;
    };
}
