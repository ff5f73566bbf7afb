/*
 * Phone-state listener that separates the ringing, off-hook and idle call states. Each state has
 * its own block synchronized on BoomService.PauseSyncer.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {

	CallStateListener(BoomService boomService) {
		super();
		this.service = boomService;
	}

	final BoomService service;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		if (state == TelephonyManager.CALL_STATE_RINGING) {
			AudioManager am = (AudioManager) service
					.getSystemService(Context.AUDIO_SERVICE);
			// The volume is read from the ring stream. The ringing branch enters its PauseSyncer
			// block only when that volume is above zero, so a silent ringer skips it. The off-hook
			// and idle branches have no such condition.
			int curVolume = am.getStreamVolume(AudioManager.STREAM_RING);
			if (curVolume > 0) {

				synchronized (BoomService.PauseSyncer) {
				}
			}
		}

		else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

			synchronized (BoomService.PauseSyncer) {
			}

		}

		else if (state == TelephonyManager.CALL_STATE_IDLE) {

			synchronized (BoomService.PauseSyncer) {
			}

		}
	}

}
