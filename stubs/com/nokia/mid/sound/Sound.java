// Stand-in for the phone's Nokia Sound API (no registry serves it): only what the game calls.
// The tone player is the phone's device, so this one keeps its state and makes no noise.
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    /**
     * Ignores loop: unlike Nokia's Sound, this never stops by itself.
     */
    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
