/*
 * Checked exception with no members of its own; DeviceAnalysisThread catches it from
 * analysisPartCode.
 */
package com.symetro.emenu.util;

public final class ComponentException extends Exception { }
