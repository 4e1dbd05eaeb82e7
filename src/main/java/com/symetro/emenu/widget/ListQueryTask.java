/*
 * Fetches a bill's records from the booking service in the background and stores them locally,
 * then notifies the owner's listener and closes the dialog on success, or shows an error message.
 * With apiVersion 3 each record's goods code is added through ConsumeDetailStore; otherwise the
 * whole list is saved as consume orders under the current list id.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.PreConsumeDao;
import com.symetro.emenu.model.BillRecord;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.List;

final class ListQueryTask extends AsyncTask<String, Void, Object>
{
	final DialogPreconsumeQuery owner;

	boolean success = false;

	/**
	 * Keeps its initial value unless the service returns null or no records; in onPostExecute only
	 * 10 selects the empty-list message.
	 */
	int errorCode = 11;

	ListQueryTask(DialogPreconsumeQuery owner)
	{
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(String... _params)
	{
		String[] params = _params;

		final List<BillRecord> results = owner.bookingService.listPrinters(params[0]);

		if (results == null || results.isEmpty())
		{
			errorCode = (Integer) owner.bookingService.getResult();
		} else
		{
			if (AppSettings.apiVersion == 3)
			{
				owner.bookingService.getOrderCount(params[0]);

				int success = 0;

				for (BillRecord r : results)
				{
					success += ConsumeDetailStore.addGoodsByCode( r.getGoodsCode(), AppSettings.curLanguage) ? 1 : 0;
				}

				// Success needs every record added: with 3 records and 2 additions it is false.
				this.success = success == results.size();
			} else
			{
				this.success = PreConsumeDao.saveConsumeOrders(results, AppSettings.getConsumeListId());
			}

			if (this.success)
			{
				ConsumeDetailStore.resetCounters();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object _result)
	{
		owner.waitDialog.dismiss();

		if (success == true && owner.listener != null)
		{
			owner.listener.onUpdate(success);
			owner.dismiss();
		} else
		{
			String emsg = errorCode == 10 ? owner.getContext().getString(
			        R.string.lbl_tips_list_is_empty) : owner.getContext().getString(R.string.lbl_operate_failure);

			DialogMessage.showMessage(owner.getContext(), emsg);
		}
	}

	@Override
	protected void onPreExecute()
	{
		owner.waitDialog.show();
	}
}
