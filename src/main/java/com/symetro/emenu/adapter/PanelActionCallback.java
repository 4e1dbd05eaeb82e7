/*
 * Callback through which panel rows report selection, actions and generic events.
 */
package com.symetro.emenu.adapter;

import android.view.View;

public interface PanelActionCallback {

    void onSelect(int position);

    void onAction(View view, int position);

    void onEvent(Object... objectList);

}
