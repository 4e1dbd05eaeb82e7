/*
 * Declares an empty class with no fields or methods.
 */
package com.symetro.emenu.widget;

public class TreeItemComponent
{

}
