/*
 * Debug options screen that loads the "debug" preference section into its checkboxes and score
 * field, and writes them back when Save is tapped. Other rows show the channel number, start
 * LocalService with command id 2, and show a dialog listing the connection environment, the push
 * app meta-data and the push client id. sendLearnTime reports a typed learning time through
 * TimeUtil. A spinner offers the values 1 to 3 with a listener that holds this activity. A static
 * helper copies one file in fixed-size chunks.
 */
package com.telnevia.talk.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnevia.talk.R;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import com.telnevia.talk.core.DataService;
import com.telnevia.talk.service.LocalService;
import app.db.special.UserCache.UserSession;
import app.storage2.AppPrefs.AppPrefsSection;
import app.net.response.TimeUtil;
import app.agreement.DialogHelper;
import com.igexin.sdk.PushManager;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.PhoneInfoUtils;
import com.gardenor.afast.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class DeBugActivity extends BaseTitleActivity implements DataService.CommandCode {
	
	/**
	 * The same id goes to both showDlg and the dialog builder, so both refer to one dialog.
	 */
	private static final int ID_GeTuiID = 1001;
	
	static final String TAG = DeBugActivity.class.getSimpleName();
	private TextView mCHANNEL;
	private Button mBtnSave;
	private CheckBox mCbOpen;
	private CheckBox mCbPass;
	private EditText mEtScore;
	private RelativeLayout mRlDownApk;
	private RelativeLayout rl_tuisong;
	private EditText mEtLearn;
	private Spinner mSpinner;
	private ArrayAdapter<Integer> adapter;
	/**
	 * Values for the spinner, filled in initSprinner.
	 */
	private ArrayList<Integer> mTypeList = new ArrayList<Integer>();
	TextView mGtHide;
	/**
	 * Labels added in the same order as mTypeList, so an index in one matches the other.
	 */
	ArrayList<String> mHideList = new ArrayList<String>();
	int mIndex;
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_debug));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "DeBug模式选项", "");
		mBtnSave = (Button) findViewById(R.id.mBtnSave);//保存
		mCbOpen = (CheckBox) findViewById(R.id.mCbOpen);//默认开启
		mCbPass = (CheckBox) findViewById(R.id.mCbPass);//直接闯关
		mEtScore = (EditText) findViewById(R.id.mEtScore);//分数
		
		mRlDownApk = (RelativeLayout) findViewById(R.id.mRlDownApk);//下载APK安装
		rl_tuisong = (RelativeLayout) findViewById(R.id.rl_tuisong);//个人推荐ID
		mCHANNEL = (TextView) findViewById(R.id.mCHANNEL);//渠道号
		mEtLearn = (EditText) findViewById(R.id.mEtLearn);//学习时长
		
		mSpinner = (Spinner) findViewById(R.id.mSpinner);//Spinner选择类型
		mGtHide = (TextView) findViewById(R.id.mGtHide);//隐藏一个未发布的东西、
	}
	
	
	@Override
	public void setEventListener() {
		super.setEventListener();
		mBtnSave.setOnClickListener(this);
		rl_tuisong.setOnClickListener(this);
		mRlDownApk.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		mCHANNEL.setText("渠道号: " + PhoneInfoUtils.getChannel(this));
		// The same section name is used in setDeBugData, with the keys enable, isPass and score.
		AppPrefsSection prefs = new AppPrefsSection("debug");
		boolean enable = prefs.getBoolean("enable");
		boolean isPass = prefs.getBoolean("isPass");
		boolean isPassAll = prefs.getBoolean("isPassAll");
		// After a save without a valid number, score holds -1, so the field shows "-1".
		int score = prefs.getInt("score");
		mCbOpen.setChecked(enable);
		mCbPass.setChecked(isPass);
		mEtScore.setText(score+"");
		
		initSprinner();
	}
	
	/**
	 * Spinner选择下来类型 
	 */
	private void initSprinner() {
		//数据
		mTypeList.add(1);
		mTypeList.add(2);
		mTypeList.add(3);
		
		mHideList.add("名言警句测试");
		mHideList.add("新课程测试_字体要超出一行才可以");
		mHideList.add("外教关卡测试_字体要超出一行才可以_字体要");
		
		//适配器
		adapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item,
				mTypeList);
		//设置样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//加载适配器
		mSpinner.setAdapter(adapter);
		//设置选择监听
		mSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
			
		case R.id.rl_tuisong:
			getGeTuiID();
			break;
			
		case R.id.mRlDownApk:
			Intent intent = new Intent(DeBugActivity.this,LocalService.class);
			intent.putExtra("cmdid", 2);
			startService(intent);
			break;
			
		case R.id.mBtnLearn://发送学习时长按键
			sendLearnTime();
			break;
			
		case R.id.mBtnSave://保存
			setDeBugData();
			break;
		}
	}
	
	/**
	 * 发送学习时长通讯统计
	 */
	private void sendLearnTime() {
		long currentTime = System.currentTimeMillis();
		String time = mEtLearn.getText().toString().trim();
		if (StringUtil.isNotEmpty(time)) {
			// Non-numeric input sends nothing. The timestamp is sent in
			// seconds since the epoch.
			int timeInt;
			try {
				// Example: "30" gives 30, while "3a" or "99999999999" throws and the method
				// returns without sending.
				timeInt = Integer.parseInt(time);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			TimeUtil.reportLearnTime(String.valueOf(TimeUtil.getToday()), timeInt, 1);
		}
	}
	
	private void getGeTuiID() {
		
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);    
		ApplicationInfo mApplicationInfo = null;
		try {
			mApplicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The three push values come from the manifest meta-data; a missing key gives null, which
		// the dialog shows as the text "null".
		String appID = mApplicationInfo.metaData.getString("PUSH_APPID");
		String appKey = mApplicationInfo.metaData.getString("PUSH_APPKEY");
		String appSecret = mApplicationInfo.metaData.getString("PUSH_APPSECRET");
		String CID = PushManager.getInstance().getClientid(this);
		
		String channel = PhoneInfoUtils.getChannel(mContext);
		
		Logger.i(TAG , "cid >>> " +CID);
		// A left-right dialog with only the confirm label set, shown through showDlg with true and
		// the SpecialDialog style.
		showDlg(ID_GeTuiID,DialogHelper.createLeftRightDialog(this, "确定", "",
				"连接环境  : " + ApiUrls.ENV_NAME
				+ "\n" + 
				"push_AppID : " + appID
				+ "\n" +
				"push_AppKEY : " + appKey
				+ "\n" +
				"push_APPSECRET : " + appSecret
				+ "\n" +
				" 个推CID：" + "\n " + CID, ID_GeTuiID),
				true,R.style.SpecialDialog);
	}
	
	
	/**
	 * 设置debug数据
	 */
	@SuppressWarnings("deprecation")
	private void setDeBugData() {
		StringBuffer showStr = new StringBuffer();
		AppPrefsSection prefs = new AppPrefsSection("debug");
		// Unchecking removes the key instead of writing false, so a later getBoolean falls back to
		// the section's default.
		if (mCbOpen.isChecked()) {
			prefs.putBoolean("enable", true);
			showStr.append(" 开启DeBug模式\n");
		} else {
			prefs.remove("enable");
			showStr.append(" 关闭DeBug模式\n");
		}

		if (mCbPass.isChecked()) {
			prefs.putBoolean("isPass", true);
			showStr.append(" 开启直接闯关\n");
		} else {
			prefs.remove("isPass");
		}
		
		String inputStr = mEtScore.getText().toString().trim();
		
		// With debug on and an empty score, the save stops here: commit is skipped and no success
		// toast appears; with debug off, an empty score leads on to -1.
		if (mCbOpen.isChecked() && StringUtil.isEmpty(inputStr)) {
			showShortToast("没有填写闯关的分数");
		} else {
			// A parse failure leaves -1; for example, "80" stores 80 and adds a line to the toast,
			// while "", "abc" or "-5" all store -1.
			int score = -1;
			try {
				score = Integer.parseInt(inputStr);
			} catch (Exception e) {
			}

			if (score > -1) {
				prefs.putInt("score", score);
				showStr.append("通关分数：" + score + "\n");
			} else {
				prefs.putInt("score", -1);
			}
			
			// Commits the section after all the puts above.
			prefs.commit(true);

			 // trim drops the leading space and the trailing newline from the collected lines.
			 showLongToast("设置成功：" + showStr.toString().trim());
		}
	}
	
	
	private void copyDBToSDcrad() {
		// The file name is the current user's id plus ".db", copied from the app's databases
		// folder into the woyaoshuoDB folder on external storage.
		String str = UserSession.getUser().getId()+".db";
		copyFile("data/data/" + "com.telnevia.talk" + "/databases/" + str, 
				Environment.getExternalStorageDirectory() + File.separator + "woyaoshuoDB" +  File.separator + str);
	}
	
	/**
	 * Copies oldPath to newPath; the target file is created first, so it ends up empty when the
	 * source does not exist, and any exception is printed and not rethrown.
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			File file = new File(newPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath); 
				FileOutputStream fs = new FileOutputStream(newPath); 
				byte[] buffer = new byte[1444];
				// read returns -1 at end of stream, and each chunk is written with its actual byte
				// count, so a short final read writes only those bytes.
				while ( (byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					fs.write(buffer, 0, byteread);
				}
				inStream.close(); 
				fs.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错"); 
			e.printStackTrace(); 
		}	
	}
}
