/*
 * Debug settings screen. It loads switches and values from the "debug" preferences section into
 * check boxes and edit fields when the view is first built, and writes them back when the save
 * button is clicked. Other buttons start a service command, report a learning time, read contacts,
 * request the home floating layer, and show push and account details in a dialog. Location and
 * contacts results arrive later through handleMessage, keyed by the REQ_ codes, and the daily
 * request returns through onResponse. The location helper is started while loading and stopped in
 * onDestroy.
 */
package app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.IDailyRequest;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.service.LocalService;
import com.telnevia.talk.service.PushConstants;
import com.igexin.sdk.PushManager;
import com.gardenor.afast.utils.PhoneInfoUtils;
import com.gardenor.afast.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.agreement.ContactReader;
import app.agreement.LocationHelper;
import app.db.special.UserCache.UserSession;
import app.fragment.ApiUrls;
import app.frame.JsonUtils;
import app.frame.BaseFragment;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.TimeUtil;
import app.storage2.CacheApi.CacheStore;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs.AppPrefsValues;

/**
 * DeBug模式
 */
public class DebugSettingsFragment extends TitleBarFragment implements PushConstants, CompoundButton.OnCheckedChangeListener,
		RequestCallback {
	/** request code */
	public static final int REQ_BASE = 0x1194;
	/**
	 * Request codes are offsets from REQ_BASE so each asynchronous result can be told apart in
	 * handleMessage and onResponse. REQ_LOCATION is also handed to LocationHelper as its task id.
	 */
	public static final int REQ_LOCATION = REQ_BASE + 1; // 定位
	private static final int REQ_CONTACTS = REQ_BASE + 2; // 联系人
	private static final int REQ_DAILY = REQ_BASE + 3; // 首页悬浮层

	private CheckBox cbOpen;
	private CheckBox cbShowId , cbLessonGuide;
	private CheckBox cbPass;
	private CheckBox cbLocation;
	private CheckBox cbClass;
	private CheckBox cbClassType;
	private EditText etScore;
	private EditText etLearn;
	private EditText etClassId;
	private EditText etClassType;
	private TextView tvChannel;
	private Spinner spinner;
	private TextView tvHide;
	private TextView tvLocation;
	private TextView tvContacts;
	private EditText etLatitude;
	private EditText etLongitude;
	private LinearLayout llLocation;
	private LocationHelper locationHelper;
	private ContactReader contactsHelper;
	/**
	 * Task type passed to ContactReader. The two contacts buttons set it to 1 or 0 before each
	 * fetch, and it stays 1 until one of them is clicked.
	 */
	private int contactsType = 1;
	/**
	 * Coordinates restored from preferences in loadDebugSettings, but only when the location
	 * override was saved as on.
	 */
	private String latitude;
	private String longitude;
	private ArrayAdapter<Integer> spinnerAdapter;
	/**
	 * spinnerIds and spinnerTexts are parallel lists. The spinner shows the id at a position and
	 * tvHide shows the text at the same position, so both lists must keep the same length and
	 * order.
	 */
	private ArrayList<Integer> spinnerIds = new ArrayList<Integer>();
	private ArrayList<String> spinnerTexts = new ArrayList<String>();
	/**
	 * Position last picked in the spinner, updated by its selection listener.
	 */
	private int selectedIndex;

	/**
	 * 保存DeBug设置
	 */
	private void saveDebugSettings() {
		// Collects one line per applied setting for the toast shown after the commit.
		StringBuffer sb = new StringBuffer();
		// Writes go to the same "debug" section that loadDebugSettings reads, and are committed
		// together at the end.
		CacheStore cache = new AppPrefsSection("debug");

		boolean flag = cbOpen.isChecked();
		// Turning debug on stores enable=true. Turning it off removes the key rather than storing
		// false.
		if (cbOpen.isChecked()) {
			cache.putBoolean("enable", flag);
			sb.append(" 开启DeBug模式\n");
		} else {
			cache.remove("enable");
			sb.append(" 关闭DeBug模式\n");
		}

		if (cbShowId.isChecked()) {
			cache.putBoolean("isShowId", true);
			sb.append(" 显示ID\n");
		} else {
			cache.remove("isShowId");
		}

		if (cbPass.isChecked()) {
			cache.putBoolean("isPass", true);
			sb.append(" 开启直接闯关\n");
		} else {
			cache.remove("isPass");
		}

		String score = etScore.getText().toString().trim();
		// A score is required only while debug mode is checked. This return happens before
		// commit(true) is reached.
		if (flag && StringUtil.isEmpty(score)) {
			showToast("没有填写闯关的分数");
			return;
		}

		// -1 means no score. Blank or non-numeric text makes the parse fail and leaves -1. For
		// example, "80" stores 80 and adds "通关分数：80" to the toast, while "abc" or "" stores -1.
		int scoreNum = -1;
		try {
			scoreNum = Integer.parseInt(score);
		} catch (Exception e) {
		}
		if (scoreNum > -1) {
			cache.putInt("score", scoreNum);
			sb.append("通关分数：" + scoreNum + "\n");
		} else {
			cache.putInt("score", -1);
		}

		// The override stores the two edit texts exactly as entered, without checking that they
		// are numbers.
		if (cbLocation.isChecked()) {
			cache.putBoolean("isLocation", true);
			String latitude = etLatitude.getText().toString().trim();
			String longitude = etLongitude.getText().toString().trim();
			cache.putString("latitude", latitude);
			cache.putString("longitude", longitude);
			sb.append(" 维度:" + latitude + ",经度:" + longitude + "\n");
		} else {
			cache.remove("isLocation");
		}

		if (cbLocation.isChecked()) {
			cache.putBoolean("isLocation", true);
			String latitude = etLatitude.getText().toString().trim();
			String longitude = etLongitude.getText().toString().trim();
			cache.putString("latitude", latitude);
			cache.putString("longitude", longitude);
			sb.append(" 维度:" + latitude + ",经度:" + longitude + "\n");
		} else {
			cache.remove("isLocation");
		}
		//设置导学试听课
		cache.putBoolean("isLessonGuide" , cbLessonGuide.isChecked());

		// With the open class box checked, an empty ID stops the save before commit. Text that is
		// not an integer is stored as classID 0 rather than being rejected.
		if (cbClass.isChecked()) {
			String classIdTemp = etClassId.getText().toString().trim();
			if (StringUtil.isEmpty(classIdTemp)) {
				showToast("没有填写公开课ID");
				return;
			}
			int classId = 0;
			try {
				classId = Integer.parseInt(classIdTemp);
			} catch (Exception e) {
				e.printStackTrace();
			}

			cache.putBoolean("isOpenClass", true);
			cache.putInt("classID", classId);
			sb.append(" 公开课ID： " + classId);

		} else {
			cache.remove("isOpenClass");
		}

		// Same rule as the class ID: empty text stops the save, and unparsable text is stored as
		// 0.
		if (cbClassType.isChecked()) {
			String classTypeTemp = etClassType.getText().toString().trim();
			if (StringUtil.isEmpty(classTypeTemp)) {
				showToast("没有填写公开课类型");
				return;
			}
			int classType = 0;
			try {
				classType = Integer.parseInt(classTypeTemp);
			} catch (Exception e) {
				e.printStackTrace();
			}

			cache.putBoolean("isClassType", true);
			cache.putInt("classType", classType);
			sb.append(" 公开课类型： " + classType);

		} else {
			cache.remove("isClassType");
		}

		// This commit runs only when none of the validation checks above returned early.
		cache.commit(true);
		// Trimming removes the trailing newline and the leading space from the collected lines.
		showToast("设置成功：" + sb.toString().trim());
	}

	/**
	 * Copies the current user's database file, named after the user ID, into a folder on external
	 * storage.
	 */
	private void backupDatabase() {
		String dbName = UserSession.getUserId() + ".db";
		copyFile("data/data/com.telnevia.talk/databases/" + dbName, Environment.getExternalStorageDirectory() + File.separator + "woyaoshuoDB" + File.separator + dbName);
	}

	/**
	 * Streams the source into the target in buffer-sized chunks. The target is created first, so a
	 * missing source leaves an empty target file behind. Any exception is printed and swallowed,
	 * so callers get no failure signal.
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			File newFile = new File(newPath);
			if (!newFile.exists()) {
				newFile.createNewFile();
			}

			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		}catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * Dialog id passed to showDialog for the push info view.
	 */
	private static final int DIALOG_PUSH_INFO = 301;

	/**
	 * 显示个推的消息
	 */
	private void showPushInfo() {
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		String PUSH_APPID = "";
		String PUSH_APPKEY = "";
		String PUSH_APPSECRET = "";
		ApplicationInfo appInfo = null;
		try {
			appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The push credentials are read from the application's manifest meta-data.
		PUSH_APPID = appInfo.metaData.getString("PUSH_APPID");
		PUSH_APPKEY = appInfo.metaData.getString("PUSH_APPKEY");
		PUSH_APPSECRET = appInfo.metaData.getString("PUSH_APPSECRET");

		// Client id assigned to this device by the push SDK. It is also written to the log.
		String cid = PushManager.getInstance().getClientid(getActivity());
		PhoneInfoUtils.getChannel(getActivity());

		log("cid >>> " + cid);

		UserBean bean = UserSession.getUser();

		// Reuses a toast layout as the dialog content: mTvTost is hidden and the whole text goes
		// into mTvDesc.
		View view = View.inflate(getActivity(), R.layout.custom_toast_countdown, null);

		ViewHelper.setVisibility(view, R.id.mTvTost, View.GONE);

		// One line each for the environment name, the three push values, the client id, and the
		// current user's id and type.
		String text = "连接环境  : " + ApiUrls.ENV_NAME +
				"\npush_AppID : " + PUSH_APPID +
				"\npush_AppKEY : " + PUSH_APPKEY +
				"\npush_APPSECRET : " + PUSH_APPSECRET +
				"\n 个推CID：\n " + cid +
				"\n UserID:" + bean.id +
				"\n UserType:" + bean.userType;

		ViewHelper.setText(view, R.id.mTvDesc, text);
		showDialog(DIALOG_PUSH_INFO, view, true, R.style.SpecialDialog);
	}


	/**
	 * 加载DeBug设置
	 */
	private void loadDebugSettings() {
		// The header shows the channel, user id and SSO id from the current session.
		String uid = UserSession.getUserId();
		String ssoid = UserSession.getUser().ssoId;
		tvChannel.setText(String.format("渠道号: %s \n" +
				"UID: %s \n" +
				"SSOID: %s", ActivityCallback.deviceInfo.channel, uid, ssoid));
		CacheStore cache = new AppPrefsSection("debug");
		boolean enable = cache.getBoolean("enable");
		boolean isPass = cache.getBoolean("isPass");
		boolean isShowId = cache.getBoolean("isShowId");
		boolean isLocation = cache.getBoolean("isLocation");
		boolean isOpenClass = cache.getBoolean("isOpenClass");
		boolean isClassType = cache.getBoolean("isClassType");
		boolean isLessonGuide = cache.getBoolean("isLessonGuide");
		// Numbers are put into the edit texts as text, so a stored score of -1 shows as "-1".
		int score = cache.getInt("score");
		int classID = cache.getInt("classID");
		int classType = cache.getInt("classType");
		cbOpen.setChecked(enable);
		cbPass.setChecked(isPass);
		cbClass.setChecked(isOpenClass);
		cbClassType.setChecked(isClassType);
		cbLessonGuide.setChecked(isLessonGuide);
		cbShowId.setChecked(isShowId);
		cbLocation.setChecked(isLocation);

		etScore.setText("" + score);
		etClassId.setText("" + classID);
		etClassType.setText("" + classType);
		// initSpinner appends to its lists. It runs once per root view, because onCreateView calls
		// this method only while rootView is null.
		initSpinner();
		
		// The listener is attached after the check boxes are restored, so restoring isLocation
		// does not fire onCheckedChanged. The panel's visibility is set explicitly below instead.
		cbLocation.setOnCheckedChangeListener(this);
		
		// Location results come back through handleMessage under REQ_LOCATION. onDestroy stops
		// this helper.
		locationHelper = new LocationHelper(this, REQ_LOCATION);
		locationHelper.start();
		
		// Saved coordinates are shown only when the override was on. Otherwise the coordinate
		// panel is hidden.
		if (isLocation) {
			latitude = cache.getString("latitude");
			this.longitude = cache.getString("longitude");
			etLatitude.setText(this.latitude);
			etLongitude.setText(this.longitude);
			llLocation.setVisibility(View.VISIBLE);
		} else {
			llLocation.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the spinner with the ids 1 to 3. When one is selected, the matching test text is shown
	 * in tvHide.
	 */
	private void initSpinner() {
		spinnerIds.add(1);
		spinnerIds.add(2);
		spinnerIds.add(3);

		spinnerTexts.add("名言警句测试");
		spinnerTexts.add("新课程测试_字体要超出一行才可以");
		spinnerTexts.add("外教关卡测试_字体要超出一行才可以_字体要");

		// The adapter is backed by spinnerIds itself, so the spinner displays the integers, not
		// the texts.
		spinnerAdapter = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, spinnerIds);

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				tvHide.setText("" + spinnerTexts.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Looks up every widget by id in the root view. It must run before loadDebugSettings, which
	 * uses these fields.
	 */
	private void bindViews() {
		cbOpen = (CheckBox) findView(R.id.mCbOpen);
		cbLocation = (CheckBox) findView(R.id.mCbLocation);
		cbShowId = (CheckBox) findView(R.id.mCbShowId);
		cbPass = (CheckBox) findView(R.id.mCbPass);
		cbClass = (CheckBox) findView(R.id.mCbClass);
		cbLessonGuide = (CheckBox) findView(R.id.mCbLessonGuide);

		etScore = (EditText) findView(R.id.mEtScore);
		etClassId = (EditText) findView(R.id.mEtClass);
		etClassType = (EditText) findView(R.id.mEtClassType);
		tvChannel = (TextView) findView(R.id.mCHANNEL);
		etLearn = (EditText) findView(R.id.mEtLearn);
		spinner = (Spinner) findView(R.id.mSpinner);
		tvHide = (TextView) findView(R.id.mGtHide);
		tvLocation = (TextView) findView(R.id.mTvLocation);
		tvContacts = (TextView) findView(R.id.mTvContacts);
		etLatitude = (EditText) findView(R.id.mEtLatitude);
		etLongitude = (EditText) findView(R.id.mEtLongitude);
		llLocation = (LinearLayout) findView(R.id.mLlLocation);
		cbClassType = (CheckBox) findView(R.id.mCbClassType);
	}

	/**
	 * 发送 每日学习请求
	 */
	private void sendLearnRequest() {
		String learnTimeTemp = etLearn.getText().toString().trim();
		if (StringUtil.isNotEmpty(learnTimeTemp)) {
			// Text that is not a number sends nothing; blank input sends nothing.
			int learnTime;
			try {
				learnTime = Integer.parseInt(learnTimeTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			// Sends the parsed number with today's date from TimeUtil.
			TimeUtil.reportLearnTime(String.valueOf(TimeUtil.getToday()), learnTime, 1);
		}
	}
	

	/**
	 * Dispatches asynchronous results by task id. A location result is ignored once onDestroy has
	 * cleared locationHelper. A contacts result shows the returned string when resultCode is 0,
	 * and a failure message otherwise.
	 */
	@Override
	public void handleMessage(int taskId, int resultCode, Object obj) {
		super.handleMessage(taskId, resultCode, obj);
		switch (taskId) {
		case REQ_LOCATION: // 定位结果
			if (locationHelper == null) {
				return;
			}
			tvLocation.setText("维度:" + locationHelper.getLatitude() + "  经度:" + locationHelper.getLongitude());
			break;
		case REQ_CONTACTS: // 联系人结果
			if (resultCode == 0) {
				String contacts = (String) obj;
				tvContacts.setText(contacts);
			} else {
				tvContacts.setText("获取联系人失败,请检查获取联系人权限或暂无联系人");
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The coordinate inputs are visible only while the location override is checked.
		if(isChecked){
			llLocation.setVisibility(View.VISIBLE);
		}else{
			llLocation.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnSave:
			saveDebugSettings();
			break;

		// Starts LocalService with command id 2 passed as the "cmdid" extra.
		case R.id.mRlDownApk:
			Intent intent = new Intent(getActivity(), LocalService.class);
			intent.putExtra("cmdid", 2);
			getActivity().startService(intent);
			break;

		case R.id.mBtnLearn:
			sendLearnRequest();
			break;

		case R.id.mBtnGt:
			break;
		// Both contacts buttons share one reader and differ only in the task type set before
		// fetching.
		case R.id.mBtnContacts1:
			contactsType = 1;
			fetchContacts();
			break;
		case R.id.mBtnContacts2:
			contactsType = 0;
			fetchContacts();
			break;
		case R.id.mBtnDaily:
			// The result is handled in onResponse under REQ_DAILY.
			new ApiRequest()
			.setRequestId(REQ_DAILY)
			.setUrl(ApiUrls.URL_DAILY)
			.setCallback(this)
			.send(this);
			break;
		// Tapping the row toggles the lesson guide box. Its state is stored when saveDebugSettings
		// runs.
		case R.id.rl_lesson_guide:
			cbLessonGuide.setChecked(!cbLessonGuide.isChecked());
			break;
		case R.id.rl_tuisong:
			showPushInfo();
			break;
		// Unhandled ids go to the base class.
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated, bound and loaded only once. Later calls return the cached root
		// without reloading settings.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_acc_debug, null);

			setPageName("Debug页面");
			setup("返回", "DeBug模式选项", null);

			bindViews();
			loadDebugSettings();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Clearing the helper makes any later REQ_LOCATION message return early in handleMessage.
		if (locationHelper != null) {
			locationHelper.stop();
			locationHelper = null;
		}
		super.onDestroy();
	}


	@Override
	public void onRequestError(int reqCode, int failCode, String failMsg, Throwable error) {
	}

	@Override
	public boolean onResponse(String msg, BaseResponse resp) {
		// The response code is compared with the request id, so only the daily request is handled
		// here. A present float layer is saved as JSON in preferences and event 1901 is posted. A
		// missing one leaves the stored value as it was.
		if (resp.code == REQ_DAILY) {
			String[] key = { "res" };
			IDailyRequest.All list = resp.getObject(IDailyRequest.All.class, key);
			IDailyRequest.HomeFloatLayer homeFloatLayer = list.homepageFloatLayer;
			if (homeFloatLayer != null) {
				AppPrefsValues.putString("homeFloatLayer", "homeFloatLayer", JsonUtils.toJson(homeFloatLayer));
				BaseFragment.postEvent(1901, 0, null);
			}			

		}
		return false;
	}
	
	/**
	 * Creates the contact reader on first use and reuses it afterwards, updating its task type
	 * before each register. The result arrives in handleMessage under REQ_CONTACTS.
	 */
	public void fetchContacts() {
		if (contactsHelper == null) {
			contactsHelper = new ContactReader(this, REQ_CONTACTS);
		}
		contactsHelper.setTaskType(contactsType);
		contactsHelper.register();
	}


}
