/*
 * Checked NotCommittableException that carries the server's ExpressException as its cause.
 */
package oracle.express.olapi.data.full;

import oracle.express.idl.ExpressModule.ExpressException;
import oracle.olapi.transaction.NotCommittableException;

public class ExpressNotCommittableException extends NotCommittableException
{
  public ExpressNotCommittableException(ExpressException ex)
  {
    initCause(ex);
  }
}
