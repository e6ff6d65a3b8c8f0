/*
 * Shows one Message as a half-screen dialog with text, video or picture, or as a full-screen image
 * or video, picking the layout from the message type and the MessageScreenMode extra. onCreate
 * reads the message and mode from the intent, and initMessage inflates the layout and wires the
 * views. Tapping the media starts another instance of this activity (or its landscape subclass)
 * for a result, passing the video position under "video_message_time". onActivityResult seeks the
 * video to the position sent back, and onBackPressed returns this instance's own position the same
 * way. EventBus screen-off events pause playback, and registration follows onStart and onStop.
 */
package com.evlavo.champion.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evlavo.champion.R;
import com.evlavo.champion.customs.CustomScrollView;
import com.evlavo.champion.customs.PreventScrollTextView;
import com.evlavo.champion.customs.VideoViewPlayer;
import com.evlavo.champion.data.Message;
import com.evlavo.champion.enums.MessageScreenMode;
import com.evlavo.champion.eventbus.ScreenStatusChange;
import com.evlavo.champion.helpers.InnerTextLinkMaker;
import com.evlavo.champion.utils.Config;
import com.evlavo.champion.utils.DateHelper;
import com.evlavo.champion.utils.FileUtil;
import com.evlavo.champion.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagesFullscreenActivity extends ParentActivity implements View.OnClickListener {

    /**
     * Extra holding a MessageScreenMode constant name; onCreate falls back to HalfScreen when it
     * is missing.
     */
    public static final String SCREEN_TYPE_BUNDLE = "screen_type_bundle";
    public static final String MESSAGE_BUNDLE = "message_bundle";
    /**
     * Boolean extra read by the VideoFullScreen instance to decide whether to play once the video
     * is prepared; the half-screen instance fills it from whether its own player was playing.
     */
    public static final String SHOULD_PLAY_BUNDLE = "should_play_bundle";
    /**
     * Int extra; a value of 1 opens the half-screen dialog already expanded into full text mode.
     */
    public static final String EXTRA_SHOW_FULLSCREEN = "show_message_asfullscreen";
    public static final int REQUEST_CODE = 6563;

    private TextView tvBtnLeft, tvBtnRight, tvTime, tvDate, tvTitle, toFullScreenText;
    private final int CLOSE_BUTTON_ANIMATION_DURATION = 500;
    private PreventScrollTextView tvUpper, tvLower;
    /**
     * Line cap for the upper and lower texts while collapsed: 10 for text messages, 3 for video
     * and picture messages.
     */
    private int maxLinesToUppterTextView;
    private MessageScreenMode currScreenMode;
    private CustomScrollView mScrollView;
    /**
     * True while the half-screen dialog is expanded; onBackPressed collapses it instead of
     * finishing.
     */
    private boolean isFullMode = false;
    private VideoViewPlayer videoViewPlayer;
    private ImageView ivPicture;
    private ImageView ivShowMedia;
    private LinearLayout btnsLayout;
    private View mainLayout;
    private ImageView closeButton;
    /**
     * On-screen x and y of the close button, filled after the first layout; animateCloseButton
     * uses index 1 as the base of both target positions.
     */
    private int[] closeButtonPositionOnScreen = new int[2];
    /**
     * Whether the close button is currently moved down; image taps and play state changes flip it
     * through animateCloseButton.
     */
    private boolean closeButtonAnimated = false;
    private boolean shouldAutoPlayInFullMode = false;
    private View dialogLayoutView;

    private Message mMessage;

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice. Since onStop unregisters,
        // onStart must register again each time, so the guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering here means screen events reach this activity only between onStart and
        // onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Leaving the foreground always pauses the video so it does not keep playing unseen.
        videoViewPlayer.play(false);
        super.onPause();
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the player can be touched directly;
     * only screen-off has an effect, screen-on is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenStatusChange(ScreenStatusChange screenStatusChange) {
        if (screenStatusChange.isScreenOn) {
            LogUtil.e("screen is on");
        } else {
            LogUtil.e("screen is off");
            if (videoViewPlayer != null) videoViewPlayer.play(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The landscape subclass reuses all this code and differs only by this forced orientation;
        // other instances are locked to portrait only below API 26.
        if (this instanceof MessagesFullscreenActivityLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without an intent there is nothing to show, so the activity closes before inflating any
        // layout.
        if (getIntent() == null) {
            finish();
            return;
        }

        //if it is from saved instance we could already have the message
        int fromApa = 0;
        // Fields start null on a new instance, so the message and the fromApa flag are taken from
        // the intent extras.
        if (mMessage == null) {
            //we get here whenever normal message got tapped, or if full image/video screen is closed, and then if message btn got clicked
            mMessage = getIntent().getParcelableExtra(MESSAGE_BUNDLE);
            fromApa = getIntent().getIntExtra(EXTRA_SHOW_FULLSCREEN, 0);
        }
        if (currScreenMode == null) {
            //if this is first time, u get the mode from bundle
            String messScreenModeBundle = getIntent().getStringExtra(SCREEN_TYPE_BUNDLE);
            if (messScreenModeBundle == null) {
                //todo: why we are here??
                messScreenModeBundle = MessageScreenMode.HalfScreen.toString();
            }
            // valueOf throws IllegalArgumentException if the extra is not an exact constant name.
            currScreenMode = MessageScreenMode.valueOf(messScreenModeBundle);
        }

        // A missing message or a negative type closes the screen without building any UI.
        if (mMessage == null || mMessage.getType() < 0) finish();
        else initMessage(currScreenMode, fromApa);

    }


    /**
     * Types 0, 1 and 2 select the text, video and picture half-screen layouts; the half-screen
     * branch also looks up the container and main layout that setFullMode later restyles.
     */
    private void initMessage(MessageScreenMode screenMode, int fromApa) {

        if (screenMode.equals(MessageScreenMode.HalfScreen)) {
            switch (mMessage.getType()) {
                case 0: { // text
                    setContentView(R.layout.activity_message_full_screen);
                    break;
                }
                case 1: { // video
                    setContentView(R.layout.activity_msg_new_vid);
                    break;
                }
                case 2: { // picture
                    setContentView(R.layout.activity_msg_new);
                    break;
                }
            }
            dialogLayoutView = findViewById(R.id.dialog_layout_container);
            mainLayout = findViewById(R.id.main_layout);
        } else {
            //todo: if img is landscape then use landscape activity
            setContentView(R.layout.activity_message_media_full_screen);
        }
        // Looked up for every layout; the ImageFullScreen and VideoFullScreen branches below rely
        // on these two views.
        videoViewPlayer = findViewById(R.id.video_view_player);
        ivPicture = findViewById(R.id.portraitActivityImageView);

        //we get the video time from bundle - when this activity started
        long messageVidTime = getIntent().getLongExtra("video_message_time", 0);

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        // Posting defers the lookup until after layout, when getLocationOnScreen reports the real
        // position rather than zeros.
        closeButton.post(() -> closeButton.getLocationOnScreen(closeButtonPositionOnScreen));

        switch (screenMode) {
            case HalfScreen: {
                ivShowMedia = findViewById(R.id.portraitActivityShowMedia);

                videoViewPlayer = findViewById(R.id.video_view_player);
                tvTime = findViewById(R.id.portraitActivityTime);
                tvDate = findViewById(R.id.portraitActivityDate);
                tvTitle = findViewById(R.id.portraitActivityTitleText);
                tvUpper = findViewById(R.id.portraitActivityUpperText);
                tvLower = findViewById(R.id.portraitActivityLowerText);

                toFullScreenText = findViewById(R.id.to_full_screen_text);
                mScrollView = findViewById(R.id.scroll_view);

                tvTime.setText(DateHelper.getDate(mMessage.getDateMilli(), "HH:mm"));
                tvDate.setText(DateHelper.getDate(mMessage.getDateMilli(), "dd.MM.yy"));
                tvTitle.setText(mMessage.getTitle());

                //buttons stuff
                tvBtnLeft = findViewById(R.id.btn_left);
                tvBtnRight = findViewById(R.id.btn_right);
                btnsLayout = findViewById(R.id.buttons_container);

                switch (mMessage.getType()) {
                    case 0: {
                        //General (title) + text, and maybe btns
                        if (!InnerTextLinkMaker.parseText(mMessage.getTopText(), tvUpper, this)) {
                            tvUpper.setText(mMessage.getTopText());
                        }

                        // A bottom text the parser handles hides the lower view; otherwise it is
                        // shown with a trailing newline.
                        if (!InnerTextLinkMaker.parseText(mMessage.getBottomText(), tvLower, this)) {
                            tvLower.setText(mMessage.getBottomText() + "\n");
                        } else {
                            tvLower.setVisibility(View.GONE);
                        }

                        maxLinesToUppterTextView = 10;

                        ivPicture.setVisibility(View.GONE);
                        videoViewPlayer.setVisibility(View.GONE);
                        ivShowMedia.setVisibility(View.GONE);

                        break;
                    }
                    case 1: {
                        //General (title) + video + text bottom(if have) and btns
                        maxLinesToUppterTextView = 3;

                        // An empty content URL stops the video setup here, so no path, listener,
                        // click handler or button parsing is applied.
                        if (TextUtils.isEmpty(mMessage.getContentUrl())) {
                            break;
                        }

                        //upper text is btn text to describe the video
                        LogUtil.i("mMessage.getBottomText() " + mMessage.getBottomText());

                        if (mMessage.getBottomText() != null && !"".equals(mMessage.getBottomText())) {
                            tvLower.setText(mMessage.getBottomText());
                            tvLower.setVisibility(View.VISIBLE);
                        } else {
                            tvLower.setVisibility(View.GONE);
                        }

                        LogUtil.i("mMessage.getTopText() " + mMessage.getTopText());

                        if (mMessage.getTopText() != null && !"".equals(mMessage.getTopText())) {
                            String topText = "";
                            // Only text containing '[' goes through the split, which keeps what
                            // comes before the bracketed part.
                            if (mMessage.getTopText().contains("[")) {
                                try {
                                    // The greedy pattern spans from the first '[' to the last ']',
                                    // so "Watch now [a][b]" yields "Watch now ". If the whole text
                                    // is one bracket span, split returns an empty array, indexing
                                    // it throws, and the catch leaves topText as "".
                                    topText = mMessage.getTopText().split("\\[.+\\]")[0];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tvUpper.setText(topText);
                            } else {
                                tvUpper.setText(mMessage.getTopText());
                            }

                            tvUpper.setVisibility(View.VISIBLE);
                        } else {
                            tvUpper.setVisibility(View.GONE);
                        }

                        ivPicture.setVisibility(View.GONE);

                        //setting full video mode data
                        videoViewPlayer.setVideoPath(mMessage.getContentUrl(), messageVidTime, this::fixFullVideoBtnPos);
                        videoViewPlayer.addOnVideoPlayStateChangeListener(new VideoViewPlayer.VideoPlayListener() {
                            @Override
                            public void onVideoPlayStateChange(boolean isPlaying) {
                                //nothing
                            }

                            @Override
                            public void onVideoPlayerCompleted() {
                                // When the video ends, the close button slides back to its
                                // original position.
                                animateCloseButton(false);
                            }

                            @Override
                            public void setOnPreparedListener() {
                                // In half-screen mode playback starts on prepare only when the
                                // message itself asks for autoplay.
                                if (mMessage.isAutoplay()) {
                                    videoViewPlayer.play(true);
                                }
                            }
                        });

                        ivShowMedia.setOnClickListener(this);

                        toFullScreenText.setOnClickListener(this);

                        TextView[] views = new TextView[]{tvBtnLeft, tvBtnRight};

                        // parseForBtns fills the two button views from the top text; when it
                        // returns false the whole button row is hidden.
                        if (!InnerTextLinkMaker.parseForBtns(mMessage.getTopText(), views, this)) {
                            btnsLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 2: {
                        //General (title) + image + text bottom(if have) and btns
                        maxLinesToUppterTextView = 3;

                        // The picture branch does its setup only with a content URL; Glide load
                        // errors are caught so a bad path does not crash the screen.
                        if (!TextUtils.isEmpty(mMessage.getContentUrl())) {
                            videoViewPlayer.setVisibility(View.GONE);
                            ivPicture.setVisibility(View.VISIBLE);
                            try { //todo: on path error is thrown
                                Glide.with(this).load(mMessage.getContentUrl()).into(ivPicture);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ivShowMedia.setVisibility(View.GONE);

                            TextView[] views = new TextView[]{tvBtnLeft, tvBtnRight};
                            LogUtil.i("mMessage.getTopText() " + mMessage.getTopText());
                            if (!InnerTextLinkMaker.parseForBtns(mMessage.getTopText(), views, this)) {
                                btnsLayout.setVisibility(View.GONE);
                            }

                            break;
                        }
                    }
                }

                // Applied after the type switch so the cap chosen by each case takes effect.
                tvUpper.setMaxLines(maxLinesToUppterTextView);

                // fromApa of 1 expands the dialog immediately; the field is set before the call,
                // which sets it again.
                if (fromApa == 1) {
                    isFullMode = true;
                    setFullMode(true);
                }
                toFullScreenText.setOnClickListener(this);
                break;

            }
            case ImageFullScreen: {
                //if this image is landscape, use landscape activity.
                ivPicture.setVisibility(View.VISIBLE);
                videoViewPlayer.setVisibility(View.GONE);
                Glide.with(this).load(mMessage.getContentUrl()).into(ivPicture);
                // Posted so the close button has a measured height; because closeButtonAnimated
                // starts false, the first toggle slides it down, and each image tap flips it.
                closeButton.post(() -> animateCloseButton(!closeButtonAnimated));
                ivPicture.setOnClickListener(view -> animateCloseButton(!closeButtonAnimated));

                break;
            }
            case VideoFullScreen: {
                if (TextUtils.isEmpty(mMessage.getContentUrl())) {
                    break;
                }
                //if this video is landscape, use landscape activity.
                shouldAutoPlayInFullMode = getIntent().getBooleanExtra(SHOULD_PLAY_BUNDLE, false);
                // The listener and video path are set after the player has been laid out.
                videoViewPlayer.post(() -> {
                    videoViewPlayer.addOnVideoPlayStateChangeListener(new VideoViewPlayer.VideoPlayListener() {
                        @Override
                        public void onVideoPlayStateChange(boolean isPlaying) {
                            // The close button moves down while playing and returns when paused or
                            // finished.
                            animateCloseButton(isPlaying);
                        }

                        @Override
                        public void onVideoPlayerCompleted() {
                            animateCloseButton(false);
                        }

                        @Override
                        public void setOnPreparedListener() {
                            // Plays or stays paused according to the state the half-screen player
                            // had when it launched this screen.
                            videoViewPlayer.play(shouldAutoPlayInFullMode);
                        }
                    });
                    ivPicture.setVisibility(View.GONE);
                    videoViewPlayer.setVisibility(View.VISIBLE);
                    videoViewPlayer.setVideoPath(mMessage.getContentUrl(), messageVidTime, this::fixFullVideoBtnPos);

                });
                break;
            }
        }
    }


    /**
     * Target y is the captured screen y minus the status bar height, plus the button height and
     * bottom margin when moving in. Example: y 100, status bar 24, height 48, margin 8 gives 132
     * in and 76 out, each animated over 500 ms.
     */
    private void animateCloseButton(boolean in) {
        closeButtonAnimated = in;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        if (in) {
            closeButton.animate().y(closeButtonPositionOnScreen[1] - Config.getStatusBarHeight() + closeButton.getHeight() + params.bottomMargin).setDuration(CLOSE_BUTTON_ANIMATION_DURATION);
        } else {
            closeButton.animate().y(closeButtonPositionOnScreen[1] - Config.getStatusBarHeight()).setDuration(CLOSE_BUTTON_ANIMATION_DURATION);
        }
        closeButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                //we set end results just to make sure
                onBackPressed();
                break;
            case R.id.portraitActivityImageView:
            case R.id.portraitActivityShowMedia: {
                //for right now we decide here if video should show portrait or landscape
                Intent fullScreenIntent;
                // Videos always open in the landscape subclass; pictures choose portrait or
                // landscape from FileUtil.isImagePortrait.
                if (mMessage.getType() == 1) {
                    //todo: since we dont know the orientation of video, we block his auto rotation sensor and give user toggle (which orientation to show it)
                    fullScreenIntent = new Intent(this, MessagesFullscreenActivityLandscape.class);
                } else {
                    if (FileUtil.isImagePortrait(mMessage.getContentUrl())) {
                        fullScreenIntent = new Intent(this, MessagesFullscreenActivity.class);
                    } else {
                        fullScreenIntent = new Intent(this, MessagesFullscreenActivityLandscape.class);
                    }
                }

                // Recorded before play(false) below, so the full-screen instance receives the
                // state from before the pause.
                fullScreenIntent.putExtra(SHOULD_PLAY_BUNDLE, videoViewPlayer.isPlaying());
                if (mMessage.getType() == 1) {
                    fullScreenIntent.putExtra(SCREEN_TYPE_BUNDLE, MessageScreenMode.VideoFullScreen.toString());
                    // Passes the current position under the same key the new instance reads in
                    // initMessage, and the half-screen video pauses while the full-screen copy
                    // plays.
                    fullScreenIntent.putExtra("video_message_time", videoViewPlayer.getVideoTimePassed());
                    videoViewPlayer.play(false);
                } else if (mMessage.getType() == 2) {
                    fullScreenIntent.putExtra(SCREEN_TYPE_BUNDLE, MessageScreenMode.ImageFullScreen.toString());
                }
                fullScreenIntent.putExtra(MESSAGE_BUNDLE, mMessage);
                // 64264 is the value onActivityResult checks for before applying a returned video
                // position.
                startActivityForResult(fullScreenIntent, 64264);
                break;
            }
            case R.id.to_full_screen_text: {
                setFullMode(!isFullMode);
                break;
            }
        }
    }

    /**
     * Only valid in half-screen layouts, since mScrollView, mainLayout and dialogLayoutView come
     * from there. Expanding removes the line caps, enables scrolling, drops the side and top
     * margins and turns the background black; collapsing restores the cap, margins and dimmed
     * background.
     */
    private void setFullMode(boolean full) {
        isFullMode = full;
        mScrollView.setScrollingEnabled(full);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mScrollView.getLayoutParams();
        if (full) {
            tvUpper.setMaxLines(Integer.MAX_VALUE);

            tvLower.setMaxLines(Integer.MAX_VALUE);

            toFullScreenText.setVisibility(View.GONE);

            params.setMargins(0, 0, 0, Config.dp2px(16));
            mainLayout.setBackgroundResource(R.color.black);
            mScrollView.setBackgroundResource(R.drawable.dialog_black_bg);
        } else {
            tvUpper.setMaxLines(maxLinesToUppterTextView);

            tvLower.setMaxLines(maxLinesToUppterTextView);

            toFullScreenText.setVisibility(View.VISIBLE);
            params.setMargins(getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width_margin),
                    getResources().getDimensionPixelOffset(R.dimen.custom_dialog_top_margin), getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width_margin),
                    Config.dp2px(16));
            mainLayout.setBackgroundResource(R.color.dim_background);
            mScrollView.setBackgroundResource(R.drawable.dialog_black_bg_with_border);
        }
        // Margins changed on the params object take effect only after a new layout pass, which
        // this requests.
        dialogLayoutView.requestLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the full-screen launch that carry extras are applied.
        if (requestCode == 64264 && data != null && data.getExtras() != null) {
            long fullModeBundleTime = data.getLongExtra("video_message_time", 0);
            if (mMessage.getType() == 1) {
                //we update the video with new time, after it was editted in full screen. and pause it.
                //we have to seek to this time also
                videoViewPlayer.play(false, fullModeBundleTime);
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.i("onbackpressed, isfullmode " + isFullMode);
        //we don't want to set the properties where still in full mode from half mode
        //so we first set to max only then close the activity
        if (isFullMode) {
            setFullMode(false);
        } else {
            //returning if from video
            Intent data = new Intent();
            // Returns the current video position under the key onActivityResult reads, so the
            // opener can seek to it.
            data.putExtra("video_message_time", videoViewPlayer.getVideoTimePassed());

            setResult(RESULT_OK, data);
            finish();
        }
    }


    /**
     * ------------------------------------------
     * all other void are for the archaic btns
     * ------------------------------------------
     */

    public void openServicesCenters() {
        // Each handler in this group finishes with its own negative result code, -99 down to -93,
        // in place of RESULT_OK, so each one ends with a distinct code.
        setResult(-99);
        finish();
    }

    public void openGarageAppointment() {
        setResult(-98);
        finish();
    }

    public void openIndicatorLights() {
        setResult(-97);
        finish();
    }

    public void openMyCar() {
        setResult(-96);
        finish();
    }

    public void openTreatmentHistory() {
        setResult(-95);
        finish();
    }

    public void openGuidance() {
        setResult(-94);
        finish();
    }

    public void openBenefits() {
        setResult(-93);
        finish();
    }

    private void fixFullVideoBtnPos(int w, int h, int vW, int vH) {
        //lets match the bottom of the btn to the video, if btn from the bottom of the layout is more then video bottom
        float vidScaledHeight = (float) vH / ((float) vW / (float) w);
        // The show-media icon moves only when the scaled height is less than h; otherwise its
        // margins are left unchanged.
        if (ivShowMedia != null && vidScaledHeight < h) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivShowMedia.getLayoutParams();
            params.setMargins(Config.dp2px(8), Config.dp2px(8),
                    Config.dp2px(8), Config.dp2px(8) + (int) (((float) h - vidScaledHeight) / 2f));
            ivShowMedia.setLayoutParams(params);
        }
    }
}
