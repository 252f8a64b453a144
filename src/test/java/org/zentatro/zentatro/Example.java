package org.zentatro.zentatro;

import java.io.File;

/**
 * Reads a text file, applies the search/replacement pairs given on the command
 * line, passes the text as input to a command and prints the command's output.
 *
 * usage: Example file command [search replacement ...]
 */
class Example {

    public static void main(String[] args) {
        String text = Util.readTextFile(args[0]);
        // The third and later arguments are the pairs. With only one argument, this length is
        // negative and the array creation throws.
        String[] pairs = new String[args.length - 2];
        System.arraycopy(args, 2, pairs, 0, pairs.length);
        text = Util.replace(text, pairs);
        StringBuffer output = new StringBuffer();
        boolean ok = Util.execCommand(args[1], new File("."), text, output);
        System.out.print(output);
        // Output is printed even when the command fails; only then is the exit status 1.
        if (!ok)
            System.exit(1);
    }
}
