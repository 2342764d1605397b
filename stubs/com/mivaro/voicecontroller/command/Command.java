/*
 * Stand-in for the maker's voice-controller SDK: what the voice service answers to a text; an
 * answer other than playing audio is a plain Command.
 */
package com.mivaro.voicecontroller.command;

public class Command {
}
