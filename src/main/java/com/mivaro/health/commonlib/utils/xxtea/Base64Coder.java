package com.mivaro.health.commonlib.utils.xxtea;

import com.mivaro.org.StringCodec;

/**
 * Base64 (no line breaks) for the ciphertext of {@link XxteaCipher}: the same coding as
 * {@link StringCodec}.
 */
public class Base64Coder extends StringCodec {
}
