/*
 * Drives the scan pipeline from a video instead of the camera: a MediaPlayer renders into a
 * TextureView, and each new texture frame is read back as a Bitmap and passed to FrameProcessor.
 * setUpInjectionView must run first; it adds the TextureView and a bottom control bar whose
 * buttons pick a preset or typed video, replay it, and toggle play and pause. The player exists
 * only while the texture surface does, and is rebuilt each time the surface becomes available. The
 * shared fields videoUrl, mediaPlayer, duration and position link the click handlers, the player
 * callbacks and the frame loop.
 */
package com.torroren.android.sdk.scan;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torroren.core.Core.FrameEncoding;
import com.torroren.core.Core.Viewport;

import java.io.IOException;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.UiThread.Propagation;

import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutRes;
import unnamed.AppConfigManager;
import unnamed.FrameProcessor;
import unnamed.BitmapConverter;
import unnamed.ScreenUtils;
import unnamed.SdkLog;

@EFragment(resName = "fragment_scan_tilt")
public class ScanFragmentVideoInjection extends ScanFragmentTilt {

    // Test videos offered in the preset selection dialog
    private static final String[] videoFiles = new String[] {
            "standard_dm.mp4",
            "standard_qr.mp4",
            "testcard_3_1.mp4",
            "testcard_3_10.mp4",
            "testcard_3_2.mp4",
            "testcard_3_3.mp4",
            "testcard_3_4.mp4",
            "testcard_3_5.mp4",
            "testcard_3_6.mp4",
            "testcard_3_7.mp4",
            "unregistered_dtag.mp4",
            "unregistered_qtag.mp4",
            "unsupported.mp4",
            "ReadFail.mp4"
    };

    /**
     * Wraps the TextureView's SurfaceTexture for the player; made and released together with
     * mediaPlayer.
     */
    Surface surface;

    protected RelativeLayout playerLayout;
    protected AppCompatButton replayButton;
    protected AppCompatButton playPauseButton;
    protected TextView readCountText;
    protected AppCompatButton presetLinksButton;
    protected AppCompatButton linkButton;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    protected MediaPlayer mediaPlayer;
    /**
     * Built lazily by sendFrame on the first frame and reused for every later frame.
     */
    Viewport viewport;
    private RelativeLayout injectionBar;
    private TextureView textureView;
    /**
     * Empty means no video is chosen; the replay and play/pause handlers refuse to act until it is
     * set, and onResume clears it again.
     */
    String videoUrl = "";
    /**
     * Shown with position as "position/duration" in readCountText; position counts texture
     * updates, so both restart whenever playback is started from the play button.
     */
    int duration = 0;
    int position = 0;


    /**
     * Restarts from scratch through playVideo, which resets and prepares the player again rather
     * than seeking.
     */
    View.OnClickListener replayClickListener = view -> {
        if (videoUrl.isEmpty()) {
            Toast.makeText(getContext(), "Please enter a video!", Toast.LENGTH_LONG).show();
        } else {
            playVideo();
        }
    };

    View.OnClickListener playPauseClickListener = view -> {
        if (videoUrl.isEmpty()) {
            Toast.makeText(getContext(), "Please enter a video!", Toast.LENGTH_LONG).show();
        } else if (mediaPlayer.isPlaying()) {
            playPauseButton.setBackgroundResource(DrawableIds.ic_play_arrow);
            mediaPlayer.pause();
        } else {
            playPauseButton.setBackgroundResource(DrawableIds.ic_pause);
            mediaPlayer.start();
            // Resuming after a pause also takes this branch, so the frame counter starts again
            // from zero each time.
            duration = mediaPlayer.getDuration();
            position = 0;
        }
    };

    View.OnClickListener selectVideoClickListener = view -> {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder
                .setTitle("Select Video")
                .setSingleChoiceItems(videoFiles, -1, (dialogInterface, which) -> {
                    // The dialog field is assigned by show() below before the list can be tapped,
                    // so it refers to this dialog here.
                    dialog.dismiss();
                    videoUrl = "https://media.example/videos_mp4/" + videoFiles[which];
                    playVideo();
                });
        dialog = dialogBuilder.show();
    };

    View.OnClickListener enterVideoClickListener = view -> {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Enter Video");

        final EditText input = new EditText(getContext());

        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogBuilder.setView(input);

        // OK only stores the address; nothing plays until replay is pressed, which runs playVideo.
        dialogBuilder.setPositiveButton("OK", (dialog, which) -> videoUrl = input.getText().toString());
        dialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

        dialogBuilder.show();
    };

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            SdkLog.debug("ScanTemplateFragmentOverride, onSurfaceTextureAvailable: " + width + ", " + height);
            // A new player is made each time the texture becomes available, and bound to its
            // surface so decoded frames land in the TextureView. The ones before are released.
            releasePlayer();
            surface = new Surface(surfaceTexture);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            mediaPlayer.setOnErrorListener((player, what, extra) -> {
                resultHandler.onVideoError("Video error " + what + ", " + extra);
                return true;
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            SdkLog.debug("ScanTemplateFragmentOverride, onSurfaceTextureSizeChanged: " + width + ", " + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The player goes with its surface; true lets the view release the texture.
            releasePlayer();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            SdkLog.debug("Frames to Core");
            // Each rendered video frame is counted, shown, copied out of the view and sent to the
            // scanner; with scanning disabled the video still plays but nothing is processed or
            // counted.
            if (config.scanEnabled) {
                readCountText.setText((++position) + "/" + duration);
                Bitmap frame = getBitmap();
                sendFrame(frame);
            }
        }
    };

    /**
     * The null checks let this run when nothing was created yet, and nulling the fields stops a
     * second release of the same objects.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Looping keeps frames coming after the video ends. Playback waits for the play button, hence
     * the play icon.
     */
    MediaPlayer.OnPreparedListener preparedListener = mediaPlayer -> {
        mediaPlayer.setLooping(true);
        playPauseButton.setBackgroundResource(DrawableIds.ic_play_arrow);
        resultHandler.onVideoPrepared();
    };

    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = (mediaPlayer, x, y) -> {
        // Height is passed first to match computeVideoLayout's parameter order; the resulting size
        // is applied to the TextureView.
        FrameLayout.LayoutParams layout = computeVideoLayout(mediaPlayer.getVideoHeight(), mediaPlayer.getVideoWidth());
        textureView.setLayoutParams(layout);
    };

    @Override
    public void onResume() {
        super.onResume();
        // Drops any earlier choice, so after returning to the fragment a video must be picked
        // again before the controls act.
        videoUrl = "";
    }


    @Override
    public void onPause() {
        super.onPause();

        // The bar is removed so a later setUpInjectionView can add a fresh one without stacking
        // two; the player is freed here, while the surface is left to onSurfaceTextureDestroyed.
        if (injectionBar != null) {
            overlayContainer.removeView(injectionBar);
            injectionBar = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Runs on the UI thread because it creates and attaches views; config and resultHandler are
     * loaded here since the listeners and frame loop use them.
     */
    @UiThread
    public void setUpInjectionView() {
        config = AppConfigManager.getInstance().getConfig();
        resultHandler = createResultHandler();

        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(surfaceListener);
        previewContainer.addView(textureView);

        injectionBar = (RelativeLayout) LayoutInflater.from(getContext()).inflate(LayoutRes.video_injection_bar, null, false);
        RelativeLayout.LayoutParams toolbarLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlayContainer.addView(injectionBar, toolbarLayoutParams);
        // bindViews searches the activity's view tree, so it can only find the buttons after the
        // bar has been added to overlayContainer.
        bindViews();
    }

    protected void bindViews() {
        playerLayout = getActivity().findViewById(ViewIds.rlPlayer);

        replayButton = getActivity().findViewById(ViewIds.btnReplay);
        playPauseButton =getActivity().findViewById(ViewIds.btnPlayPause);
        readCountText =getActivity().findViewById(ViewIds.tvReadCount);
        presetLinksButton =getActivity().findViewById(ViewIds.btnPresetLinks);
        linkButton =getActivity().findViewById(ViewIds.btnLink);

        // Buttons are square at a tenth of the screen width, for example 108 px each on a 1080 px
        // wide screen.
        int buttonSize = (int) (ScreenUtils.getScreenWidth(getContext()) / 10);

        replayButton.getLayoutParams().width = buttonSize;
        replayButton.getLayoutParams().height = buttonSize;

        playPauseButton.getLayoutParams().width = buttonSize;
        playPauseButton.getLayoutParams().height = buttonSize;

        presetLinksButton.getLayoutParams().width = buttonSize;
        presetLinksButton.getLayoutParams().height = buttonSize;

        linkButton.getLayoutParams().width = buttonSize;
        linkButton.getLayoutParams().height = buttonSize;

        playPauseButton.setBackgroundResource(DrawableIds.ic_play_arrow);

        replayButton.setOnClickListener(replayClickListener);
        playPauseButton.setOnClickListener(playPauseClickListener);
        presetLinksButton.setOnClickListener(selectVideoClickListener);
        linkButton.setOnClickListener(enterVideoClickListener);
    }

    /**
     * Needs mediaPlayer from onSurfaceTextureAvailable; reset returns it to the idle state so a
     * new data source can be set even while another video is loaded.
     */
    protected void playVideo() {
        mediaPlayer.reset();

        try {
            mediaPlayer.setDataSource(videoUrl);
            // Asynchronous, so a remote video is fetched off the main thread; preparedListener
            // goes on once the stream is ready, and the error listener on a failure.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // Load failures reach the result handler as well as the log.
            resultHandler.onVideoError(e.getMessage());
        }
    }

    // Fits the video to the screen while keeping its aspect ratio
    private FrameLayout.LayoutParams computeVideoLayout(float videoHeight, float videoWidth) {
        FrameLayout.LayoutParams layoutParams = null;
        // Fills the screen's height when the video is relatively wider than the screen, else its
        // width, and lets the other side overflow. Example: 1920x1080 video on a 1080x1920 screen
        // gives 1.778 ≥ 0.5625, so height is 1920 and width 1920 × 1.778 ≈ 3413.
        float aspectRatio = videoWidth / videoHeight;

        if (aspectRatio >= (ScreenUtils.getScreenWidth(getContext()) / ScreenUtils.getScreenHeight(getContext()))) {
            int zoomedHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * getVideoScale());
            float zoomedWidth = zoomedHeight * aspectRatio;
            layoutParams = new FrameLayout.LayoutParams((int) zoomedWidth, zoomedHeight);
            // The chosen size is also stored as the preview size in ScreenUtils for other code
            // that reads it.
            ScreenUtils.setPreviewWidth(zoomedWidth);
            ScreenUtils.setPreviewHeight(zoomedHeight);
        } else {
            int zoomedWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * getVideoScale());
            float zoomedHeight = zoomedWidth / aspectRatio;
            layoutParams = new FrameLayout.LayoutParams(zoomedWidth, (int) zoomedHeight);
            ScreenUtils.setPreviewWidth(zoomedWidth);
            ScreenUtils.setPreviewHeight(zoomedHeight);
        }

        return layoutParams;
    }

    /**
     * REUSE runs the method directly when already on the UI thread, as from
     * onSurfaceTextureUpdated, and posts it there otherwise.
     */
    @UiThread(propagation = Propagation.REUSE)
    protected void sendFrame(Bitmap bitmap) {
        // A 1-by-1 viewport at origin 0,0, set once and passed with every frame.
        if (viewport == null) {
            viewport = new Viewport();
            viewport.height = 1;
            viewport.width = 1;
            viewport.x = 0;
            viewport.y = 0;
        }

        FrameProcessor.submitFrame(FrameEncoding.BGR3UC1, BitmapConverter.toBytes(bitmap), bitmap.getWidth(), bitmap.getHeight(), viewport, true);
        // Each frame is submitted and then processed straight away, one per texture update.
        FrameProcessor.processFrame();
    }


    /**
     * Returns a new Bitmap holding the TextureView's current contents at the view's size.
     */
    public Bitmap getBitmap() {
        return textureView.getBitmap();
    }

    /**
     * A factor of 1.0 makes computeVideoLayout fit the screen edge exactly.
     */
    private double getVideoScale() {
        return 1.0;
    }
}
