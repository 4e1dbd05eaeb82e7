/*
 * Closes the member operate dialog on a plain click, with no threshold check.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.view.View.OnClickListener;

// 关闭会员操作窗口
final class MemberOperateDismissListener implements OnClickListener {

	final DialogMemberOperate operate;
	
	MemberOperateDismissListener(DialogMemberOperate operate){
		this.operate = operate;
	}
	
	@Override
	public void onClick(View v) {
		operate.dismiss();
	}
}
