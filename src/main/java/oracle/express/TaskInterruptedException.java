/*
 * Unchecked error that translateException gives a remote task-interrupted exception, with the
 * server exception as its cause.
 */
package oracle.express;

public class TaskInterruptedException extends RuntimeException
{
}
