/*
 * Renders primitives, wrappers and objects as text through their standard toString forms and
 * returns null for null references. It also reads a whole input stream into a String: the bytes
 * are copied through a 16 KiB ByteBuffer into an in-memory buffer and decoded only after the end
 * of the stream.
 */
package com.altatia.common.converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Преобразовать в тип String
 */
public class StringConverter {
    private static final int DEFAULT_BUFFER_SIZE = 16 * 1024;

    public static String convert(boolean value) {
        return Boolean.toString(value);
    }

    public static String convert(Boolean value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String convert(int value) {
        return Integer.toString(value);
    }

    public static String convert(Integer value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String convert(long value) {
        return Long.toString(value);
    }

    public static String convert(Long value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String convert(float value) {
        // Float.toString gives the shortest form that identifies the float, so 0.1f gives "0.1",
        // while large values use exponent form such as "1.0E10".
        return Float.toString(value);
    }

    public static String convert(Float value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String convert(double value) {
        return Double.toString(value);
    }

    public static String convert(Double value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String convert(String value) {
        if (value == null) {
            return null;
        }
        return value;
    }

    public static String convert(Object value) {
        if (value == null) {
            return null;
        }
        // Any other object uses its own toString, so an array gives a type-and-hash form rather
        // than its contents.
        return value.toString();
    }

    public static String convert(InputStream source) {
        // The stream is read to end of stream but never closed; the caller keeps ownership of it.
        ReadableByteChannel inputChannel = Channels.newChannel(source);
        ByteArrayOutputStream output = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
        WritableByteChannel
                outputChannel = Channels.newChannel(output);

        ByteBuffer byteBuffer = ByteBuffer.allocate(DEFAULT_BUFFER_SIZE);
        try {
            while (inputChannel.read(byteBuffer) != -1) {
                byteBuffer.flip();
                outputChannel.write(byteBuffer);
                byteBuffer.compact();
            }
            // Bytes left in the buffer after the last read are flipped and drained, so the tail of
            // the stream is not dropped.
            byteBuffer.flip();
            while (byteBuffer.hasRemaining()) {
                outputChannel.write(byteBuffer);
            }
        } catch (IOException ioe) {
            throw new RuntimeException("Coudn't read from input stream");
        }
        // Decoding uses the platform default charset, so the same bytes may give different text on
        // machines with different defaults.
        return output.toString();
    }
}
