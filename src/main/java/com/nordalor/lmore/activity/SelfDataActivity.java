/*
 * Lets the user change their nickname and head picture. initView fills the phone, name and picture
 * from the shared preferences. Tapping the picture opens a MyPop with camera and album choices,
 * and onActivityResult keeps the chosen image in headBitmap. The save button sends the name, plus
 * the picture as Base64 JPEG when one was chosen, and processSuccessResult stores the new values
 * in preferences and MyApplication before returning them to the caller.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.app.Constant;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.ImageLoaderTool;
import com.nordalor.lmore.widget.CircleImageView;
import com.nordalor.lmore.widget.MyPop;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows and edits the nickname and head picture. A saved change returns result code 411 to
 * SelfCenterAcitivity (request 114) with the picture path in "headBitmap" and the name in
 * "nickName".
 */
public class SelfDataActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	private Button bt_back, bt_change;
	private TextView tv_title, tv_phone;
	private EditText et_name;
	private CircleImageView iv_head;
	private MyPop myPop;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String userPhone, nickName, headPic;
	/**
	 * 新选的头像，未选时为null
	 */
	private Bitmap headBitmap;
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_data);
		initView();
		initEvent();
	}

	private void initView() {
		preferences = getSharedPreferences(Constant.FILE_NAME, MODE_PRIVATE);
		editor = preferences.edit();
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.selfData);
		iv_head = (CircleImageView) findViewById(R.id.iv_self_data_headimg);
		tv_phone = (TextView) findViewById(R.id.tv_self_data_phone);
		et_name = (EditText) findViewById(R.id.et_self_data_name);
		bt_change = (Button) findViewById(R.id.bt_self_data_change);

		userPhone = preferences.getString(Constant.LM_USERPHONE, "");
		nickName = preferences.getString(Constant.LM_NICKNAME, "");
		headPic = preferences.getString(Constant.LM_HEADPIC, "");
		// Each value is shown only when stored and non-empty, so the layout's defaults stay for a
		// user with no saved data.
		if (userPhone != null && !userPhone.equals("")) {
			tv_phone.setText(CommonTool.subString(userPhone));
		}
		if (nickName != null && !nickName.equals("")) {
			et_name.setText(nickName);
		}
		if (headPic != null && !headPic.equals("")) {
			// The stored value is a path, joined here to the server's base address to form the
			// image address.
			ImageLoaderTool.LoadTopImg1(SelfDataActivity.this, "http://app-server.example/" + headPic, iv_head, R.drawable.dynamic_headpic);
		}
	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		bt_change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.iv_self_data_headimg:
			//弹出拍照/相册选择框
			myPop = new MyPop(SelfDataActivity.this, itemsOnClick);
			myPop.showAtLocation(tv_title, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.bt_self_data_change:
			// The name is sent even when empty or unchanged; the picture is sent only when a new
			// one was picked during this visit.
			nickName = et_name.getText().toString().trim();
			map = new HashMap<String, String>();
			map.put("name", nickName);
			if (headBitmap != null) {
				map.put("img", bitmapToBase64(headBitmap));
			}
			getServer(map, Constant.CHANGE_NAME_HEADPIC, "upload", true);
			break;
		default:
			break;
		}
	}

	//弹框中拍照、相册的点击事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chooser is closed before either picker starts.
			myPop.dismiss();
			switch (v.getId()) {
			case R.id.tv_take_pic:
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(camera, TAKE_PHOTO);
				break;
			case R.id.tv_get_pic:
				Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				album.setType("image/*");
				startActivityForResult(album, PICK_PHOTO);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an intent without data leaves any earlier choice in headBitmap as it
		// was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == TAKE_PHOTO) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// With no output location given, the camera returns a small thumbnail bitmap in
				// the "data" extra.
				bitmap = (Bitmap) extras.get("data");
			}
		} else if (requestCode == PICK_PHOTO) {
			Uri uri = data.getData();
			if (uri != null) {
				try {
					// The album result is decoded at full size from the content stream. If the
					// stream cannot be opened, bitmap stays null and nothing changes.
					bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		if (bitmap != null) {
			headBitmap = bitmap;
			iv_head.setImageBitmap(headBitmap);
		}
	}

	//头像转为base64字符串上传
	private String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 80; NO_WRAP keeps the Base64 text free of line breaks in
		// the form value.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		showShortToast("修改成功");
		JSONObject data = CommonTool.getJsonObj(CommonTool.parseFromJson(res), "data");
		String imgUrl = CommonTool.getJsonString(data, "imgUrl");
		// The server's imgUrl replaces headPic only when present, so a name-only change keeps the
		// old path.
		if (imgUrl != null && !imgUrl.equals("")) {
			headPic = imgUrl;
			MyApplication.setHeadPic(headPic);
		}
		// The nickname goes to the preferences and to MyApplication here; the picture path is
		// handed only to MyApplication.setHeadPic.
		editor.putString(Constant.LM_NICKNAME, nickName);
		editor.commit();
		MyApplication.nickname = nickName;
		Intent intent = new Intent();
		// The "headBitmap" extra carries the path string, not a bitmap.
		intent.putExtra("headBitmap", headPic);
		intent.putExtra("nickName", nickName);
		setResult(411, intent);
		finish();
	}
}
