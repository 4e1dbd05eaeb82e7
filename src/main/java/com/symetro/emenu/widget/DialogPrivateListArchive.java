package com.symetro.emenu.widget;

import android.content.Context;

public class DialogPrivateListArchive extends DialogPrivateList{

    /**
     * Passes the context to the base constructor.
     */
    protected DialogPrivateListArchive(Context context) {
        super(context);
    }
}
