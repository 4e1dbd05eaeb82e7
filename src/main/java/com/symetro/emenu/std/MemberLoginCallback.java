/*
 * When the login dialog sends an update, opens the member operation dialog for the returned
 * MemberInfo and the current consume list; onDone does nothing.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.model.MemberInfo;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMemberOperate;

final class MemberLoginCallback implements Callback {
	final MainMoreMenuListener owner;

	MemberLoginCallback(MainMoreMenuListener ownerFunc) {
		this.owner = ownerFunc;
	}

	@Override
	public final void onDone() {

	}

	@Override
	public final void onUpdate(Object... params) {
		DialogMemberOperate operateDialog = new DialogMemberOperate(owner.activity);
		operateDialog.showMember((MemberInfo) params[0], AppSettings.consumeListId);
		operateDialog.setListener(new MemberOperateCallback(this));
		operateDialog.show();
	}

}
