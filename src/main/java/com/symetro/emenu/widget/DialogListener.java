/*
 * An empty interface that declares no methods.
 */
package com.symetro.emenu.widget;

public interface DialogListener {
}
