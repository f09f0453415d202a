/*
 * Shows the lessons passed in through the fragment arguments as a list of selectable time slots,
 * and submits the chosen slot together with the old lesson id. onCreateView builds the list once,
 * placing the slot adapter and a divider item inside one composite adapter. onItemClick records
 * the tapped row and its bean. The confirm button then sends the apply request, and onResponse
 * handles the reply. Selection lives in selectedView and selectedLesson, so confirming needs a
 * prior tap.
 */
package app.openclass.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.TutorLessonBean;

import java.util.ArrayList;

import app.fragment.ApiUrls;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.ui.home.TitleBarFragment;
import drawable.SolidColorDrawable;
import app.adapter.BaseListAdapter;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;

public class ApplyClassFragment extends TitleBarFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ApiRequest.RequestCallback {

	/**提交申请成功**/
	public static final int REQUEST_APPLY_DONE = 8902;
	/**
	 * Request id for the apply call; onRequestError reacts only to this id and ignores errors for
	 * any other id.
	 */
	private static final int REQUEST_APPLY = 8901;
	public static final int REQUEST_LOAD = 8900;

	private static final String TJ_PAGE_KEY = "tj_applytutor";
	private ListView listView;

	/**
	 * Composite adapter set on the list view; it holds timeAdapter followed by tipAdapter.
	 */
	private IdGenerator lessonAdapter;
	private TimeSlotAdapter timeAdapter;
	private DividerItem tipAdapter;
	/**
	 * Taken from the "id" argument; the apply request is sent only when it is non-empty.
	 */
	private String oldLessonId;
	private TextView confirmView;
	private ArrayList<TutorLessonBean> lessons;
	private TutorLessonBean selectedLesson;
	/**
	 * Row last tapped. Null means nothing is selected yet and the confirm button still has its
	 * initial look.
	 */
	private View selectedView;


	/**
	 * Empties the composite adapter's id list, then passes that list, the lessons and tipAdapter's
	 * itemId(0) to timeAdapter.addItems. It needs both adapters, so it may only run after
	 * onCreateView has created them.
	 */
	private void loadSelectedLesson(){
		ArrayList<Long> ids = lessonAdapter.getIds();
		ids.clear();
		timeAdapter.addItems(ids,lessons,tipAdapter.itemId(0));
	}

	@Override
	public void onRequestError(int requestCode, int resultCode, String message, Throwable t) {
		switch (requestCode) {
			case REQUEST_APPLY:
				showToast("网络错误，请稍后重试");
				break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm:
				Analytics.onEvent(TJ_PAGE_KEY,"确定");
				if(selectedLesson ==null){
					showToast("请先选择补课时间");
					return;
				}
				// With an empty old id, the tap does nothing beyond the analytics event and the
				// null check above.
				if(!TextUtils.isEmpty(oldLessonId)){
					new ApiRequest().setUrl(ApiUrls.URL_APPLY_TUTOR)
							.addParam("lessonId", selectedLesson.lessonId)
							.addParam("oldLessonId",oldLessonId)
							.setRequestId(REQUEST_APPLY).setCallback(this).send(this);
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup runs only while rootView is null, so a later call returns the same inflated view
		// without rebuilding adapters or rereading arguments.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_apply_class, container, false);
			setPageName("缺席补课页");
			setup("返回", "缺席申请补课", null);
			Analytics.onEvent(TJ_PAGE_KEY,"进入");
			confirmView = (TextView) findView(R.id.tv_confirm);
			listView = (ListView) findView(R.id.mLvApply);
			listView.setDivider(null);
			listView.setOnItemClickListener(this);
			this.lessonAdapter = new IdGenerator();
			this.timeAdapter = new TimeSlotAdapter();
			tipAdapter = new DividerItem();
			tipAdapter.setDrawable(new SolidColorDrawable.SideBorderDrawable().setSides(Color.WHITE, ActivityCallback.deviceInfo.dpToPx(12),0)
							.setColorAndHeight(0xFFCCCDCF,ActivityCallback.deviceInfo.dpToPx(0.5f)));
			// The add order puts the slot rows before the divider item in the composite adapter.
			lessonAdapter.addAdapter(timeAdapter);
			lessonAdapter.addAdapter(tipAdapter);
			listView.setAdapter(lessonAdapter);

			Bundle valueMap = getArguments();
			if (valueMap != null) {
				oldLessonId = valueMap.getString("id");
				lessons = (ArrayList<TutorLessonBean>) valueMap.getSerializable("data");
				loadSelectedLesson();
			}

		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Analytics.onEvent(TJ_PAGE_KEY,"时间 item");
		// On the first tap there is no previous row to clear, so the confirm button is switched to
		// its active style instead. Later taps only unmark the old row.
		if(selectedView!=null){
			((TimeSlotAdapter.TimeSlotHolder)selectedView.getTag()).setSelectedState(false);
		}else {
			confirmView.setBackgroundResource(R.drawable.selector_btn_rectangle_oval_white_stroke_red);
			confirmView.setTextColor(getResources().getColor(R.color.login_btn));
		}
		selectedView = view;
		((TimeSlotAdapter.TimeSlotHolder)selectedView.getTag()).setSelectedState(true);
		// The bean comes from the key_bean tag that TimeSlotAdapter.getItemView puts on the row.
		selectedLesson = (TutorLessonBean) view.getTag(R.id.key_bean);
	}

	@Override
	public boolean onResponse(String tag, BaseResponse resp) {
		switch (resp.code) {
			case REQUEST_APPLY:
				showToast("补课成功");
				BaseFragment.postEvent(REQUEST_APPLY_DONE, 0, null);
				goBack(true);
				break;
		}
		return false;
	}


	/**
	 * Each row carries a TimeSlotHolder as its plain tag and its bean under key_bean; onItemClick
	 * reads both.
	 */
	private class TimeSlotAdapter extends BaseListAdapter<TutorLessonBean> {
		private TimeSlotAdapter() {
			items = new ArrayList<>();
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			TimeSlotHolder item;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_missed_class, parent, false);
				item = new TimeSlotHolder();
				item.bindViews(convertView);
				convertView.setTag(item);
			} else {
				item = (TimeSlotHolder) convertView.getTag();
			}
			// A position past the list or a null item leaves a recycled row showing its previous
			// text.
			if (items != null && position < items.size()) {
				if (items.get(position) != null) {
					item.bindData(items.get(position));
					convertView.setTag(R.id.key_bean,items.get(position));
				}
			}
			return convertView;
		}

		public class TimeSlotHolder {
			private TextView timeView;
			private View dotView;

			private void bindViews(View root) {
				timeView = root.findViewById(R.id.tv_time);
				dotView = root.findViewById(R.id.iv_dot);
			}

			private void bindData(TutorLessonBean bean){
				timeView.setText(bean.time);
			}

			public void setSelectedState(boolean select){
				timeView.setSelected(select);
				dotView.setSelected(select);
			}

		}
	}
}
