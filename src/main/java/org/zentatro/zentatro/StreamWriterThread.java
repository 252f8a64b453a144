package org.zentatro.zentatro;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes 'input' to a stream, then closes it.  An IOException (the reading
 * process may end without reading its input) ends the thread quietly.
 */
class StreamWriterThread extends Thread {
    private String input;
    private OutputStream out;

    public StreamWriterThread(String input, OutputStream out) {
        this.input = input;
        this.out = out;
    }

    public void run() {
        try {
            // Encodes with the platform default charset. Closing the writer also closes 'out',
            // which ends the reader's input.
            Writer writer = new OutputStreamWriter(out);
            writer.write(input);
            writer.close();
        }
        catch (IOException ex) { }
    }
}
