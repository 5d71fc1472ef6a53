/*
 * Base class for the app's screens. It locks them to portrait, reports resume and pause to the
 * MobclickAgent analytics agent, and sends signed POST requests through HttpTool. Each reply is
 * routed to hook methods that subclasses override. getServer and getServer2 add a random value,
 * the member id and an MD5 signature to the caller's map. They capture requestTag() when sending
 * and pass it back through replyTo() just before processResult. processResult then sends the reply
 * to processNoDataResult or processSuccessResult, or shows the server's error message. One
 * ProgressDialog is created lazily, reused for every request, and dismissed in onDestroy.
 */
package com.nordalor.lmore.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nordalor.lmore.R;
import com.nordalor.lmore.app.Constant;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.HttpTool;
import com.nordalor.lmore.tools.MD5Tool;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseActivity extends Activity {
	protected ProgressDialog progressDialog;
	/**
	 * Default of true; showProgressDialog's parameter of the same name shadows it, so this field
	 * is not read in this class.
	 */
	protected boolean dialogFlag=true;
	/**
	 * Paging start values (page 1, 10 items per page) for subclasses; this class does not read
	 * them.
	 */
	protected int pageNum=1;
	protected int pageSize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because every subclass calls super.onCreate, all of them are locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
  
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * A null or empty body counts as "no data". Otherwise only a "stat" equal to the string "0" is
	 * an error; any other stat value, such as "1", goes to processSuccessResult with the raw text.
	 */
	protected void processResult(String res) {
		if(null == res||"".equals(res)) { // 无数据
			showShortToast(getStringResource(R.string.httpNoData));
			processNoDataResult();
		} else { // 有数据
			JSONObject object =CommonTool.parseFromJson(res);
			String status=CommonTool.getJsonString(object, "stat");
			//得到Json数据
			if("0".equals(status)){//判断数据返回状态
				String errorMessage=CommonTool.getJsonString(object, "msg");				
				// The server's own "msg" is preferred, and the generic resource text is shown only
				// when "msg" is null or empty.
				if(null!=errorMessage&&!errorMessage.equals(""))
				{
					showShortToast(errorMessage);
				}
				else
				{
					showShortToast(getStringResource(R.string.getDataError));
				}
			}
			else
			{
				processSuccessResult(res);
			}
		}
	}
	
	/**
	 * Mutates the caller's map: keys r, uid, ajax and sign are added and overwrite any existing
	 * entries with those names. The method string only picks the dialog text in
	 * showProgressDialog.
	 */
	protected void getServer(Map<String, String> map,String httpUrl,String method,boolean showDialog)
	{
		//随机数
		String random = CommonTool.getRandom();
		//用户ID
		String uuid = MyApplication.getInstance().getMemberId();
		//加入Map
		map.put("r", random);
		map.put("uid", uuid);
		map.put("ajax", "ajax");
		//MD5加密
		String md5Sign = MD5Tool.Md5(MD5Tool.Md5(Constant.KEY + random)+ uuid);	
		map.put("sign", md5Sign);
		RequestParams params = new RequestParams(map);
		// Taken at send time so the callback can hand this request's tag back, even if another
		// request was started meanwhile.
		final String tag = requestTag();
		//显示进度条
		showProgressDialog(method, "", showDialog);
		//网络请求判断
		HttpTool.post(httpUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String res = new String(responseBody);
				System.out.println(res);
				hideProgressDialog();//关闭进度
				// Called before processResult so a subclass knows which request the following
				// success hook belongs to.
				replyTo(tag);
				processResult(res);//调用处理函数
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The dialog is hidden before the failure hook, so subclasses need not close it
				// themselves.
				hideProgressDialog();
				showShortToast("网络错误!");
				replyTo(tag);
				processFalResult();
			}
		});
	}
	
      
	//没有进度条的访问
	protected void getServer2(Map<String, String> map,String httpUrl,String method)
	{
		//随机数
		String random = CommonTool.getRandom();
		//用户ID
		String uuid = MyApplication.getInstance().getMemberId();
		//加入Map
		map.put("r", random);
		map.put("uid", uuid);
		map.put("ajax", "ajax");
		//MD5加密
		String md5Sign = MD5Tool.Md5(MD5Tool.Md5(Constant.KEY + random)+ uuid);	
		map.put("sign", md5Sign);
		RequestParams params = new RequestParams(map);
		final String tag = requestTag();
		//网络请求判断
		HttpTool.post(httpUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String res = new String(responseBody);
				System.out.println(res);
				replyTo(tag);
				processResult(res);//调用处理函数
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				showShortToast("网络错误!");
				replyTo(tag);
				processFalResult();
			}
		});
	}
    
	
	/**
	 * 获取资源文件string并返回
	 * 
	 * @param stringId
	 * @return 资源文件string
	 */
	protected String getStringResource(Integer stringId) {
		return getResources().getString(stringId);
	}
	
	/**
	 * What a request has to know of itself when its reply comes (taken as it is sent).
	 */
	protected String requestTag() {
		return null;
	}

	/**
	 * Hands back the requestTag of the request whose reply or failure is handled next.
	 */
	protected void replyTo(String tag) {
		
	}

	/**
	 * 处理有数据的结果
	 */
	protected void processSuccessResult(String res) {
		
	}
	
	/**
	 * Hook for network failures; it runs after the "网络错误!" toast and replyTo.
	 */
	protected void processFalResult(){
		
	}
	
	 /**
	 * 处理无数据的结果
	 */
	protected void processNoDataResult() {
		
	}
	

	
	/**
	 * 弹出短时Toast
	 * 
	 * @param msg
	 *            要弹出的信息
	 */
	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出长时Toast
	 * 
	 * @param msg
	 *            要弹出的信息
	 */
	protected void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	/**
	 * 显示进度条
	 */
	protected void showProgressDialog(String method, String msg, boolean dialogFlag)
	{
		// The dialog is created once and kept, so the context chosen on the first call, this
		// activity or getParent() for an embedded child, stays for later requests.
		if (null==progressDialog) {
			if (dialogFlag) progressDialog = new ProgressDialog(this,AlertDialog.THEME_HOLO_LIGHT);
			else progressDialog = new ProgressDialog(getParent(),AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setCancelable(false);
		}
		// A second request sent while the dialog is already up leaves its message unchanged.
		if (!progressDialog.isShowing()) {
			String message=msg;
			// "get" and "upload" map to fixed resource texts; any other method uses msg as given.
			// A null method would throw here.
			if (method.equals("get")) message=getStringResource(R.string.get);
			else if (method.equals("upload")) message=getStringResource(R.string.upload);
			progressDialog.setMessage(message);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}
	
	
	/**
	 * 关闭进度条
	 */
	protected void hideProgressDialog() {
		// Checking isShowing keeps a reply that arrives with no visible dialog from touching it.
		if (null != progressDialog&&progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back always finishes this activity directly. Subclasses such as ChangePsdActivity
		// intercept the key earlier to add their own handling.
		finish();
		
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
		super.onDestroy();
	}
}
