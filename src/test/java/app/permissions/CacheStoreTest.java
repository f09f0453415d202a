package app.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.telnevia.talk.bean.acc.FansBean;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

	@Test
	public void cachedListsOutliveARestartAndAPartialSave() {
		FansBean fan = new FansBean();
		fan.userId = "42";
		fan.nickName = "Lily";
		ArrayList<FansBean> fans = new ArrayList<FansBean>();
		fans.add(fan);
		CacheStore first = new CacheStore(RuntimeEnvironment.getApplication(), "42fans", true);
		first.put("fans", fans);
		first.put("last_request_time", 1000L);
		first.commit();

		// Later, a new store only refreshes the time, without load(), as the screens do.
		CacheStore second = new CacheStore(RuntimeEnvironment.getApplication(), "42fans", true);
		second.put("last_request_time", 2000L);
		second.commit();

		CacheStore reread = new CacheStore(RuntimeEnvironment.getApplication(), "42fans", true);
		reread.load();
		ArrayList<FansBean> cached = reread.getList("fans", FansBean.class);
		assertEquals(1, cached.size());
		assertEquals("Lily", cached.get(0).nickName);
		assertEquals(2000L, reread.getLong("last_request_time", 0L));
		assertNull(reread.getList("follower", FansBean.class));
	}
}
