/*
 * Loads table locations in the background while the grid is hidden behind a wait dialog, restores
 * the last chosen location from AppSettings and resets the type index. Afterwards it shows the
 * grid, loads the table types and, when showRefresh is set, refreshes the tables.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.view.View;

import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.model.Location;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

final class SwitchTableLoadTask extends AsyncTask<Object, Void, String>
{
	final DialogSwitchTable owner;
	DialogWait waitDialog;

	SwitchTableLoadTask(DialogSwitchTable dialog)
	{
		owner = dialog;
		waitDialog = new DialogWait(owner.getContext());
	}

	@Override
	protected String doInBackground(Object... _params)
	{
		owner.allTables = TableDao.loadLocations(AppSettings.curLanguage);

		// 恢复上次选择的区域
		if (AppSettings.tableLocationId != null && !AppSettings.tableLocationId.equals("")
				&& (owner.allTables != null && owner.allTables.size() > 0))
		{
			for (Location _beanLocation : owner.allTables)
			{
				if (AppSettings.tableLocationId.equals(_beanLocation.getId()))
				{
					owner.location = _beanLocation;
					break;
				}
			}
		} else
		{
			// Without a saved id, or with no locations, the location is cleared; a saved id
			// matching no location leaves the previous location in place.
			owner.location = null;
		}
		// The type index always restarts at 0 before the types are reloaded for the location.
		owner.selectedType = 0;
	return null;
	}

	@Override
	protected void onPostExecute(String emsg)
	{
		owner.tableGrid.setVisibility(View.VISIBLE);
		waitDialog.dismiss();

		DialogSwitchTable.loadTableTypes(owner);

		if (owner.showRefresh)
			DialogSwitchTable.refreshTables(owner);

		super.onPostExecute(emsg);
	}

	@Override
	protected void onPreExecute()
	{
		owner.tableGrid.setVisibility(View.INVISIBLE);
		waitDialog.setSingleContent(R.string.tips_waiting);
		waitDialog.show();

		super.onPreExecute();
	}
}
