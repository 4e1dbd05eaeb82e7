/*
 * Refreshes the main screen's order count on each update from the member operation dialog,
 * reaching the activity through both owner links.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

final class MemberOperateCallback implements Callback {
	final MemberLoginCallback owner;

	MemberOperateCallback(MemberLoginCallback ownerLogin) {
		this.owner = ownerLogin;
	}

	@Override
	public final void onDone() {

	}

	@Override
	public final void onUpdate(Object... params) {
		owner.owner.activity.refreshOrderCount();
	}

}
