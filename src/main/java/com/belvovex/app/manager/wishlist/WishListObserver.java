/*
 * Defines the callback that wishlist code uses to report a state for a wish item or group. The
 * state is one of nineteen byte codes and is passed to onStateUpdate with the wish ID.
 */
package com.belvovex.app.manager.wishlist;

public interface WishListObserver {

	final byte STATE_IN_PROCESS = 0x01;
	final byte STATE_ADDED = 0x02;
	final byte STATE_NOT_ADDED = 0x03;
	final byte STATE_ALREADY_EXISTS = 0x04;
	final byte STATE_DELETED = 0x05;
	final byte STATE_MOVED = 0x06;
	final byte STATE_DELETE_FAILED = 0x07;
	final byte STATE_MOVE_FAILED = 0x08;
	final byte STATE_SYNC_SUCCESS = 0x09;
	final byte STATE_SYNC_FAIL = 0x0A;

	// group wise state
	final byte STATE_GROUP_ADDED = 0x0B;
	final byte STATE_GROUP_NOT_ADDED = 0x0C;
	final byte STATE_GROUP_DELETED = 0x0D;
	final byte STATE_GROUP_DELETE_FAILED = 0x0E;
	final byte STATE_GROUP_EDITED = 0x0F;
	final byte STATE_GROUP_EDIT_FAILED = 0x10;
	final byte STATE_GROUP_PRIVACY_CHANGED = 0x11; // privacy itself is changed
	final byte STATE_GROUP_PRIVACY_CHANGED_FAILED = 0x12; //privacy itself is not being changed

	final byte STATE_USER_LOGOUT = 0x13;

	/**
	 * Receives the wish ID and one STATE_ constant. The codes run without gaps from 0x01 to 0x13,
	 * so each value stands for exactly one state.
	 */
	void onStateUpdate(final long wishID, final byte state);
}
