/*
 * Checked I/O exception type that carries only a caller-supplied message.
 */
package com.common.tool.codec;

import java.io.IOException;

public final class CodecException extends IOException {

  public CodecException(String mess) {
    super(mess);
  }
}
