package com.telnevia.talk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.core.AppCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.db.special.UserCache.UserSession;
import testing.AppRun;
import testing.ServerTest;

/** The older account screen's rename and event, and the older settings' questionnaire and offline dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest extends ServerTest {

	/** My account as the older home's name opens it. */
	private static ActivityController<AccountMainActivity> account() {
		AppRun.login();
		return Robolectric.buildActivity(AccountMainActivity.class, new Intent()).setup();
	}

	@Test
	public void renamingOnMyAccountSavesTheNewNicknameOnTheServer() {
		ActivityController<AccountMainActivity> controller = account();
		AccountMainActivity account = controller.get();
		account.findViewById(R.id.tv_nickname).performClick();
		SetNewNickNameActivity rename = AppRun.next(account);
		EditText name = (EditText) rename.findViewById(R.id.edt_new_name);
		assertEquals("小安", name.getText().toString());
		name.setText("安安_2");
		rename.findViewById(R.id.btn_save).performClick();
		AppRun.await(rename::isFinishing);
		controller.pause().resume();
		assertEquals("安安_2", ((TextView) account.findViewById(R.id.tv_nickname)).getText().toString());
		AppRun.login();
		assertEquals("安安_2", UserSession.getUser().nickName);
	}

	@Test
	public void myAccountsEventRowOpensTheEventPageSignedIn() {
		AccountMainActivity account = account().get();
		View event = account.findViewById(R.id.mRlEvent);
		AppRun.await(event::isShown);
		assertEquals("打卡赢好礼", ((TextView) account.findViewById(R.id.mTvEventName)).getText().toString());
		event.performClick();
		EventActivity page = AppRun.next(account);
		assertEquals("口语打卡抽奖", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		String url = "http://localhost:8360/files/older/event.html";
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.mWb)).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(url).contains("sid="));
	}

	@Test
	public void settingsQuestionnaireRowOpensThePublishedQuestionnaire() {
		AccountMainActivity account = account().get();
		AppRun.idleFor(600);
		account.findViewById(R.id.right).performClick();
		SettingActivity settings = AppRun.next(account);
		View row = settings.findViewById(R.id.mRlQuestionnaire);
		assertTrue(row.isShown());
		assertEquals("学习体验调查", ((TextView) settings.findViewById(R.id.mTvQnName)).getText().toString());
		row.performClick();
		QuestionnaireActivity page = AppRun.next(settings);
		assertEquals("调查问卷", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://localhost:8360/files/user/questionnaire.html",
				shadowOf((WebView) page.findViewById(R.id.mWb)).getLastLoadedUrl());
	}

	@Test
	public void settingsOfflineDictionariesDownloadOneAndDeleteIt() throws InterruptedException {
		AppRun.login();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
		settings.findViewById(R.id.mRlDic).performClick();
		OfflineDicActivity dics = AppRun.next(settings);
		LinearLayout list = (LinearLayout) dics.findViewById(R.id.mLlDic);
		assertEquals(2, list.getChildCount());
		assertEquals("基础词典(0.1M)", ((TextView) list.getChildAt(0).findViewById(R.id.mTvName)).getText().toString());
		TextView down = (TextView) list.getChildAt(0).findViewById(R.id.mTvDown);
		down.performClick();
		// on mobile data the app asks first: 继续
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDlgLeft).performClick();
		// the page polls the download every so often: real and looper time pass
		for (int wait = 0; wait < 100 && !"已下载".equals(down.getText().toString()); wait++) {
			AppRun.idleFor(100);
			Thread.sleep(50);
		}
		assertEquals("已下载", down.getText().toString());
		assertTrue(AppCore.getFile("dict.db").exists());
		Button delete = dics.findViewById(R.id.mBtnDelete);
		assertEquals("删除词典", delete.getText().toString());
		delete.performClick();
		shadowOf(dics.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mTvConfirm).performClick();
		assertEquals("下载", down.getText().toString());
		assertFalse(AppCore.getFile("dict.db").exists());
	}
}
