/*
 * On confirm, passes the type name and remark text to the owner's listener, refusing an empty name
 * with a toast; without a listener nothing happens.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.Toast;

import com.symetro.emenu.std.R;

final class PrivateTableTypeConfirmClick implements View.OnClickListener 
{
	final DialogPrivateTableType owner;
	
	PrivateTableTypeConfirmClick(DialogPrivateTableType dialog)
	{
		owner = dialog;
	}
	
	@Override
	public void onClick(View _view)
	{
		if (owner.listener != null)
		{
			String typeName = owner.views.nameInput.getText().toString();
			String peopleText = owner.views.remarkInput.getText().toString();
			// Only an exactly empty name is refused; a name made of spaces is passed on.
			if (!typeName.equals(""))
			{
				owner.listener.onUpdate(typeName, peopleText);
			} else
			{
				Toast.makeText(owner.getContext(), R.string.tips_private_archive_no_name, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
