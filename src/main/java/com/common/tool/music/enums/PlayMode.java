package com.common.tool.music.enums;

/** The order of play: the list over and over, at random, or one song over and over. */
public enum PlayMode {
    LOOP(0), SHUFFLE(1), SINGLE(2);

    private final int value;

    PlayMode(int value) {
        this.value = value;
    }

    /** LOOP for an unknown value. */
    public static PlayMode fromValue(int value) {
        for (PlayMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return LOOP;
    }

    public int getValue() {
        return value;
    }
}
