/*
 * Reads a whole file or input stream into a new byte array and wraps IOExceptions raised while
 * reading in an unchecked RuntimeException with a short message. The file path sizes the output
 * from the channel size and copies with FileChannel.transferTo. The stream path pumps bytes
 * through one reusable 16 KiB ByteBuffer.
 */
package com.altatia.common.converter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * Утилита для "распаковки" значения в массив byte[]
 */
public class ByteArrayConverter {
    private static final int DEFAULT_BUFFER_SIZE = 16 * 1024;

    /**
     * Конвертировать файл в массив байт
     * файл не должен превышать лимит Integer
     *
     * @return byte[]
     * @throws RuntimeException
     */
    public static byte[] convert(File file) {
        FileInputStream fis = null;
        FileChannel fc = null;
        try {
            fis = new FileInputStream(file);
            fc = fis.getChannel();
            long fileSize = fc.size();
            // A Java array holds at most Integer.MAX_VALUE bytes, and the size is cast to int for
            // the output capacity below, so larger files are refused before any copying starts.
            if (fileSize > Integer.MAX_VALUE) {
                throw new RuntimeException("Coudn't transfer file: too large");
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream((int) fileSize);
            WritableByteChannel outputChannel = Channels.newChannel(output);
            fc.transferTo(0, fc.size(), outputChannel);
            fis.close();
            return output.toByteArray();
        } catch (FileNotFoundException fnfe) {
            throw new RuntimeException("File '" + file.getAbsolutePath() + "' not found");
        } catch (IOException ioe) {
            throw new RuntimeException("Couldn't read file '" + file.getAbsolutePath() + "'");
        } finally {
            // Both closes run on every exit, whether it succeeds or fails, and their own
            // IOExceptions are ignored so they cannot hide the exception already being thrown.
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException ioe) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Конвертировать входящий поток в массив байт
     *
     * @return byte[]
     * @throws RuntimeException
     */
    public static byte[] convert(InputStream source) {
        // The caller keeps ownership of source: it is read to end of stream but never closed here.
        ReadableByteChannel inputChannel = Channels.newChannel(source);
        ByteArrayOutputStream output = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
        WritableByteChannel outputChannel = Channels.newChannel(output);

        ByteBuffer byteBuffer = ByteBuffer.allocate(DEFAULT_BUFFER_SIZE);
        try {
            while (inputChannel.read(byteBuffer) != -1) {
                byteBuffer.flip();
                outputChannel.write(byteBuffer);
                // compact moves any bytes the write left behind to the front of the buffer, so
                // none are lost before the next read appends.
                byteBuffer.compact();
            }
            // After end of stream the buffer may still hold unwritten bytes, so it is flipped once
            // more and drained until empty.
            byteBuffer.flip();
            while (byteBuffer.hasRemaining()) {
                outputChannel.write(byteBuffer);
            }
        } catch (IOException ioe) {
            throw new RuntimeException("Coudn't read from input stream");
        }
        return output.toByteArray();
    }

}
