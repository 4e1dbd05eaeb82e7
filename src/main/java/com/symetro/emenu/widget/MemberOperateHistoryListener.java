/*
 * Opens the consume history dialog for the operate dialog's card code. It wires in
 * ConsumeHistorySelectCallback so the goods of a chosen bill can come back to the operate dialog.
 */
package com.symetro.emenu.widget;

import android.view.View;

// 显示消费记录
final class MemberOperateHistoryListener extends OnClickThresholdListener {
	final DialogMemberOperate operate;

	MemberOperateHistoryListener(DialogMemberOperate operate) {
		this.operate = operate;
	}

	@Override
	public boolean onThresholdClick(View v) {

		DialogMemberConsumeHistory consumeHistory = new DialogMemberConsumeHistory(operate.getContext(), operate.cardCode);
		consumeHistory.setListener(new ConsumeHistorySelectCallback(this, consumeHistory));
		consumeHistory.show();

		return false;
	}
}
