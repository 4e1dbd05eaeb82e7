/*
 * Event listener with a variadic update hook and a no-argument completion hook.
 */
package com.symetro.emenu.event;

/**
 * 事件回调接口
 */
public interface Callback {
	public void onUpdate(Object... args);
	public void onDone();
}
