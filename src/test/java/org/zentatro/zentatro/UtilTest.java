/*
 * Checks the Util helpers: assertions, array helpers, text and binary file jobs, string
 * replacement, and running a command with piped input. File tests build their paths under the
 * temporary directory in dir, and the command tests run sort and ls.
 */
package org.zentatro.zentatro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

    /**
     * JUnit creates this directory before each test and deletes it afterwards.
     */
    @TempDir
    File dir;

    @Test
    void assertionPassesOnTrueAndThrowsOnFalse() {
        Util.assertion(true);
        Util.assertion(true, "unused");
        assertThrows(AssertionError.class, () -> Util.assertion(false));
        // The two-argument form throws IllegalStateException with a prefixed message, while the
        // one-argument form throws AssertionError.
        IllegalStateException ex =
            assertThrows(IllegalStateException.class, () -> Util.assertion(false, "bad state"));
        assertEquals("assertion failure: bad state", ex.getMessage());
    }

    @Test
    void arrayContainsComparesByValue() {
        String[] array = {"a", "bc"};
        // new String makes a distinct object, so a pass shows values are compared with equals, not
        // ==.
        assertTrue(Util.arrayContains(array, new String("bc")));
        assertFalse(Util.arrayContains(array, "b"));
    }

    @Test
    void concatenateArraysAndList() {
        String[] array = {"a", "b"};
        assertArrayEquals(new String[] {"a", "b", "c"}, Util.concatenate(array, new String[] {"c"}));
        assertArrayEquals(new String[] {"a", "b", "d", "e"},
                          Util.concatenate(array, new ArrayList(Arrays.asList("d", "e"))));
    }

    @Test
    void removeDuplicatesKeepsFirstSeenOrder() {
        // Later duplicates are dropped: b,a,b,c,a keeps b and a, skips b, adds c, skips a.
        assertArrayEquals(new String[] {"b", "a", "c"},
                          Util.removeDuplicates(new String[] {"b", "a", "b", "c", "a"}));
    }

    @Test
    void writeAndReadTextFile() throws Exception {
        String fileName = new File(dir, "notes.txt").getPath();
        Util.writeTextFile(fileName, "one\ntwo");
        assertEquals("one\ntwo", Files.readString(new File(fileName).toPath()));
        // Written without a trailing newline but read back with one, so the read ends the last
        // line with \n.
        assertEquals("one\ntwo\n", Util.readTextFile(fileName));
    }

    @Test
    void copyBinaryFileCopiesAllBytes() throws Exception {
        byte[] data = new byte[20000];
        // The cast wraps every 256, so each byte value, negative ones too, appears many times.
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        File from = new File(dir, "from.bin");
        File to = new File(dir, "to.bin");
        Files.write(from.toPath(), data);
        Util.copyBinaryFile(from.getPath(), to.getPath());
        assertArrayEquals(data, Files.readAllBytes(to.toPath()));
    }

    @Test
    void fileJobsThrowZentatroExceptionNamingTheFile() {
        String missing = new File(dir, "missing.txt").getPath();
        // The no-dir directory does not exist, so writing there fails.
        String inMissingDir = new File(dir, "no-dir/out.txt").getPath();
        assertTrue(assertThrows(ZentatroException.class, () -> Util.readTextFile(missing))
                   .getMessage().contains("error reading file '" + missing + "'"));
        assertTrue(assertThrows(ZentatroException.class, () -> Util.writeTextFile(inMissingDir, "x"))
                   .getMessage().contains("error writing file '" + inMissingDir + "'"));
        // For a copy, the message names the source file.
        assertTrue(assertThrows(ZentatroException.class, () -> Util.copyBinaryFile(missing, inMissingDir))
                   .getMessage().contains("error copying file '" + missing + "'"));
    }

    @Test
    void replaceOneString() {
        assertEquals("a--b--c", Util.replace("a.b.c", ".", "--"));
    }

    @Test
    void replaceSeveralPairs() {
        assertEquals("a plus b equals c",
                     Util.replace("a+b=c", new String[] {"+", " plus ", "=", " equals ", "?", "!"}));
    }

    @Test
    void replaceSeveralPairsTakesLongestMatchAndDoesNotRescan() {
        // At 0 both aa and aab match and the longer aab gives x; at 3, b matches nothing and
        // stays; at 4, aa gives az. The az just written is not searched again.
        assertEquals("xbaz", Util.replace("aabbaa", new String[] {"aa", "az", "aab", "x"}));
        // Swapping cat and dog shows each piece of input is replaced once, and a produced dog is
        // never turned back into cat.
        assertEquals("dog cat dog", Util.replace("cat dog cat", new String[] {"cat", "dog", "dog", "cat"}));
    }

    @Test
    void execCommandFeedsInputAndReturnsOutput() {
        // Prefilled with old, which the expected result shows is replaced, not appended to.
        StringBuffer output = new StringBuffer("old");
        assertTrue(Util.execCommand("sort", dir, "pear\napple\nfig\n", output));
        assertEquals("apple\nfig\npear\n", output.toString());
    }

    @Test
    void execCommandFailures() {
        StringBuffer output = new StringBuffer();
        assertFalse(Util.execCommand("ls no-such-file", dir, "", output));
        // When the command fails, the captured text starts with a newline and carries the error
        // naming the file.
        assertTrue(output.toString().startsWith("\n"));
        assertTrue(output.toString().contains("no-such-file"));
        // The same buffer is reused; a program that cannot start gives a message of its own that
        // replaces the earlier text.
        assertFalse(Util.execCommand("no-such-command-zentatro", dir, "", output));
        assertTrue(output.toString().startsWith("cannot execute 'no-such-command-zentatro': "));
    }
}
