/*
 * Loads preconsume orders off the UI thread for DialogPreconsumeQuery, either from the local
 * PreConsumeDao cache with a service fallback or straight from the booking service, then hands the
 * list to the owner's adapter. start records both cache flags before calling execute, because the
 * background step reads them; as an AsyncTask each instance runs only once. A non-null but empty
 * service result switches the owner into booking mode.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.widget.Toast;

import com.symetro.emenu.dao.PreConsumeDao;
import com.symetro.emenu.std.R;

import java.util.List;

@SuppressWarnings("rawtypes")
final class GoodsQueryTask extends AsyncTask<String, Void, List>
{
	final DialogPreconsumeQuery owner;

	boolean useCache = false;

	boolean clearCacheFirst = false;

	GoodsQueryTask(DialogPreconsumeQuery owner)
	{
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	private List queryGoods(String[] params)
	{
		// Parameters are positional in start's order: mobile number, source text, count, source
		// type, user name.
		final List results = owner.bookingService.queryOrders(params[0], params[1], params[2], params[3] , params[4]);
		if (results != null && results.isEmpty())
			owner.bookingMode = true;

		return results;
	}

	public void start(String mobileNumber,
						String sourceInputText,
						String countText,
						String sourceType,
						String userName,
						boolean useCache,
						boolean clearCacheFirst)
	{
		this.useCache = useCache;
		this.clearCacheFirst = clearCacheFirst;

		super.execute(mobileNumber, sourceInputText, countText, sourceType,userName);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List doInBackground(String... _params)
	{
		String[] params = _params;

		if (clearCacheFirst)
			PreConsumeDao.clearPreConsumes();

		List results = null;

		if (useCache)
		{
			// The cache lookup uses mobile, source text, source type and the owner's lastPosition,
			// which ModeCheckedListener sets to 0, 1 or -1; a null or empty cache result falls
			// back to the service.
			results = PreConsumeDao.queryPreConsumes(params[0], params[1] , params[3], owner.lastPosition);
			if (results == null || results.isEmpty())
			{
				results = queryGoods(params);
			} 
		} else
		{
			results = queryGoods(params);
			PreConsumeDao.insertPreConsumes(results);
		}

		return results;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(List result)
	{
		final List results = result;

		if (owner.waitDialog != null)
			owner.waitDialog.dismiss();

		if (results != null)
		{
			owner.results = results;
			owner.resultList.setAdapter(owner.resultAdapter);
		} else
		{
			Toast.makeText(owner.getContext(), R.string.lbl_private_no_data, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute()
	{
		if (owner.waitDialog != null && !owner.waitDialog.isShowing())
			owner.waitDialog.show();
	}
}
