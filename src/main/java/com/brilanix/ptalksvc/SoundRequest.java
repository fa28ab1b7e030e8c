/*
 * One queued tone: the uptime in ms when it is due, its slot id, the time to wait after starting
 * it, and a PTT flag.
 */
package com.brilanix.ptalksvc;

final class SoundRequest {
	final SoundEffectPlayer owner;

	SoundRequest(SoundEffectPlayer player) {
		owner = player;
	}

	long enqueuedAt;
	int soundId;
	int duration;
	boolean ptt;
}
