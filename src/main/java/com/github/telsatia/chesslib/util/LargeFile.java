/*
 * Streams a text source one line at a time, keeping one line read ahead so iteration can tell
 * whether more input remains. Both constructors fill that lookahead, and each next() returns it
 * and reads the following line. Every iterator shares the same reader and lookahead, so a second
 * iterator continues where the first stopped.
 */
package com.github.telsatia.chesslib.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

/**
 * Util to avoid loading the entire file into memory assuming one record per line.
 * Sample Usage:
 * LargeFile largeFile = new LargeFile(file);
 * for (String s : largeFile) {
 * // Do stuff with current line
 * }
 */
public class LargeFile implements Iterable<String>, AutoCloseable {


    private final BufferedReader reader;

    /**
     * Null means end of input or a failed read.
     */
    private String nextLine;

    public LargeFile(String fileName) throws Exception {
        this.reader = new BufferedReader(new FileReader(fileName));
        this.readNextLine();
    }

    public LargeFile(InputStream stream) {
        this.reader = new BufferedReader(new InputStreamReader(stream));
        this.readNextLine();
    }

    @Override
    public void close() {
        try {
            reader.close();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public Iterator<String> iterator() {
        return new FileIterator();
    }

    private void readNextLine() {
        try {
            this.nextLine = reader.readLine();
        } catch (Exception e) {
            this.nextLine = null;
            // The lookahead is cleared first, so hasNext() is false if iteration continues after
            // this unchecked exception.
            throw new IllegalStateException("Error reading file", e);
        }
    }

    private class FileIterator implements Iterator<String> {

        @Override
        public boolean hasNext() {
            return LargeFile.this.nextLine != null;
        }

        @Override
        public String next() {
            // After the end this returns null instead of throwing.
            String nextLine = LargeFile.this.nextLine;
            LargeFile.this.readNextLine();
            return nextLine;
        }

        @Override
        public void remove() {
            // Perform nothing
        }
    }
}
