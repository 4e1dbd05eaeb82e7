package com.symetro.emenu.widget;

import android.app.Dialog;

/**
 * The constructor is protected, so only subclasses create this type.
 */
public class DialogInput extends Dialog{

	protected DialogInput() {
		super(null);
	}
}
