/*
 * Drains an InputStream on a thread of its own into a StringBuffer, decoding with the platform
 * default charset; getBuf holds the whole text only once run has returned.
 */
package org.zentatro.zentatro;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a stream to its end; getBuf() then gives back all the text read.
 */
class StreamReaderThread extends Thread {
    private InputStream in;
    private StringBuffer buf = new StringBuffer();

    public StreamReaderThread(InputStream in) {
        this.in = in;
    }

    public void run() {
        char [] data = new char [8192];
        try {
            Reader reader = new InputStreamReader(in);
            int size;
            // read gives -1 only at end of stream, and may fill fewer than 8192 chars, so only
            // data[0..size) is appended.
            while ((size=reader.read(data)) != -1)
                buf.append(data, 0, size);
            reader.close();
        }
        catch (IOException ex) { }
    }

    public String getBuf() {
        return buf.toString();
    }
}
