package com.symetro.emenu.util;

/**
 * 标记接口.
 */
public interface MarkerInterface {
}
