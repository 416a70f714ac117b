/*
 * An unchecked exception with no message or cause.
 */
package base;

public final class UnexpectedBranchException extends RuntimeException {}
