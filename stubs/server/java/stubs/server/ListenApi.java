package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Listening: the listen home (albums, hot audio, banners), the album list and an album's audio; the
 * daily answer's offline dictionaries.
 * Seed in data/listen.json; its mp3 and lyric files (data/files/listen/) are named by path below
 * /files/ and answered as URLs on this server.
 */
final class ListenApi {

	/** The daily answer's offline dictionaries (zips of the folders below files/dict/) and the word audio URL pattern. */
	private static JSONArray dictionaries;
	private static String wordAudio;

	private ListenApi() {
	}

	/** Adds the offline dictionaries to the daily answer (res.dict, res.offlineDictMp3Url). */
	static void addDictionaries(JSONObject daily) {
		JSONArray list = new JSONArray();
		for (Object o : dictionaries) {
			JSONObject d = (JSONObject) ((JSONObject) o).clone();
			d.put("url", StubServer.fileUrl(d.getString("url")));
			list.add(d);
		}
		daily.put("dict", list);
		daily.put("offlineDictMp3Url", StubServer.fileUrl(wordAudio));
	}

	static void install(StubServer s) throws IOException {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_DIR, "listen.json")), StandardCharsets.UTF_8));
		dictionaries = seed.getJSONArray("dict");
		s.daily().put("dict", dictionaries); // published with the daily data, where the operator releases a version
		wordAudio = seed.getString("offlineDictMp3Url");
		JSONArray albums = seed.getJSONArray("albums");
		JSONArray audios = seed.getJSONArray("audios");
		for (Object o : albums) {
			JSONObject album = (JSONObject) o;
			album.put("audioNumber", String.valueOf(albumAudios(audios, album.getString("id")).size()));
		}

		s.register("/listen/home", p -> {
			JSONArray hot = new JSONArray();
			for (Object key : seed.getJSONArray("hot")) {
				String k = (String) key;
				if (k.startsWith("album:")) {
					JSONObject album = find(albums, k.substring(6));
					JSONObject item = new JSONObject();
					item.put("id", album.getString("id"));
					item.put("nameCn", album.getString("nameCn"));
					item.put("coverImage", album.getString("coverImage"));
					item.put("type", 2);
					item.put("audioNumber", album.getIntValue("audioNumber"));
					hot.add(item);
				} else {
					JSONObject item = served(find(audios, k));
					item.put("type", 1);
					hot.add(item);
				}
			}
			JSONObject res = new JSONObject();
			res.put("albums", albums);
			res.put("hotAudios", hot);
			res.put("focs", seed.getJSONArray("focs"));
			return res;
		});
		s.register("/album/list", p -> {
			JSONObject res = new JSONObject();
			res.put("albumList", albums);
			return res;
		});
		s.register("/album/detail", p -> {
			JSONObject album = find(albums, p.get("albumId"));
			if (album == null) {
				throw new StubServer.ApiError(10404, "专辑不存在");
			}
			JSONObject res = new JSONObject();
			res.put("album", album);
			res.put("audio", albumAudios(audios, album.getString("id")));
			return res;
		});
	}

	/** A copy of a seed audio with its mp3 and lyric paths as the URLs the server serves them at. */
	private static JSONObject served(JSONObject audio) {
		JSONObject a = (JSONObject) audio.clone();
		a.put("mp3Url", StubServer.fileUrl(a.getString("mp3Url")));
		a.put("lrcUrl", StubServer.fileUrl(a.getString("lrcUrl")));
		return a;
	}

	private static JSONObject find(JSONArray list, String id) {
		for (Object o : list) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONArray albumAudios(JSONArray audios, String albumId) {
		JSONArray list = new JSONArray();
		for (Object o : audios) {
			if (albumId.equals(((JSONObject) o).getString("albumId"))) {
				list.add(served((JSONObject) o));
			}
		}
		return list;
	}
}
