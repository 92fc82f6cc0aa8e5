/*
 * Callbacks that let an implementer animate one item view leaving the screen while the next view
 * comes in.
 */
package com.sohu.focus.middleware.iter;

import android.view.View;

public interface BaseAnimationInterface {

	void onPrepareCurrentItemLeaveScreen(View current);

	void onPrepareNextItemShowInScreen(View next);

	void onCurrentItemDisappear(View current);

	void onNextItemAppear(View next);

}
