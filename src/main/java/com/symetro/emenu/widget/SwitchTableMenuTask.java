/*
 * Fetches current table statuses from the service client in the background, parses each entry into
 * a TableStatus keyed by table id, saves them through TableDao and then pushes the map into the
 * grid adapter. The grid stays hidden behind a wait dialog until onPostExecute, which shows an
 * error message when no status arrived. The owner's status map is replaced at the start of each
 * run, so entries never carry over between runs.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.view.View;

import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.model.Area;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.model.TableStatus;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SwitchTableMenuTask extends AsyncTask<Void, Void, String>
{
	final DialogSwitchTable owner;
	DialogWait waitDialog;

	SwitchTableMenuTask(DialogSwitchTable dialog)
	{
		owner = dialog;
		waitDialog = new DialogWait(owner.getContext());
	}

	private String loadTableMenu()
	{
		owner.statusMap = new HashMap<String, TableStatus>();

		if (owner.location != null)
		{
			owner.location.getId();
		}

		if (owner.tableTypes != null)
		{
			((Area) owner.tableTypes.get(owner.selectedType)).getId();
		}

		List<TableStatus> statuses = new ArrayList<TableStatus>();
		
		// 获取台位状态
		Map<String, String> data = AppSettings.serviceClient.getSettings();
		if (data != null)
		{
			Set<Map.Entry<String, String>> set = data.entrySet();

			for (Map.Entry<String, String> _entry : set)
			{
				String businessTableId = _entry.getKey();
				String operatorCodeInfo = _entry.getValue();

				// Defaults kept when the value has fewer than two parts or fails to parse: state
				// -1, count 0 and an empty waiter id.
				int state = -1;
				int count = 0;
				String waiterId = "";
				
				try
				{
					// 以 # 分隔的状态信息
					String infoArray[] = operatorCodeInfo.split("#");
					
					// For example "2#4#w01" gives state 2, count 4 and waiter id w01; "2#4" or
					// four or more parts leave the waiter id empty.
					if (infoArray.length >= 2)
					{
						state = Integer.parseInt(infoArray[0]);
						
						// If state parses but count does not, state keeps its parsed value and
						// count stays 0.
						count = Integer.parseInt(infoArray[1]);
						
						if (infoArray.length == 3)
							waiterId = infoArray[2];
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
				
				// When no user is found, the waiter id and name are stored as empty strings.
				WaiterInfo user = UserDao.findUser(waiterId,AppSettings.curLanguage);
				
				TableStatus ds = new TableStatus();
				
				ds.setTableId(businessTableId);
				ds.setState(state);
				ds.setCount(count);
				
				if (user != null)
				{
					ds.setWaiterId(user.getId());
					ds.setWaiterName(user.getName());
				} else
				{
					ds.setWaiterId("");
					ds.setWaiterName("");
				}

				owner.statusMap.put(businessTableId, ds);
								
				statuses.add(ds);
			}

			if (statuses.size() > 0)
			{
				// 保存到本地数据
				TableDao.updateTableStatuses(statuses);
				statuses.clear();
			}
		}

		return null;
	}
	
	@Override
	protected String doInBackground(Void... _params)
	{
		return loadTableMenu();
	}

	@Override
	protected void onPostExecute(String emsg)
	{
		// Read on the UI thread after the fetch and unboxed, so the client must hold an Integer
		// result.
		int resultCode = ((Integer) AppSettings.serviceClient.getResult()).intValue();
		if (owner.statusMap == null || owner.statusMap.size() <= 0)
		{
			owner.tableGrid.setVisibility(View.VISIBLE);
			waitDialog.dismiss();
			String disptacherMsg;
			// A result code of 20 or 21 selects the network-failure text; any other code selects
			// the generic failure text.
			if (resultCode == 21 || resultCode == 20)
				disptacherMsg = owner.getContext().getString(R.string.lbl_operate_failure_network);
			else
				disptacherMsg = owner.getContext().getString(R.string.lbl_operate_failure);
			DialogMessage.showMessage(owner.getContext(), disptacherMsg);
		} else
		{
			// Both branches show the grid again; only the success branch refreshes the statuses.
			if (owner.tableAdapter != null)
			{
				owner.tableAdapter.setStatusMap(owner.statusMap);
				owner.tableAdapter.notifyDataSetChanged();
			}
			owner.tableGrid.setVisibility(View.VISIBLE);
			waitDialog.dismiss();
		
			super.onPostExecute(emsg);
		}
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
