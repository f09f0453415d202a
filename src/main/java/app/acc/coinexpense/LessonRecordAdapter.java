/*
 * Shows a lesson's voice recordings as a list, one row per RecordBean, and turns taps into
 * playback, likes and page navigation. getItemView inflates a row only once and then reuses its
 * holder. The row at selectedPosition is tied to requestListener so its loading, play and progress
 * views follow playback. Tapping a row opens the mission page for that record, and the inner
 * ItemHolder handles the play, like and PK buttons. unlockRecord marks matching records as
 * unlocked after a mission is unlocked elsewhere.
 */
package app.acc.coinexpense;

import app.agreement.DialogHelper;
import app.agreement.IconUtil;
import app.agreement.SelectableListAdapter;
import app.db.special.UserCache;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.lesson.ui.LessonMissionFragment;
import app.lesson.ui.PassFragment;
import app.ui.message.RecordHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.RecordBean;
import com.telnevia.talk.bean.lesson.MissionBean;

import app.media.events.VoicePlayer;

import java.util.ArrayList;

/**
 * 课程录音适配器
 */
public class LessonRecordAdapter extends SelectableListAdapter<RecordBean> {

  /**
   * Analytics event tag shared by every click event logged by the adapter and its row holder.
   */
  private static final String TAG_STAT = "tj_teacher_info";
  private String lessonId;
  /**
   * Set to the locked record whose PK button was tapped, just before the unlock dialog opens. It
   * is public, so code outside the adapter can tell which record raised the dialog.
   */
  public RecordBean selectedRecord;
  /**
   * Handed to each new holder's bindView together with lessonId; nothing in this adapter changes
   * it from 0.
   */
  private int currentType = 0;
  /**
   * May be null; row clicks then open nothing, and the PK path skips its dialog, toast and
   * navigation.
   */
  private BaseFragment fragment;

  public LessonRecordAdapter(BaseFragment fragment, VoicePlayer requester) {
    this.fragment = fragment;
    this.requester = requester;
    // The list starts empty, with room for 8 records before it has to grow.
    items = new ArrayList<RecordBean>(8);
  }

  @Override
  public View getItemView(int position, View view, ViewGroup parent) {
    RecordHolder holder;
    // Rows are recycled. Only a brand-new row inflates the layout and builds a holder; a reused
    // row takes its holder from the view tag.
    if (view == null) {
      view = View.inflate(parent.getContext(), R.layout.item_tea_myrecord, null);
      holder = new ItemHolder();
      holder.bindView(view, currentType, lessonId);
      // The playback views are handed to requestListener only when a row is first inflated at the
      // selected position, with stop and play as the two icons.
      if (position == selectedPosition) {
        requestListener.setViewsFull((ImageView) view.findViewById(R.id.mIvLoading),
                (ImageView) view.findViewById(R.id.mIvPlay),
                (ProgressBar) view.findViewById(R.id.mPbPlay), view.findViewById(R.id.mRedPb))
                .setIconIds(R.drawable.icon_ranking_stop, R.drawable.icon_ranking_play);
      }
    } else {
      holder = (ItemHolder) view.getTag();
    }
    // Binding runs for both new and recycled rows, so a reused view always shows the record at its
    // current position.
    holder.bind(position, getItem(position));
    return view;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position) {
    // The event is logged before the fragment check, so it counts even when no page opens.
    Analytics.onEvent(TAG_STAT, "录音Item");
    if (fragment == null) {
      return;
    }
    Object object = items.get(position);
    // A null entry in items is ignored, so it opens nothing.
    if (object == null || !(object instanceof RecordBean)) {
      return;
    }
    RecordBean item = (RecordBean) object;
    // The mission page gets the lessonId and missionId stored on the tapped record, not the
    // adapter's lessonId field.
    new BaseFragment.FragmentBuilder(fragment, new LessonMissionFragment()).putString("lessonId", item.lessonId)
            .putString("missionId", item.missionId).start();
  }

  public void setLessonId(String lessonId) {
    this.lessonId = lessonId;
  }

  /**
   * Sets unlock to 1 on every record that is still locked (0) and has the given mission's
   * missionId; a null mission changes nothing. The list is refreshed once for each record that
   * matched.
   */
  public void unlockRecord(MissionBean missionBean) {
    if (missionBean == null) {
      return;
    }
    for (int i = 0; i < items.size(); i++) {
      RecordBean record = items.get(i);
      if (record.unlock == 0 && record.missionId.equals(missionBean.missionId)) {
        items.get(i).unlock = 1;
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Row holder; recordBean, position and the praise views it uses come from RecordHolder.
   */
  private class ItemHolder extends RecordHolder {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.mIvPlay:
          Analytics.onEvent(TAG_STAT, "录音-播放");
          selectAndLoad(recordBean.missionVoice, position, v);
          break;
        case R.id.mRlPraise:
          Analytics.onEvent(TAG_STAT, "录音-赞");
          int value;
          // Toggles the like on the screen before sending it. value is the change in count; for
          // example, a liked record with likeNum 1 gives value -1, likeNum 0, and the label falls
          // back to "赞".
          if (recordBean.likeStatus) { // 取消点赞
            value = -1;
            IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_big_press,
                    R.drawable.icon_praise_normal);
          } else {
            value = 1;
            IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_normal,
                    R.drawable.icon_praise_big_press);
          }
          recordBean.likeStatus = !recordBean.likeStatus;
          recordBean.likeNum += value;
          praiseNumText.setText(recordBean.likeNum > 0 ? recordBean.likeNum + " " : "赞");
          sendPraise(value);
          break;
        case R.id.mLlPK:
          Analytics.onEvent(TAG_STAT, "录音-PK");
          // A locked record stores itself in selectedRecord and shows dialog 8506 (cancel / go
          // unlock), then stops without starting PK.
          if (recordBean.unlock == 0) { // 没解锁
            selectedRecord = recordBean;
            if (LessonRecordAdapter.this.fragment != null) {
              LessonRecordAdapter.this.fragment.showDialog(
                      8506,
                      DialogHelper.createLeftRightDialog(
                              LessonRecordAdapter.this.fragment.getContext(), "取消", "去解锁",
                              "亲~您还没有解锁关卡《" + recordBean.cnName + "》，解锁后再来找我PK吧！", 3000),
                              false, R.style.SpecialDialog);
            }
            return;
          }
          // An unlocked record starts PK only if the user has at least 10 gold; otherwise the
          // cannot_pk toast is shown. Unlock values other than 0 and 1 do nothing here.
          if (recordBean.unlock == 1) { // PK前一定要检查
            if (UserCache.UserSession.getUser().curGold < 10) {
              if (LessonRecordAdapter.this.fragment != null) {
                LessonRecordAdapter.this.fragment
                        .showToast(LessonRecordAdapter.this.fragment.getResources().getString(
                                R.string.cannot_pk));
              }
              return;
            }
            MyRecordFragment.saveRecordFlag();
            if (LessonRecordAdapter.this.fragment instanceof TeacherInfoFragment) {
              ((TeacherInfoFragment) LessonRecordAdapter.this.fragment).setShareInfo(recordBean);
            }
            // PK runs in PassFragment, with the record's missionId and pass_mode 1.
            new BaseFragment.FragmentBuilder(LessonRecordAdapter.this.fragment, new PassFragment())
                    .putString("missionId", recordBean.missionId).putInt("pass_mode", 1).start();
          }
          break;
      }
    }

  }
}
