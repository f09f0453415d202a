/*
 * Shows a static record-permission notice page and holds request codes and bit flags for callers.
 */
package app.lesson.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.home.TitleBarFragment;

import com.telnevia.talk.R;

public class RecordPermFragment extends TitleBarFragment {

	public static final int REQ_PERM_A = 2700;
	public static final int REQ_PERM_B = 2701;
	public static final int REQ_PERM_C = 2702;
	public static final int REQ_PERM_D = 1001;

	/**
	 * 1 << 31 sets the sign bit, giving Integer.MIN_VALUE; FLAG_ALL_BITS is 65535, the low 16
	 * bits.
	 */
	public static final int FLAG_SIGN_BIT = 1 << 31;
	public static final int FLAG_HIGH_BIT = 1 << 30;
	public static final int FLAG_ALL_BITS = (1 << 16) - 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated once, and later calls return the same root view.
		if (rootView == null) {
			setPageName("录音权限提示页面");
			rootView = inflater.inflate(R.layout.frag_record_perm, null);
		}
		return rootView;
	}

	public static boolean isGranted(int flag) {
		// Only exactly 1 counts as granted; any other value returns false.
		return flag == 1;
	}

}
