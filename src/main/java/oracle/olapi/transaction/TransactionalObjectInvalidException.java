/*
 * Unchecked exception that adds no fields or methods to RuntimeException.
 */
package oracle.olapi.transaction;

public class TransactionalObjectInvalidException extends RuntimeException
{
}
