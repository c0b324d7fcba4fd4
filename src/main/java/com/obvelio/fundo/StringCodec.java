package com.obvelio.fundo;

import java.nio.charset.StandardCharsets;

/**
 * Text on the wire: UTF-16LE, two bytes a character.
 */
class StringCodec {
    static byte[] encode(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_16LE);
    }
}
