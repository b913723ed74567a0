/*
 * Names the player events and gives each one a fixed code from 1 to 10. getAction returns the code
 * stored with the constant, not its ordinal.
 */
package com.mirono.epg.player.report;

/**
 * Player state changes as the play statistics number them.
 */
public enum PlayAction {
	Parpared(1), Start(2), Play(3), Pause(4), Seek(5), BufferStart(6), BufferEnd(7), Stop(8),
	Complete(9), PlayException(10);

	private final int action;

	PlayAction(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
