package com.sohu.focus.middleware.iter;

import com.sohu.focus.middleware.mode.PlayCardSuccessMode;

/**
 * Same three play-card outcomes as IEventLisenter, except that success carries a
 * PlayCardSuccessMode result.
 */
public interface IPlayCardListener {
	
	
	void playCardSuccess(PlayCardSuccessMode model);
	
	
	void playCarding();
	
	
	void playCardFail();

}
