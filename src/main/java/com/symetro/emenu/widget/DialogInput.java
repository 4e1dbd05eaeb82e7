/*
 * A bare dialog with the default theme that only subclasses and same-package code can construct.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

public class DialogInput extends Dialog{

	protected DialogInput(Context context) {
		super(context);
	}
}
