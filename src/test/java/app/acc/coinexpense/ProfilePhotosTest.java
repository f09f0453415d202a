package app.acc.coinexpense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testing.AppRun;
import testing.HostCamera;

/** My profile's album: a photo taken with the camera is added, replaced from the big view with one from the phone's album, and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotosTest {

	@Rule
	public final UserCentreTest.Server server = new UserCentreTest.Server();

	private JSONArray stored() {
		return server.account(AppRun.PHONE).getJSONObject("user").getJSONArray("photoList");
	}

	/** The colour at the centre of the picture an image view shows (0 while it shows none). */
	private static int shown(View cell) {
		Drawable d = ((ImageView) cell.findViewById(R.id.mIvPic)).getDrawable();
		if (d == null) {
			return 0;
		}
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 8, 8);
		d.draw(new Canvas(b));
		return b.getPixel(4, 4);
	}

	private static boolean near(int colour, int expected) {
		return Math.abs(Color.red(colour) - Color.red(expected)) < 24 && Math.abs(Color.green(colour) - Color.green(expected)) < 24
				&& Math.abs(Color.blue(colour) - Color.blue(expected)) < 24 && Color.alpha(colour) == 255;
	}

	/** An item of the photo menu (a popup). */
	private static View menu(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void tapCell(GridView grid, int position) {
		AppRun.idleFor(1000);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void aPhotoIsAddedReplacedAndDeleted() {
		HostCamera.grant();
		HomeAct home = UserCentreTest.userCentre();
		SentenceAct profile = UserCentreTest.tap(home, R.id.mRlEnter);
		await(() -> profile.findViewById(R.id.mAddimg) != null && ((GridView) profile.findViewById(R.id.mAddimg)).getChildCount() == 1);
		GridView grid = profile.findViewById(R.id.mAddimg);

		tapCell(grid, 0);
		menu(R.id.tv_camera).performClick();
		HostCamera.answer(profile, Color.BLUE);
		await(() -> grid.getChildCount() == 2 && near(shown(grid.getChildAt(0)), Color.BLUE));
		assertEquals(2, grid.getChildCount());
		assertTrue(near(shown(grid.getChildAt(0)), Color.BLUE));
		assertEquals(1, stored().size());
		String id = stored().getJSONObject(0).getString("id");

		// The big view's menu replaces the photo shown there with a picture from the album.
		tapCell(grid, 0);
		assertEquals("1/1", UserCentreTest.text(profile, R.id.mTvPage));
		AppRun.idleFor(1000);
		profile.findViewById(R.id.mIvMore).performClick();
		menu(R.id.tv_album).performClick();
		HostCamera.pickFromAlbum(profile, Color.RED);
		await(() -> near(shown(grid.getChildAt(0)), Color.RED));
		assertTrue(near(shown(grid.getChildAt(0)), Color.RED));
		assertEquals(1, stored().size());
		assertEquals(id, stored().getJSONObject(0).getString("id"));

		AppRun.idleFor(1000);
		profile.findViewById(R.id.mIvMore).performClick();
		menu(R.id.tv_delete).performClick();
		await(() -> grid.getChildCount() == 1);
		assertEquals(1, grid.getChildCount());
		assertEquals(0, stored().size());
		assertEquals(View.GONE, profile.findViewById(R.id.mRlVp).getVisibility());
	}
}
