/*
 * Handles the retry button of the network failure message: it closes the message and calls the
 * operate dialog's queryMember again. onDone is left empty, so closing the message by the other
 * path does not retry.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;

/**
 * 重试回调
 *
 */
final class MemberSummaryRetryCallback implements Callback {

	final MemberSummaryLoadTask owner;
	final DialogMessage message;

	MemberSummaryRetryCallback(MemberSummaryLoadTask owner, DialogMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onDone() {

	}

	@Override
	public void onUpdate(Object... params) {
		message.dismiss();
		owner.owner.queryMember();
	}
}
