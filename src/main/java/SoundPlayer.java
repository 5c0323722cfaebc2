/*
 * Plays sounds on two channels through per-channel command queues. enqueue adds commands.
 * processQueue, called from update or from run's loop, executes each channel's commands in order
 * on that channel's Player and removes them. Each channel tracks a Player, sound id, priority,
 * volume, loop count and a state: 0 released, 1 prefetched or stopped, 2 started, 3 paused.
 * Nothing is queued or processed while running is false.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class SoundPlayer implements Runnable {

	private static boolean running;
	private static byte[][] soundData;
	private static final int CHANNEL_COUNT = 2;
	private static int[] soundTypes;
	private static Player[] players;
	private static int[] currentSound;
	private static int[] priority;
	private static int[] states;
	private static int[] volumes;
	private static int[] loopTimes;
	private static Thread worker;
	/**
	 * Each five-int entry holds the command type, sound id, priority, volume and loop count,
	 * matching getCommandParam's slots 0 to 4.
	 */
	private static int[] commands;
	private static int[] queueHeads;
	private static int[] queueSizes;
	/**
	 * Master volume: playSound sets volumeLevel * volume * 100 / 10000, so a level of 80 at volume
	 * 50 gives 40.
	 */
	static int volume;

	// Command types
	private static final int STOP = 4;
	private static final int RELEASE = 2;
	private static final int PAUSE = 5;
	private static final int RESUME = 6;
	private static final int LOAD = 1;
	private static final int PLAY = 3;

	/**
	 * Brings any index into 0 to 6 by repeated steps of 7: 9 gives 2, and -1 gives 6.
	 */
	private static int wrapIndex(int index) {
		for (; index >= 7; index -= 7) {
		}
		for (; index < 0; index += 7) {
		}
		return index;
	}

	// Each channel owns a ring of 7 commands of 5 ints each
	private static int commandOffset(int channel, int index) {
		return channel * 7 * 5 + index * 5;
	}

	private static int getCommandParam(int channel, int it) {
		return commands[commandOffset(channel, queueHeads[channel]) + it];
	}

	/**
	 * Adds the command after the last queued one, wrapping around the ring. Earlier entries of the
	 * same type are first cancelled by zeroing their type. For PLAY and LOAD, an entry survives if
	 * its priority value is below arg1: a queued PLAY at 2 outlives a new one at 5, but not a new
	 * one at 1. Cancelled entries still count in queueSizes until processed.
	 */
	private static void enqueue(int channel, int command, int arg0, int arg1,
			int arg2, int arg3) {
		if (!running) {
			return;
		}
		int offset = queueHeads[channel];
		int queueSize = queueSizes[channel];
		int index = wrapIndex(offset + queueSize);
		for (int i = 0; i < queueSize; ++i) {
			final int i0 = commandOffset(channel, wrapIndex(index - i - 1));
			if (commands[i0 + 0] != command
					|| (command == PLAY || command == LOAD)
					&& commands[i0 + 2] < arg1) {
				continue;
			}
			commands[i0 + 0] = 0;
		}
		final int i0 = commandOffset(channel, index);
		commands[i0 + 0] = command;
		commands[i0 + 1] = arg0;
		commands[i0 + 2] = arg1;
		commands[i0 + 3] = arg2;
		commands[i0 + 4] = arg3;
		queueSizes[channel]++;
	}

	private static void enqueueSimple(int channel, int command) {
		enqueue(channel, command, -1, -1, -1, -1);
	}

	private static void dequeue(int channel) {
		queueHeads[channel] = wrapIndex(queueHeads[channel] + 1);
		queueSizes[channel]--;
	}

	static final void stopChannel(int ch) {
		enqueueSimple(ch, STOP);
	}

	/**
	 * Reads the head command's sound id and priority. It keeps a playing sound with a lower
	 * priority value, and keeps the Player when the same sound is already loaded. Otherwise it
	 * releases the old Player and prefetches a new one, leaving state 1.
	 */
	private static void startSound(int channel) throws Exception {
		final int soundId = getCommandParam(channel, 1);
		final int prio = getCommandParam(channel, 2);
		if (states[channel] == 2 && priority[channel] < prio) {
			return;
		}
		if (currentSound[channel] == soundId && states[channel] != 0) {
			return;
		}
		releasePlayer(channel);
		players[channel] = Manager.createPlayer(new ByteArrayInputStream(
				soundData[soundId]), GameCanvas.getContentType(soundTypes[soundId]));
		if (players[channel] == null) {
			return;
		}
		players[channel].realize();
		players[channel].prefetch();
		states[channel] = 1;
		currentSound[channel] = soundId;
	}

	/**
	 * Starts only from state 1, so a sound that startSound kept because it was playing or paused
	 * is not restarted. A loop count of 0 becomes -1, which MMAPI plays endlessly.
	 */
	private static void playSound(int channel)
			throws Exception {
		startSound(channel);
		if (states[channel] != 1 || players[channel] == null) {
			return;
		}
		final int soundId = getCommandParam(channel, 1);
		int prio = getCommandParam(channel, 2);
		final int volumeLevel = getCommandParam(channel, 3);
		int loops = getCommandParam(channel, 4);
		if (loops == 0) {
			players[channel].setLoopCount(-1);
		} else {
			players[channel].setLoopCount(loops);
		}
		((VolumeControl) players[channel]
				.getControl("VolumeControl"))
				.setLevel(volumeLevel * volume * 100 / 10000);
		players[channel].start();
		states[channel] = 2;
		volumes[channel] = volumeLevel;
		loopTimes[channel] = loops;
		priority[channel] = prio;
		currentSound[channel] = soundId;
	}

	/**
	 * The Player is kept, so a later PLAY of the same sound skips rebuilding and starts it again
	 * from state 1.
	 */
	private static void stopSound(int channel)
			throws Exception {
		if (players[channel] == null) {
			return;
		}
		players[channel].stop();
		states[channel] = 1;
	}

	private static void pauseSound(int channel)
			throws Exception {
		if (states[channel] != 2) {
			return;
		}
		if (players[channel] == null) {
			return;
		}
		players[channel].stop();
		states[channel] = 3;
	}

	private static void resumeSound(int channel)
			throws Exception {
		if (states[channel] != 3) {
			return;
		}
		if (players[channel] == null) {
			return;
		}
		players[channel].start();
		states[channel] = 2;
	}

	static void update() {
		processQueue();
	}

	/**
	 * A channel with waiting commands that still claims state 2 is moved to 1 if its Player is no
	 * longer started. A sound that ended by itself then stops blocking lower-ranked plays in
	 * startSound.
	 */
	private static void processQueue() {
		if (!running) {
			return;
		}
		for (int channel = 0; channel < CHANNEL_COUNT; ++channel) {
			if (queueSizes[channel] > 0 && states[channel] == 2) {
				boolean playerReady;
				try {
					playerReady = isPlayerReady(channel);
				} catch (Exception exception) {
					playerReady = false;
				}
				if (!playerReady) {
					states[channel] = 1;
				}
			}
			while (queueSizes[channel] > 0) {
				try {
					switch (getCommandParam(channel, 0)) {
						case LOAD:
							startSound(channel);
							break;
						case RELEASE:
							releasePlayer(channel);
							break;
						case PLAY:
							playSound(channel);
							break;
						case STOP:
							stopSound(channel);
							break;
						case PAUSE:
							pauseSound(channel);
							break;
						case RESUME:
							resumeSound(channel);
							break;
						default:
							break;
					}
				} catch (Exception exception) {
				}
				// Each command is removed even when it threw, so one failure cannot stall the
				// queue.
				dequeue(channel);
			}
		}
	}

	/**
	 * Polls until worker is null, sleeping 1000 / 12 = 83 ms between passes.
	 */
	public final void run() {
		while (worker != null) {
			processQueue();
			try {
				Thread.sleep(1000 / 12);
			} catch (Exception exception) {
			}
		}
	}

	private static boolean isPlayerReady( int channel)
			throws Exception {
		if (!running) {
			return false;
		}
		if (players[channel] == null) {
			return false;
		}
		if (players[channel].getState() != 400) {
			return false;
		}
		return true;
	}

	/**
	 * Stops, deallocates and closes in that order, then sets state 0 even when there was no
	 * Player.
	 */
	private static void releasePlayer(int channel)
			throws Exception {
		if (!running) {
			return;
		}
		if (players[channel] != null) {
			players[channel].stop();
			players[channel].deallocate();
			players[channel].close();
			players[channel] = null;
			GameCanvas.freeMemory();
		}
		states[channel] = 0;
	}

	static void stopAll() {
		for (int channel = 0; channel < CHANNEL_COUNT; ++channel) {
			stopChannel(channel);
		}
	}
}
