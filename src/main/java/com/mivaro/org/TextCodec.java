package com.mivaro.org;

/**
 * Another name of {@link StringCodec}.
 */
public class TextCodec extends StringCodec {
}
