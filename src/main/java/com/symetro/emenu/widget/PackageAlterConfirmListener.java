/*
 * Handles a tap on a ComponentItem entry in the package alter dialog without changing anything at
 * once: it shows a message dialog asking for confirmation and hands the tapped item to a
 * PackageAlterConfirmCallback, which performs the change when the message dialog reports an
 * update.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.std.R;

final class PackageAlterConfirmListener implements AdapterView.OnItemClickListener {

	final DialogPackageAlter dialog;

	PackageAlterConfirmListener(DialogPackageAlter dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		final ComponentItem item = (ComponentItem) parent
				.getItemAtPosition(position);

		DialogMessage msgdialog = new DialogMessage(dialog.getContext(), 1);
		msgdialog.setContent(dialog.getContext().getString(
				R.string.title_package_tips_alter));
		msgdialog.setButtonTexts(dialog.getContext().getString(
				R.string.title_package_tips_alter_default),
				dialog.getContext().getString(
						R.string.title_package_tips_alter_cancel));
		// The tapped item is captured here, while the component it replaces is read from the
		// dialog only when the callback fires.
		msgdialog.setListener(new PackageAlterConfirmCallback(this, item));
		msgdialog.show();
	}
}
