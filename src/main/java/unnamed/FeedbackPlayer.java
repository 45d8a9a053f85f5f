package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.torroren.android.sdk.AVApplication;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Singleton that signals with a sound, a 400 ms vibration, or both. Each is switched on by its own
 * preference.
 */
@EBean(scope = EBean.Scope.Singleton)
public class FeedbackPlayer {

    @Pref
    protected SdkPreferences prefs;

    private MediaPlayer mediaPlayer = null;

    /**
     * REUSE runs the body directly when already on the UI thread instead of posting it.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void giveFeedback() {

        // play sound if enabled
        if (prefs.getIsSoundOnField().get()) {
            Uri uri = Uri.parse("android.resource://" + AVApplication.getStoredContext().getPackageName() + "/raw/harp_high_note");
            mediaPlayer = MediaPlayer.create(AVApplication.getStoredContext().getApplicationContext(), uri);

            AudioManager audio = (AudioManager) AVApplication.getStoredContext().getSystemService(Context.AUDIO_SERVICE);
            // The ringer volume, as a share of its maximum, is the player gain, so a ringer set
            // to 0 plays silently.
            float volume = (float) audio.getStreamVolume(AudioManager.STREAM_RING) / audio.getStreamMaxVolume(AudioManager.STREAM_RING);
            mediaPlayer.setVolume(volume, volume);
            // Each player is released once its sound has played.
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

        // start vibrating if enabled
        if (prefs.getIsVibrationOnField().get()) {
            Vibrator vibrator = (Vibrator) AVApplication.getStoredContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(400L);
        }
    }
}
