package com.common.tool.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class LineEncoder {

    /**
     * Processes one unit of the input stream.
     * The default implementation signals that the input is exhausted.
     */
    protected void encodeLine(PushbackInputStream inputStream, OutputStream outputStream, int maxLineLength)
            throws IOException {
        throw new LineLimitException();
    }

    /**
     * Processes the input stream in lines of 72 characters, 4 at a time,
     * until {@link #encodeLine} signals that the input is exhausted.
     */
    public final void encodeStream(InputStream inputStream, OutputStream outputStream) throws
            IOException {
        // The wrapper is created once per call, so every encodeLine call shares the same pushback
        // buffer for the whole stream.
        PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream);

        // Each pass makes 18 encodeLine calls of 4 (l = 4, 8, ... 72). LineLimitException is the
        // only way out. Any other IOException propagates to the caller.
        do {
            int l = 0;
            try {
                while (true) {
                    l += 4;
                    if (l < 72) {
                        this.encodeLine(pushbackInputStream, outputStream, 4);
                    } else {
                        if (l == 72) {
                            this.encodeLine(pushbackInputStream, outputStream, 4);
                            break;
                        } else {
                            this.encodeLine(pushbackInputStream, outputStream, 72 - (l - 4));
                            break;
                        }
                    }
                }
            } catch (LineLimitException lineLimitException) {
                // This return is reached on the first call when encodeLine keeps its default
                // behaviour.
                return;
            }
        } while (true);
    }
}
