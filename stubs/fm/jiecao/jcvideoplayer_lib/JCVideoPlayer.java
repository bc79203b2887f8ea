// Stand-in for the JieCao video player library (fm.jiecao.jcvideoplayer_lib), written for this project from its
// callers; the served versions lack the members the app calls. Base player view: a FrameLayout holding the
// platform VideoView; releaseAllVideos() stops and releases every player made so far.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class JCVideoPlayer extends FrameLayout {
    private static final List<WeakReference<JCVideoPlayer>> PLAYERS = new ArrayList<>();

    protected VideoView videoView;
    protected String url;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        PLAYERS.add(new WeakReference<>(this));
    }

    /** Stops and releases the media player of every player view. */
    public static void releaseAllVideos() {
        for (Iterator<WeakReference<JCVideoPlayer>> it = PLAYERS.iterator(); it.hasNext(); ) {
            JCVideoPlayer player = it.next().get();
            if (player == null) {
                it.remove();
            } else {
                player.release();
            }
        }
    }

    protected void release() {
        videoView.stopPlayback();
    }
}
