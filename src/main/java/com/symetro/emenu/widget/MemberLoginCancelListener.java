/*
 * Notifies the member login listener through onDone, then closes the dialog and returns true.
 */
package com.symetro.emenu.widget;

import android.view.View;

// 取消登录按钮事件监听
final class MemberLoginCancelListener extends OnClickThresholdListener {

	final DialogMemberLogin login;
	
	MemberLoginCancelListener(DialogMemberLogin login){
		this.login = login;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		
		if(login.listener != null){
			login.listener.onDone();
		}
		
		login.dismiss();
		
		return true;
	}
}
