/*
 * Completes the flip of the main player layout when the 3D rotation ends by swapping which panel
 * is visible. The static MediaPlayerUI.AnimPosition, set by AnimPositionThread, decides the
 * direction. A position above -1 reveals the now-playing list. Otherwise the media art panel
 * returns, and for media with video a new video surface is built. All view access goes through
 * TouchListView.globalContext cast to MediaPlayerUI. The finally block clears the interaction and
 * animation flags and wakes threads waiting on MediaUtils.syncLock, whatever happened before it.
 */
package dorroLor.beatbox.media.flash;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.commonsware.cwac.tlv.TouchListView;

final class FlipAnimationEndListener implements AnimationListener {

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {

		try {

			try {

				((MediaPlayerUI) TouchListView.globalContext).linMain
						.clearAnimation();
				((MediaPlayerUI) TouchListView.globalContext).linMain
						.setAnimation(null);

				// A value of 0 or higher shows the list and hides both media panels. The ad view,
				// when present, is raised above its siblings.
				if (MediaPlayerUI.AnimPosition > -1) {
					((MediaPlayerUI) TouchListView.globalContext).linNowList
							.setVisibility(View.VISIBLE);
					((MediaPlayerUI) TouchListView.globalContext).lstNowPlaying
							.setVisibility(View.VISIBLE);
					((MediaPlayerUI) TouchListView.globalContext).linMediaArt
							.setVisibility(View.INVISIBLE);
					((MediaPlayerUI) TouchListView.globalContext).linMediaVideo
							.setVisibility(View.INVISIBLE);
					if (((MediaPlayerUI) TouchListView.globalContext).adView != null)
						((MediaPlayerUI) TouchListView.globalContext).adView
								.bringToFront();

				} else {
					// The video is rebuilt only when mediaInfo exists and reports video.
					// Audio-only media just gets the art panel back below.
					if (PlaybackHolder.mediaInfo != null && PlaybackHolder.mediaInfo.hasVideo()) {

						// The new PlaybackHolder takes linMediaArt's measured width and height, so
						// it matches the art panel's last laid-out size. A failure in this block
						// is only printed, and the art panel is still made visible afterwards.
						try {

							// Reset here because the old holder and its surface are removed from
							// the container and dropped below.
							PlaybackHolder.surfaceCreated = false;

							((MediaPlayerUI) TouchListView.globalContext).linMediaVideo
									.setBackgroundColor(Color.BLACK);
							((MediaPlayerUI) TouchListView.globalContext).linMediaVideo
									.setVisibility(View.VISIBLE);
							// The progress bar keeps a wrap-content size centred in the video
							// container. The player view uses the match-parent parameters below
							// and fills the container.
							RelativeLayout.LayoutParams rllayout_params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							rllayout_params
									.addRule(RelativeLayout.CENTER_IN_PARENT);
							RelativeLayout.LayoutParams videoview_params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
							videoview_params
									.addRule(RelativeLayout.CENTER_IN_PARENT);

							((MediaPlayerUI) TouchListView.globalContext).linMediaVideo
									.removeAllViews();
							((MediaPlayerUI) TouchListView.globalContext).playerView = null;

							((MediaPlayerUI) TouchListView.globalContext).playerView = new PlaybackHolder(
									TouchListView.globalContext,
									((MediaPlayerUI) TouchListView.globalContext).linMediaArt
											.getMeasuredWidth(),
									((MediaPlayerUI) TouchListView.globalContext).linMediaArt
											.getMeasuredHeight());
							((MediaPlayerUI) TouchListView.globalContext).playerView
									.setOnTapListener(((MediaPlayerUI) TouchListView.globalContext).onTap);
							((MediaPlayerUI) TouchListView.globalContext).playerView.progressBar = new ProgressBar(
									TouchListView.globalContext);
							((MediaPlayerUI) TouchListView.globalContext).linMediaVideo
									.addView(
											((MediaPlayerUI) TouchListView.globalContext).playerView,
											videoview_params);
							((MediaPlayerUI) TouchListView.globalContext).linMediaVideo
									.addView(
											((MediaPlayerUI) TouchListView.globalContext).playerView.progressBar,
											rllayout_params);
							((MediaPlayerUI) TouchListView.globalContext).playerView.progressBar
									.setVisibility(View.INVISIBLE);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					((MediaPlayerUI) TouchListView.globalContext).linMediaArt
							.setVisibility(View.VISIBLE);
					((MediaPlayerUI) TouchListView.globalContext).linNowList
							.setVisibility(View.INVISIBLE);
					((MediaPlayerUI) TouchListView.globalContext).lstNowPlaying
							.setVisibility(View.INVISIBLE);
					if (((MediaPlayerUI) TouchListView.globalContext).adView != null)
						((MediaPlayerUI) TouchListView.globalContext).adView
								.bringToFront();

				}

			} catch (Exception e) {
				if (!BoomService.isLoggable) {
					e.printStackTrace();
				}
			}

		} finally {
			// Runs even after an exception, so isAnimating and mIsUserInteracting are cleared
			// whenever onAnimationEnd fires.
			BoomService.mIsUserInteracting = false;
			PlaybackHolder.isAnimating = false;
			// notifyAll requires holding syncLock's monitor. It releases every thread currently
			// waiting on that lock.
			synchronized (MediaUtils.syncLock) {
				MediaUtils.syncLock.notifyAll();
			}
		}

	}

	public void onAnimationRepeat(Animation animation) {
	}

}
