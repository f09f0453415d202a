package app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.net.response.BaseResponse;

/**
 * 接口应答按路径读取：缺失的路径给默认值或 null，对象与列表按 bean 解析。
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	public static class Item {
		public int id;
		public String name;
	}

	@Test
	public void readsResponseByPath() {
		BaseResponse resp = new BaseResponse();
		resp.parseBody("{\"code\":200,\"res\":{\"status\":1,\"count\":\"7\",\"item\":{\"id\":3,\"name\":\"a\"},"
				+ "\"list\":[{\"id\":1},{\"id\":2}]}}");

		assertEquals(200, resp.getCode());
		assertEquals(1, resp.getStatus());
		assertEquals(7, resp.getInt(-1, "res", "count"));
		assertEquals("a", resp.getString("res", "item", "name"));
		assertEquals(3, resp.getObject(Item.class, "res", "item").id);
		ArrayList<Item> list = resp.getList(Item.class, "res", "list");
		assertEquals(2, list.get(1).id);

		// 缺失的路径与穿过非对象的路径
		assertEquals(-1, resp.getInt(-1, "res", "missing"));
		assertEquals(5L, resp.getLong(5L, "res", "count", "deeper"));
		assertEquals(true, resp.getBoolean(true, "nothing"));
		// 字段为空串或不是布尔文字时给默认值
		BaseResponse odd = new BaseResponse();
		odd.parseBody("{\"res\":{\"isLast\":\"\",\"isBinding\":\"yes\"}}");
		assertEquals(true, odd.getBoolean(true, "res", "isLast"));
		assertEquals(false, odd.getBoolean(false, "res", "isBinding"));
		assertNull(resp.getString("res", "list", "id"));
		assertNull(resp.getObject(Item.class, "res", "none"));
		assertNull(resp.getList(Item.class, "res", "item"));
		assertEquals("", resp.getRemindMsg());
	}

	@Test
	public void convertsText() {
		assertEquals("b", JsonUtils.fromJson("{\"name\":\"b\"}", Item.class).name);
		assertNull(JsonUtils.fromJson("not json", Item.class));
		assertEquals(2, JsonUtils.parseList("[{\"id\":1},{\"id\":2}]", Item.class).size());
		assertEquals("{\"k\":1,\"l\":[\"x\"]}", JsonUtils.toJson(JsonUtils.buildMap("k", 1, "l", JsonUtils.listOf("x"))));
		assertEquals("3", new JsonUtils("{\"msgId\":3}").getString("msgId"));
	}
}
