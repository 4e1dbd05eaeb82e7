/*
 * Starts a new MemberLoginTask on each threshold click, since an AsyncTask can run only once.
 */
package com.symetro.emenu.widget;

import android.view.View;

// 会员登录事件监听
final class MemberLoginClickListener extends OnClickThresholdListener {

	final DialogMemberLogin login;
	
	MemberLoginClickListener(DialogMemberLogin login){
		this.login = login;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		new MemberLoginTask(this).execute();
		return true;
	}
}
