/*
 * Drives auto-play for ImageSwitchView: each message 200 shows the next image and schedules
 * another 200 after switchDelay, until autoPlaying is false and the pending 200 messages are
 * removed.
 */
package com.symetro.emenu.widget;

import android.os.Handler;
import android.os.Message;

final class ImageSwitchHandler extends Handler {

	final ImageSwitchView view;

	ImageSwitchHandler(ImageSwitchView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 200:
				if (view.autoPlaying) {
					view.showNext();
					view.switchHandler.sendEmptyMessageDelayed(200, view.switchDelay);
				} else {
					view.switchHandler.removeMessages(200);
				}
				break;
			default:
				break;
		}
	}
}
