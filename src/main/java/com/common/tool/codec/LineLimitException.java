package com.common.tool.codec;

import java.io.IOException;

/**
 * Signals that the input stream has no more data to process.
 */
public final class LineLimitException extends IOException {

}
