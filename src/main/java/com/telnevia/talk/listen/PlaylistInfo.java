package com.telnevia.talk.listen;

import com.telnevia.talk.bean.listen.AlbumInfo.Audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 播放列表与播放设置：当前列表、位置、循环方式、字幕方式、定时关闭
 */
public class PlaylistInfo {
	/** 循环方式：0 顺序，1 单曲，2 随机 */
	public int loopMode = 0;
	/** 字幕：0 中英，1 中，2 英，3 无 */
	public int lrcMode = 2;
	/** 定时关闭：4 30分，5 60分，6 90分，7 不关闭 */
	public int timerMode = 7;
	/** 定时开始的时间 */
	public long lastUpdateTime;

	/** 列表来源（首页、下载、专辑 ...） */
	public int type = -1;
	public ArrayList<Audio> audioList = new ArrayList<Audio>();
	public int currentPosition = 0;
	/** 随机播放的次序 */
	private ArrayList<Integer> shuffle = new ArrayList<Integer>();
	private final Random random = new Random();

	public Audio getAudioAt(int i) {
		return i >= 0 && i < audioList.size() ? audioList.get(i) : null;
	}

	/**
	 * 换成 type 的列表并定位到 idx；返回列表或位置是否变了（变了要重新播放）
	 */
	public boolean setItems(int type, ArrayList<? extends Audio> list, int idx) {
		boolean changed = type != this.type || idx != currentPosition || list.size() != audioList.size();
		for (int i = 0; !changed && i < list.size(); i++) {
			String id = list.get(i).id;
			changed = id == null || !id.equals(audioList.get(i).id);
		}
		this.type = type;
		currentPosition = idx;
		if (changed) {
			// 同一个对象：界面的歌单 adapter 持有它
			audioList.clear();
			audioList.addAll(list);
			refreshShuffle();
		}
		return changed;
	}

	/**
	 * 重新打乱随机播放的次序
	 */
	public void refreshShuffle() {
		shuffle.clear();
		for (int i = 0; i < audioList.size(); i++) {
			shuffle.add(i);
		}
		Collections.shuffle(shuffle, random);
	}

	/**
	 * 按循环方式从当前位置走 step（±1）步的位置；auto 为播放完自动下一首（单曲循环时不动）。
	 * 顺序播放到头返回 -1
	 */
	public int nextPosition(int step, boolean auto) {
		int size = audioList.size();
		if (size == 0) {
			return -1;
		}
		switch (loopMode) {
		case 1:
			if (auto) {
				return currentPosition;
			}
			return (currentPosition + step + size) % size;
		case 2:
			if (shuffle.size() != size) {
				refreshShuffle();
			}
			int at = shuffle.indexOf(currentPosition);
			return shuffle.get((at + step + size) % size);
		default:
			int next = currentPosition + step;
			return next >= 0 && next < size ? next : -1;
		}
	}
}
