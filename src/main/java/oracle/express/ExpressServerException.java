/*
 * Unchecked error that translateException throws for checked server failures other than a closed
 * object or an interrupted task.
 */
package oracle.express;

public class ExpressServerException extends RuntimeException
{
}
