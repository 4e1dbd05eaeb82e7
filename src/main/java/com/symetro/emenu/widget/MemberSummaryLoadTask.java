/*
 * Loads the bill totals for the member operate dialog and shows them, or offers a retry.
 * doInBackground requests four summary fields. When the service returns code 10, it splits the
 * result on tabs into goods price, discount, service and amount to pay. onPostExecute then shows
 * them through DialogMemberOperate.showSummary and reveals the summary views.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

/**
 * 加载消费合计数据
 *
 */
final class MemberSummaryLoadTask extends AsyncTask<Object, Void, Integer> {

	final DialogMemberOperate owner;

	/**
	 * These defaults are shown when the reply has fewer than four tab-separated fields.
	 */
	String goodsPrice = "0.0";
	String discount = "0.0";
	String service = "0.0";
	String shouldPay = "0.0";

	MemberSummaryLoadTask(DialogMemberOperate owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Object... arg0) {

		String fields = "SumOfGoodsPrice, SumOfDiscount, SumOfService, SumOfShouldPay";
		int result = AppSettings.serviceClient.getBill(owner.operateSource, AppSettings.tableId,
				AppSettings.userName, fields);

		if (result == 10) {
			Object object = AppSettings.serviceClient.getResult();
			// String.valueOf turns a null result into the text "null", which is not empty and
			// splits into one field, so the defaults stay and the result stays 10.
			String summary = String.valueOf(object);
			if (!TextUtils.isEmpty(summary)) {
				String[] items = summary.split("\\t");
				if (items != null && items.length > 3) {
					goodsPrice = items[0];
					discount = items[1];
					service = items[2];
					shouldPay = items[3];
				}
			} else {
				// An empty summary turns code 10 into 18, so onPostExecute shows the retry
				// message.
				result = 18;
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		owner.waitDialog.dismiss();
		if (result == 10) {
			// 显示交易合计
			DialogMemberOperate.showSummary(owner, goodsPrice, discount, service, shouldPay);
			owner.findViewById(R.id.textview_summary_title).setVisibility(View.VISIBLE);
			owner.findViewById(R.id.linearlayout_summary).setVisibility(View.VISIBLE);
		} else {
			// 开启对话框提示网络故障
			DialogMessage messageDialog = new DialogMessage(owner.getContext(), 1);
			messageDialog.setContent(owner.getContext().getString(R.string.lbl_operate_failure_network));
			messageDialog.setListener(new MemberSummaryRetryCallback(this, messageDialog));
			messageDialog.show();
		}
	}

	@Override
	protected void onPreExecute() {
		// The wait dialog is created lazily and kept on the owner, so retries reuse it.
		if (owner.waitDialog == null) {
			owner.waitDialog = new DialogWait(owner.getContext());
			owner.waitDialog.setSingleContent(R.string.tips_waiting);
		}
		owner.waitDialog.show();
	}
}
