/* Stand-in for the analytic server's IDL types: plain Java, no ORB. */
package oracle.express.idl;

import oracle.express.idl.ExpressOlapiDataSourceModule.DefinitionManagerInterface;

import org.omg.CORBA.UserException;

public class ExpressModule
{
  public static class ExpressException extends UserException
  {
  }

  public static class InvalidMetadataException extends UserException
  {
  }

  public static class RemoteObjectClosedException extends UserException
  {
  }

  public static class RemoteTaskInterruptedException extends UserException
  {
  }

  public interface ConnectionInterface
  {
    int[] getServerVersion();

    DefinitionManagerInterface createDefinitionManager() throws UserException;
  }
}
