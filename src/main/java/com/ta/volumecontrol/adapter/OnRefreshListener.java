/*
 * Declares a single no-argument callback that implementers run to refresh their contents.
 */
package com.ta.volumecontrol.adapter;

public interface OnRefreshListener {
	void update();
}
