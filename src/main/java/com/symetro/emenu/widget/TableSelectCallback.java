/*
 * Applies a location picked in the location dialog: it stores the location on the owner and in
 * AppSettings, resets the type index to 0 and reloads the table types. A null first value changes
 * nothing.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.Location;
import com.symetro.emenu.util.AppSettings;

final class TableSelectCallback implements Callback
{
	final DialogSwitchTable owner;
	
	TableSelectCallback(DialogSwitchTable dialog)
	{
		owner = dialog;
	}

	@Override
	public void onDone()
	{
		
	}

	@Override
	public void onUpdate(Object... returnValue)
	{
		if (returnValue[0] != null)
		{
			owner.location = (Location) returnValue[0];
			owner.selectedType = 0;		
			
			if (owner.location != null)
				AppSettings.setTableLocation(owner.location.getId(),owner.location.getName());
			DialogSwitchTable.loadTableTypes(owner);
		}
	}
}
