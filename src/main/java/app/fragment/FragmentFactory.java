/*
 * Maps numeric screen ids to newly built fragments and attaches the caller's Bundle as their
 * arguments. Each call to createFragment switches on the id and builds a new instance, so nothing
 * is kept between calls. Ids step by 100, and an id with no case yields null with the Bundle left
 * unused. Several ids build the same class, so a class does not tell which id opened it.
 */
package app.fragment;

import app.acc.coinexpense.AddFriendFragment;
import app.acc.coinexpense.CoinExpenseFragment;
import app.acc.coinexpense.FansFragment;
import app.acc.coinexpense.LearnRecordFragment;
import app.acc.coinexpense.LevelHonorFragment;
import app.acc.coinexpense.LogOffFragment;
import app.acc.coinexpense.MyRecordFragment;
import app.acc.coinexpense.MyTaskFragment;
import app.acc.coinexpense.NickResetFragment;
import app.acc.coinexpense.ProfileIntroFragment;
import app.acc.coinexpense.TeacherInfoFragment;
import app.acc.coinexpense.UserInfoFragment;
import app.account.login.CheckPhoneFragment;
import app.account.login.FindPwdFragment;
import app.account.login.GuidanceFragment;
import app.account.login.LoginByPhoneFragment;
import app.account.login.LoginFragment;
import app.account.login.RegisterFragment;
import app.account.login.ResetPasswordFragment;
import app.ralvador.RalvaDorFragment;
import app.ralvador.TargetHintFragment;
import app.ralvador.TargetShareFragment;
import app.lesson.ui.AudioLessonFragment;
import app.lesson.ui.HomeTopicFragment;
import app.lesson.ui.LessonGuideFragment;
import app.lesson.ui.LessonListFragment;
import app.lesson.ui.LessonMissionFragment;
import app.lesson.ui.LessonRankFragment;
import app.lesson.ui.LessonSelectFragment;
import app.lesson.ui.LessonSpeakFragment;
import app.lesson.ui.PassFragment;
import app.lesson.ui.PassedLessonFragment;
import app.lesson.ui.RecordPermFragment;
import app.lesson.ui.RedOffFragment;
import app.lesson.ui.SearchFragment;
import app.lesson.ui.SpecialExchangeFragment;
import app.lesson.ui.SpecialLessonFragment;
import app.lesson.ui.WordListFragment;
import app.openclass.ui.ApplyClassFragment;
import app.openclass.ui.ClassRecordFragment;
import app.openclass.ui.GoodsListFragment;
import app.openclass.ui.MyCourseListFragment;
import app.openclass.ui.PayWebFragment;
import app.openclass.ui.PaySuccessFragment;
import app.openclass.ui.SetEnNameFragment;
import app.openclass.ui.TalkIntroFragment;
import app.post.adapter.PostDetailFragment;
import app.post.adapter.PostListFragment;
import app.post.adapter.TopicAnswerFragment;
import app.post.adapter.TopicDetailFragment;
import app.post.adapter.TopicListFragment;
import app.post.adapter.TopicReplyFragment;
import app.ui.home.AboutUsFragment;
import app.ui.home.AchieveShareFragment;
import app.ui.home.BaseWebFragment;
import app.ui.home.DebugSettingsFragment;
import app.ui.home.FeedbackDetailFragment;
import app.ui.home.FeedbackFragment;
import app.ui.home.HelpFragment;
import app.ui.home.HomeFragment;
import app.ui.home.HomePopupFragment;
import app.ui.home.LevelUpgradeFragment;
import app.ui.home.MessageFragment;
import app.ui.home.MsgNotifySettingsFragment;
import app.ui.home.OfflineDictFragment;
import app.ui.home.PrivacyAgreementFragment;
import app.ui.home.RankingFragment;
import app.ui.home.SettingsFragment;
import app.word.detail.WordBookFragment;
import com.telnevia.talk.listen.AlbumDetailFragment;
import com.telnevia.talk.listen.AlbumListFragment;
import com.telnevia.talk.listen.AudioDownloadFragment;
import com.telnevia.talk.listen.AudioListenFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentFactory {

    /**
     * Named ids for the last two cases. They follow the same 100-step numbering as the literal
     * cases.
     */
    public static final int PRIVACY_AGREEMENT_ID = 9300;

    public static final int LOG_OFF_ID = 9400;

    /**
     * Returns a new fragment for id carrying params, or null when no case matches, so callers must
     * check the result before showing it.
     */
    public Fragment createFragment(int id, Bundle params) {
        Fragment fragment;
        switch (id) {
            // Ids 1000 and 2200 both build LessonSpeakFragment, so either number reaches the same
            // class.
            case 1000:
                fragment = new LessonSpeakFragment();
                break;
            // Ids 1100 through 1700 build the seven classes imported from the login package, one
            // per step of 100.
            case 1100:
                fragment = new GuidanceFragment();
                break;
            case 1200:
                fragment = new LoginFragment();
                break;
            case 1300:
                fragment = new LoginByPhoneFragment();
                break;
            case 1400:
                fragment = new RegisterFragment();
                break;
            case 1500:
                fragment = new FindPwdFragment();
                break;
            case 1600:
                fragment = new CheckPhoneFragment();
                break;
            case 1700:
                fragment = new ResetPasswordFragment();
                break;
            // Ids 1800 and 1900 build classes from the home UI package, placed between the login
            // block and the lesson block.
            case 1800:
                fragment = new AchieveShareFragment();
                break;
            case 1900:
                fragment = new HomeFragment();
                break;
            // Ids 2000 to 2800 build lesson UI classes. 2100 has no case, so it falls through to
            // default and returns null.
            case 2000:
                fragment = new LessonMissionFragment();
                break;
            case 2200:
                fragment = new LessonSpeakFragment();
                break;
            case 2300:
                fragment = new PassFragment();
                break;
            case 2400:
                fragment = new PassedLessonFragment();
                break;
            case 2500:
                fragment = new LessonRankFragment();
                break;
            case 2600:
                fragment = new SpecialLessonFragment();
                break;
            case 2700:
                fragment = new RecordPermFragment();
                break;
            case 2800:
                fragment = new LessonSelectFragment();
                break;
            // Ids 3000 and 3100 come from the home UI package. 3200 has no case.
            case 3000:
                fragment = new RankingFragment();
                break;
            case 3100:
                fragment = new MessageFragment();
                break;
            // Ids 3300 to 3700 mix account classes with the feedback detail screen at 3500. 3800
            // and 3900 have no case.
            case 3300:
                fragment = new NickResetFragment();
                break;
            case 3400:
                fragment = new MyTaskFragment();
                break;
            case 3500:
                fragment = new FeedbackDetailFragment();
                break;
            case 3600:
                fragment = new LevelHonorFragment();
                break;
            case 3700:
                fragment = new CoinExpenseFragment();
                break;
            // Ids 4000 to 4300 build settings-area classes from the home UI package, and 4500
            // builds the debug settings class.
            case 4000:
                fragment = new SettingsFragment();
                break;
            case 4100:
                fragment = new AboutUsFragment();
                break;
            case 4200:
                fragment = new HelpFragment();
                break;
            case 4300:
                fragment = new OfflineDictFragment();
                break;
            // 网页：标题、地址和 flags 来自参数 "title"、"url"、"flags"
            case 4400:
                fragment = new BaseWebFragment();
                break;
            case 4500:
                fragment = new DebugSettingsFragment();
                break;
            // Ids 4600 and 4700 build the two record classes from the account package.
            case 4600:
                fragment = new MyRecordFragment();
                break;
            case 4700:
                fragment = new LearnRecordFragment();
                break;
            // Ids 4800 to 5000 build the topic detail, answer and reply classes. The topic list
            // sits separately at 7100.
            case 4800:
                fragment = new TopicDetailFragment();
                break;
            case 4900:
                fragment = new TopicAnswerFragment();
                break;
            case 5000:
                fragment = new TopicReplyFragment();
                break;
            case 5100:
                fragment = new HomePopupFragment();
                break;
            case 5200:
                fragment = new MsgNotifySettingsFragment();
                break;
            // Ids 5300 to 5500 build classes from the listen package. Its album list is at 7900.
            case 5300:
                fragment = new AlbumDetailFragment();
                break;
            case 5400:
                fragment = new AudioListenFragment();
                break;
            case 5500:
                fragment = new AudioDownloadFragment();
                break;
            // Ids 5600 to 5800 build the three classes from the ralvador package.
            case 5600:
                fragment = new RalvaDorFragment();
                break;
            case 5700:
                fragment = new TargetShareFragment();
                break;
            case 5800:
                fragment = new TargetHintFragment();
                break;
            // Ids 6000 to 6300 build feedback, fans, user info and profile intro.
            case 6000:
                fragment = new FeedbackFragment();
                break;
            case 6100:
                fragment = new FansFragment();
                break;
            case 6200:
                fragment = new UserInfoFragment();
                break;
            case 6300:
                fragment = new ProfileIntroFragment();
                break;
            case 6400:
                fragment = new WordBookFragment();
                break;
            // 6600 has no case between 6500 and 6700.
            case 6500:
                fragment = new SearchFragment();
                break;
            case 6700:
                fragment = new WordListFragment();
                break;
            case 6800:
                fragment = new PostDetailFragment();
                break;
            case 6900:
                fragment = new SpecialExchangeFragment();
                break;
            // Ids 7000 and 7100 build the post and topic lists, and 7200 builds the add-friend
            // class.
            case 7000:
                fragment = new PostListFragment();
                break;
            case 7100:
                fragment = new TopicListFragment();
                break;
            case 7200:
                fragment = new AddFriendFragment();
                break;
            // Ids 7300 and 7500 both lead to the classroom, which lives in its own host
            // (OpenClassAct): the English-name page opens it with the "data" Bundle.
            case 7300:
                fragment = new SetEnNameFragment();
                break;
            // 7400 sits between the two English-name ids and builds a lesson class, not a
            // classroom class.
            case 7400:
                fragment = new LessonGuideFragment();
                break;
            case 7500:
                fragment = new SetEnNameFragment();
                break;
            // 7800 has no case between 7700 and 7900.
            case 7600:
                fragment = new ClassRecordFragment();
                break;
            case 7700:
                fragment = new GoodsListFragment();
                break;
            case 7900:
                fragment = new AlbumListFragment();
                break;
            case 8000:
                fragment = new PayWebFragment();
                break;
            case 8100:
                fragment = new LessonListFragment();
                break;
            case 8200:
                fragment = new HomeTopicFragment();
                break;
            // 8300 is a third id that builds SetEnNameFragment, alongside 7300 and 7500.
            case 8300:
                fragment = new SetEnNameFragment();
                break;
            case 8400:
                fragment = new MyCourseListFragment();
                break;
            case 8500:
                fragment = new TeacherInfoFragment();
                break;
            case 8600:
                fragment = new TalkIntroFragment();
                break;
            // 8700 has no case, so it returns null.
            case 8800:
                fragment = new PaySuccessFragment();
                break;
            case 8900:
                fragment = new ApplyClassFragment();
                break;
            // Ids 9000 to 9200 build lesson and level classes before the two named constants at
            // 9300 and 9400.
            case 9000:
                fragment = new RedOffFragment();
                break;
            case 9100:
                fragment = new LevelUpgradeFragment();
                break;
            case 9200:
                fragment = new AudioLessonFragment();
                break;
            case PRIVACY_AGREEMENT_ID:
                fragment = new PrivacyAgreementFragment();
                break;
            case LOG_OFF_ID:
                fragment = new LogOffFragment();
                break;
            // Any other id ends here and leaves the fragment null. This covers gaps such as 2100
            // or 8700, off-step values such as 4450, zero and negative numbers.
            default:
                fragment = null;
                break;
        }
        // Arguments are attached only when both values exist. A null Bundle leaves the fragment
        // with no arguments, and a null fragment is returned without touching params. For example,
        // createFragment(4400, b) returns a BaseWebFragment carrying b, while createFragment(4450,
        // b) returns null.
        if (fragment != null && params != null) {
            fragment.setArguments(params);
        }
        return fragment;
    }

}
