// Stand-in for the JieCao video player library (fm.jiecao.jcvideoplayer_lib), written for this project from its
// callers; the served versions lack setUp(String,String), ivThumb and prepareVideo(). Player view with a
// thumbnail, a title and a play button: plays the URL with the platform VideoView (MediaPlayer); a tap pauses/resumes.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds its overlay in code: a thumbnail, a title line at the top, a hidden spinner and a play
 * button stacked over the video. A tap prepares the URL, then pauses or resumes, and when playback
 * completes the thumbnail shows again. Unlike the library's standard player, whose controls
 * include a seek bar, time labels and a full-screen button, this stub offers no seeking or
 * full-screen mode.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView ivThumb;
    private ImageView playButton;
    private ProgressBar loading;
    private TextView titleView;
    private boolean prepared;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ivThumb = new ImageView(context);
        ivThumb.setAdjustViewBounds(true);
        addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loading.setVisibility(GONE);
                play();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivThumb.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    prepareVideo();
                } else if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setVisibility(VISIBLE);
                } else {
                    play();
                }
            }
        });
    }

    /** Sets the video URL and the title shown over the player; stops what played before. */
    public void setUp(String url, String title) {
        release();
        this.url = url;
        titleView.setText(title);
    }

    /** Loads the URL; playback starts once the media player is prepared. */
    public void prepareVideo() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        playButton.setVisibility(GONE);
        loading.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
    }

    private void play() {
        ivThumb.setVisibility(GONE);
        playButton.setVisibility(GONE);
        videoView.start();
    }

    @Override
    protected void release() {
        super.release();
        prepared = false;
        if (ivThumb != null) {
            ivThumb.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
        }
    }
}
