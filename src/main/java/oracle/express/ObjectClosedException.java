/*
 * Unchecked error thrown when a closed definition manager is used, or when the server reports a
 * remote object closed.
 */
package oracle.express;

public class ObjectClosedException extends RuntimeException
{
}
