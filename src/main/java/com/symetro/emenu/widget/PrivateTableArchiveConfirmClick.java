/*
 * On confirm, passes the archive name and remark text to the owner's listener, refusing an empty
 * name with a toast; without a listener nothing happens.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.Toast;

import com.symetro.emenu.std.R;

final class PrivateTableArchiveConfirmClick implements View.OnClickListener 
{
	final DialogPrivateTableArchive owner;
	
	PrivateTableArchiveConfirmClick(DialogPrivateTableArchive dialog)
	{
		owner = dialog;
	}
	
	@Override
	public void onClick(View _view)
	{
		if (owner.listener != null)
		{
			String archiveName = owner.views.nameInput.getText().toString();
			
			String peopleText = owner.views.remarkInput.getText().toString();
			
			// Only an exactly empty name is refused; a name made of spaces is passed on.
			if (!archiveName.equals(""))
			{
				owner.listener.onUpdate(archiveName, peopleText);
			} else
			{
				Toast.makeText(owner.getContext(), R.string.tips_private_type_no_name, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
