/*
 * Holds one album and its audio list, with lookups by id, url or index, and persists both to a
 * file through CacheStore. Subclasses add their own entries in onPersist, which load calls after
 * reading and save calls before committing, so all data shares one file. setFile must be called
 * before load or save.
 */
package com.telnevia.talk.listen;

import com.telnevia.talk.bean.listen.AlbumInfo;

import java.io.File;
import java.util.ArrayList;

import app.permissions.CacheStore;

/**
 * 专辑数据缓存逻辑
 * 
 * */
public abstract class AlbumStore {
	public ArrayList<AlbumInfo.Audio>		audios;
	public File				file;
	public AlbumInfo.Album					album;

	/** 根据ID查找Audio对象 */
	public static AlbumInfo.Audio findAudioById(ArrayList<AlbumInfo.Audio> audios, String audioId) {
		// Linear scan returning the first match, or null when the list or key is null or nothing
		// matches.
		if (audios != null && audioId != null) {
			for (AlbumInfo.Audio audio : audios) {
				if (audio.id != null && audioId.equals(audio.id)) {
					return audio;
				}
			}
		}

		return null;
	}

	/** 根据Url查找Audio对象 */
	public static AlbumInfo.Audio findAudioByUrl(ArrayList<AlbumInfo.Audio> audios, String url) {
		if (audios != null && url != null) {
			for (AlbumInfo.Audio audio : audios) {
				if (audio.mp3Url != null && url.equals(audio.mp3Url)) {
					return audio;
				}
			}
		}

		return null;
	}

	/** 根据ID查找Audio位置 */
	public static int indexOfAudio(ArrayList<AlbumInfo.HotItem> audios, String audioId) {
		// Same id scan over HotItem entries, returning the position or -1.
		if (audios != null && audioId != null) {
			int index = 0;
			for (AlbumInfo.Audio audio : audios) {
				if (audio.id != null && audioId.equals(audio.id)) {
					return index;
				}

				index++;
			}
		}

		return -1;
	}

	/** 根据位置获取Audio对象 */
	public AlbumInfo.Audio getAudio(int index) {
		// Bounds-checked, but audios must already be set by load or setData.
		return index > -1 && index < audios.size() ? audios.get(index) : null;
	}

	/** 根据ID获取Audio对象 */
	public AlbumInfo.Audio getAudioById(String audioId) {
		return findAudioById(audios, audioId);
	}

	/** 根据Audio的Url获取Audio对象 */
	public AlbumInfo.Audio getAudioByUrl(String url) {
		return findAudioByUrl(audios, url);
	}

	/** 加载专辑数据与其他数据 */
	public void load() {
		CacheStore cache = new CacheStore(file);
		cache.load();
		audios = cache.getList("audios", AlbumInfo.Audio.class);
		// A missing list becomes an empty one so getAudio and the lookups work; album may still be
		// null.
		if (audios == null) {
			audios = new ArrayList<AlbumInfo.Audio>(8);
		}
		album = cache.getObject("album", AlbumInfo.Album.class);
		onPersist(cache, true);
	}

	/** 保存专辑数据与其他数据 */
	public void save() {
		CacheStore cache = new CacheStore(file);
		cache.put("audios", audios);
		if (album != null) {
			cache.put("album", album);
		}
		onPersist(cache, false);
		cache.commit();
	}

	/** 设置专辑数据 */
	public void setData(AlbumInfo.Album album, ArrayList<AlbumInfo.Audio> audios) {
		this.album = album;
		this.audios = audios;
	}
	
	/** 设置持久化文件 */
	public void setFile(File file) {
		this.file = file;
	}

	protected abstract void onPersist(CacheStore cache, boolean isLoad);
}
