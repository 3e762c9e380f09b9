/*
 * Checked failure of a commit step; ExpressNotCommittableException subclasses it to carry a cause.
 */
package oracle.olapi.transaction;

public class NotCommittableException extends Exception
{
}
