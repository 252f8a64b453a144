/*
 * Unchecked exception, so callers need not declare it; holds only a message.
 */
package org.zentatro.zentatro;

class ZentatroException extends RuntimeException {

    public ZentatroException(String msg) {
        super(msg);
    }
}
