package com.sohu.focus.middleware.iter;

/**
 * Three no-argument callbacks reporting success, failure or progress of a play-card action.
 */
public interface IEventLisenter {
	
	
	void playCardSuccess();
	
	
	void playCardFail();
	
	
	void playCarding();

}
