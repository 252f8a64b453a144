package org.zentatro.zentatro;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;

class Util {
     
    /**
     * This overload throws AssertionError, while the one taking a message throws
     * IllegalStateException.
     */
    public static void assertion(boolean b) {
        if (!b)
            throw new AssertionError("assertion failed");
    }
    public static void assertion(boolean b, String msg) {
        if (!b)
            throw new IllegalStateException("assertion failure: "+msg);
    }

    public static boolean arrayContains(String[] array, String str) {
        for (int i = 0; i < array.length; i++) {
            // Array elements must be non-null. A null 'str' simply never matches.
            if (array[i].equals(str))
                return true;
        }
        return false;
    }

    public static String[] concatenate(String[] array1, String[] array2) {
        String[] result = new String[array1.length + array2.length];
        int resultIndex = 0;
        for (int i = 0; i < array1.length; i++)
            result[resultIndex++] = array1[i];
        for (int i = 0; i < array2.length; i++)
            result[resultIndex++] = array2[i];
        return result;
    }

    public static String[] concatenate(String[] array, ArrayList list) {
        int listLen = list.size();
        String[] result = new String[array.length + listLen];
        int resultIndex = 0;
        for (int i = 0; i < array.length; i++)
            result[resultIndex++] = array[i];
        for (int i = 0; i < listLen; i++)
            result[resultIndex++] = (String)list.get(i);
        return result;
    }

    public static String[] removeDuplicates(String[] strings) {
        HashSet set = new HashSet();
        ArrayList result = new ArrayList();
        for (int i = 0; i < strings.length; i++) {
            // The first occurrence of each string is kept, in input order.
            if (!set.contains(strings[i]))
                result.add(strings[i]);
            set.add(strings[i]);
        }
        return (String[]) result.toArray(new String[0]);
    }


    public static String readTextFile(String fileName) {
        StringBuffer result = new StringBuffer();
        try {
            // readLine strips any line terminator and a "\n" is added after every line. CRLF input
            // comes back as LF, and the last line gets a newline even if the file had none. An
            // empty file yields "".
            BufferedReader in = (new BufferedReader(new FileReader(fileName)));
            String line;
            while ((line = in.readLine()) != null)
                result.append(line).append("\n");
            in.close();
        }
        catch (IOException ex) {
            throw new ZentatroException("error reading file '" + fileName + "': "+ex.getMessage());
        }
        return result.toString();
    }

    public static void writeTextFile(String fileName, String contents) {
        try {
            // FileWriter truncates an existing file. Text is encoded with the platform default
            // charset.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
            out.print(contents);
            out.close();
        }
        catch (IOException ex) {
            throw new ZentatroException("error writing file '"+fileName+"': "+ex.getMessage());
        }
    }


    public static void copyBinaryFile(String fromFileName, String toFileName) {
        byte [] data = new byte [8192];
        try {
            DataOutputStream out =
                new DataOutputStream(new BufferedOutputStream(new FileOutputStream(toFileName)));
            DataInputStream in =
                new DataInputStream(new BufferedInputStream(new FileInputStream(fromFileName)));
            int size;
            // read may fill less than the buffer, so only 'size' bytes are written each time.
            while ((size=in.read(data)) != -1)
                out.write(data, 0, size);
            in.close();
            out.close();
        }
        catch (IOException ex) {
            throw new ZentatroException("error copying file '"+fromFileName+"' to '"+toFileName+"': "+ex);
        }
    }

    public static String replace(String origStr, String searchStr, String replacementStr) {
        StringBuffer result = new StringBuffer();
        int origStrLen = origStr.length();
        int searchStrLen = searchStr.length();
        // a better way to do this might be to use StringTokenizer or something similar.
        int currStart = 0;
        int pIndex = origStr.indexOf(searchStr, currStart);
        while (pIndex != -1) {
            result.append(origStr.substring(currStart, pIndex));
            result.append(replacementStr);
            // Skips past the whole match, so matches never overlap. For example, replacing "aa"
            // with "X" in "aaa" gives "Xa", and replacing "." with "::" in "a.b.c" gives
            // "a::b::c".
            currStart = pIndex + searchStrLen;
            pIndex = origStr.indexOf(searchStr, currStart);
        }
        result.append(origStr.substring(currStart));  // handles remainder of string
        return result.toString();
    }

    /**
     * Replaces strings in 'origStr' with corresponding other strings.
     * 'searchAndReplacePairs' must contain an even number of string items, alternating
     * search_string, replacement_string, search_string, replacement_string, etc.
     *
     * In case of overlapping matches, the first and longest is used.  For example,
     * in the string "aabbaa", given the input pairs "aa", "az" and "aab", "x",
     * the result would be "xbaz" rather than "azbbaz".
     *
     * The search is not done recursively, i.e. previously replaced
     * substring are not searched again.
     */
    public static String replace(String origStr, String[] searchAndReplacePairs) {
        // transform 'searchAndReplacePairs' array into 'pairs' array, which contains search and
        // replace strings as well as data needed to perform the replacements.
        SearchAndReplacePair[] pairs = new SearchAndReplacePair[searchAndReplacePairs.length / 2];
        // Each pair is built from two adjacent array items. An odd-length array fails here when
        // reading i+1.
        for (int i = 0; i < searchAndReplacePairs.length; i += 2)
            pairs[i/2] = new SearchAndReplacePair(origStr,
                                                  searchAndReplacePairs[i+0], 
                                                  searchAndReplacePairs[i+1]);
        StringBuffer result = new StringBuffer();
        int currIndex = 0;
        while (true) {
            SearchAndReplacePair nextPair = findNextPair(origStr, currIndex, pairs);
            if (nextPair == null)
                break;
            String subStr = origStr.substring(currIndex, nextPair.indexOf);
            result.append(subStr);
            result.append(nextPair.replace);
            // Scanning resumes after the replaced text, so inserted replacement strings are never
            // matched again.
            currIndex = nextPair.indexOf + nextPair.length;
            // fast-forward each pair so it has an indexOf value equal to or greater than
            // the new currIndex.
            for (int i = 0; i < pairs.length; i++)
                pairs[i].findNext(currIndex);
        }
        // now add the remainder of the string to the result.
        String subStr = origStr.substring(currIndex);
        result.append(subStr);
        return result.toString();
    }

    /**
     * Return the SearchAndReplacePair object that contains the first substring
     * after the given 'currIndex'.  If two pairs have strings at that location,
     * return the longer string.  If no pairs have strings at or after the
     * given index, return null.
     */
    private static SearchAndReplacePair findNextPair(String origStr, int currIndex,
                                                     SearchAndReplacePair[] pairs) {
        SearchAndReplacePair bestSoFar = null;
        for (int i = 0; i < pairs.length; i++) {
            SearchAndReplacePair item = pairs[i];
            // An indexOf of -1 marks a pair with no match left at or after the current position.
            if (item.indexOf == -1)
                continue;
            if (bestSoFar == null)
                bestSoFar = item;
            else if (bestSoFar.indexOf < item.indexOf)
                continue;  // no change: existing best remains best
            else if (bestSoFar.indexOf > item.indexOf)
                bestSoFar = item;
            else // indexOf's are equal
                bestSoFar = (bestSoFar.length >= item.length) ? bestSoFar : item;
        }
        return bestSoFar;
    }

    /**
     * Execute a process 'cmd' in directory 'cwd' sending 'input' to the
     * stdin stream.  Put the resulting stdout stream in 'output', followed by
     * the stderr stream if 'cmd' fails.  Return true if 'cmd' indicates
     * success, false otherwise.
     */
    public static boolean execCommand(String cmd, File cwd, String input, StringBuffer output) {
        // Callers reuse one buffer, so it is cleared first. Even when the command cannot be
        // started, 'output' holds only the error text.
        output.delete(0, output.length());
            
        Process process;
        try {
            process = Runtime.getRuntime().exec(cmd, null, cwd);
        }
        catch (Exception ex) {
            output.append("cannot execute '"+cmd+"': "+ex.getMessage());
            return false;
        }
                
        // stdout and stderr are drained on their own threads while stdin is fed on a third. This
        // keeps the child from blocking on a full pipe while we wait for it to exit.
        StreamReaderThread outThread = new StreamReaderThread(process.getInputStream());
        StreamReaderThread errThread = new StreamReaderThread(process.getErrorStream());
        StreamWriterThread inThread = new StreamWriterThread(input, process.getOutputStream());
        outThread.start();
        errThread.start();
        inThread.start();
        // Interrupts are swallowed and the wait retried, so this method returns only once the
        // process has exited and all three threads have finished.
        while (true) {
            try {
                int exitVal = process.waitFor();
                // All three threads are joined before their buffers are read, so any output still
                // in the pipes after the process exits is collected.
                while (true) {
                    try {
                        inThread.join();
                        break;
                    }
                    catch (InterruptedException ex) { }
                }
                while (true) {
                    try {
                        outThread.join();
                        break;
                    }
                    catch (InterruptedException ex) { }
                }
                while (true) {
                    try {
                        errThread.join();
                        break;
                    }
                    catch (InterruptedException ex) { }
                }
                if (exitVal == 0)
                    output.append(outThread.getBuf());
                else {
                    output.append(outThread.getBuf());
                    output.append("\n");
                    output.append(errThread.getBuf());
                }
                return exitVal == 0;
            }
            catch (InterruptedException ex) { }
        }
    }
}
