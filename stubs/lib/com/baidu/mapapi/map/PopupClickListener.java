// Stand-in for the Baidu map SDK (not served by any registry): taps on a PopupOverlay.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	/** index: the tapped bitmap of the bubble, from the left. */
	void onClickedPopup(int index);
}
