package com.symetro.emenu.widget;

public class DialogPrivateListArchive extends DialogPrivateList{

    /**
     * Passes a null context to the base constructor.
     */
    protected DialogPrivateListArchive() {
        super(null);
    }
}
