package app.media.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The app plays one voice clip at a time: two rows' players share the manager, and starting the
 * second row's clip stops the first row's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlaybackManagerTest {

    private static final String FIRST = "/data/voice/first.aac", SECOND = "/data/voice/second.aac";

    @Test
    public void startingAClipStopsTheOneBefore() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioPlaybackManager manager = AudioPlaybackManager.getInstance();
        VoicePlayer firstRow = new VoicePlayer().setGroup(manager);
        VoicePlayer secondRow = new VoicePlayer().setGroup(manager);
        VoicePlayer.AnimationController views = new VoicePlayer.AnimationController();
        // A screen listening to the manager, as SpecialLessonFragment does.
        final List<String> heard = new ArrayList<String>();
        manager.put(this, new PlayerListener.Callback() {
            @Override
            public boolean onState(String id, int state) {
                heard.add(id + ":" + state);
                return true;
            }

            @Override
            public boolean onProgress(String id, int cur, int buffer, int total) {
                return true;
            }
        });

        assertEquals(3, firstRow.play(FIRST, 0, views));
        idle();
        assertEquals(PlayerListener.STATE_PLAYING, manager.tracker.state);
        assertEquals(FIRST, manager.tracker.currentId);

        assertEquals(3, secondRow.play(SECOND, 1, views));
        idle();
        // The first clip was stopped, its row let go of it, and the second row's clip plays.
        assertTrue(heard.toString(), heard.contains(FIRST + ":" + PlayerListener.STATE_STOPPED));
        assertEquals(-1, firstRow.position2);
        assertEquals(1, secondRow.position2);
        assertEquals(SECOND, manager.tracker.currentId);
        assertEquals(PlayerListener.STATE_PLAYING, manager.tracker.state);

        // Tapping the playing row pauses it, tapping again resumes it.
        assertEquals(1, secondRow.play(SECOND, 1, views));
        assertEquals(PlayerListener.STATE_PAUSED, manager.tracker.state);
        assertEquals(2, secondRow.play(SECOND, 1, views));
        assertEquals(PlayerListener.STATE_PLAYING, manager.tracker.state);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
