/*
 * The three outcomes a send can report.
 */
package backend;

public enum SendStatus {
    OK,
    TRANSIENT_ERROR,
    FATAL_ERROR
}
