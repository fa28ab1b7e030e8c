package com.brilanix.ptalksvc;

final class SoundRequest {
	final SoundEffectPlayer owner;

	SoundRequest(SoundEffectPlayer ther) {
		owner = ther;
	}

	long enqueuedAt;
	int soundId;
	int duration;
	boolean ptt;
}
