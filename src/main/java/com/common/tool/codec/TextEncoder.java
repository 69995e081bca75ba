/*
 * Splits a byte array into lines of up to 57 input bytes and hands each line to the abstract
 * encodeBlock in groups of three bytes, so subclasses decide what each group becomes. encode()
 * wraps the array in in-memory streams, runs encodeLines, and decodes the collected bytes as
 * ISO-8859-1, turning any failure into an Error. A line separator follows every full 57-byte line,
 * and reading stops after the first short line.
 */
package com.common.tool.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class TextEncoder {
    /**
     * Fills the buffer one byte at a time and returns how many bytes were read; the count is below
     * the buffer length only when the stream ended, and 0 means no data remained.
     */
    private static int readBlock(InputStream stream, byte[] buffer) throws IOException {
        int bufferLength;
        for (bufferLength = 0; bufferLength < buffer.length; ++bufferLength) {
            int tempData = stream.read();

            if (tempData == -1) {
                return bufferLength;
            }
            buffer[bufferLength] = (byte) tempData;
        }
        return buffer.length;
    }

    /**
     * private stream for encoding.
     */
    private PrintStream printStream;

    /**
     * breaks the buffer into lines.
     */
    private void encodeLines(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        byte[] block = new byte[57];
        // println writes to the same stream encodeBlock writes to, so the separator lands right
        // after that line's groups.
        this.printStream = new PrintStream(outputStream);
        while (true) {
            int blockLength;
            int blockLength2;
            if ((blockLength2 = readBlock(inputStream, block)) == 0) {
                break;
            }
            // Example with 5 bytes: i=0 sends 3 bytes, i=3 sends the last 2, then i becomes 6 and
            // the loop ends; only a final group can hold 1 or 2 bytes.
            for (int i = 0; i < blockLength2; i = blockLength) {
                if ((blockLength = i + 3) <= blockLength2) {
                    encodeBlock(outputStream,
                            block, i, 3);
                    continue;
                }
                encodeBlock(outputStream,
                        block, i, blockLength2 - i);
            }
            // An input of exactly 114 bytes gives two full lines, each followed by a separator,
            // and the third read returns 0; an empty input writes nothing.
            if (blockLength2 < 57)
                break;
            this.printStream.println();
        }
    }

    public final String encode(byte[] buffer) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
        try {
            this.encodeLines(inputStream, outputStream);
            return outputStream.toString("8859_1");
        } catch (Exception exception) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    protected abstract void encodeBlock(OutputStream outputStream, byte[] buffer, int offset, int length)
            throws IOException;

}
