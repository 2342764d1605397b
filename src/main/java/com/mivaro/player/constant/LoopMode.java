package com.mivaro.player.constant;

/**
 * How AudioPlayerService goes on after an item: LIST loops the list, RANDOM picks another item,
 * SINGLE repeats the item, SEQUENTIAL stops after the last one. The ordinal travels over the
 * binder (setPlayMode, getState).
 */
public enum LoopMode {
    LIST, RANDOM, SINGLE, SEQUENTIAL
}
