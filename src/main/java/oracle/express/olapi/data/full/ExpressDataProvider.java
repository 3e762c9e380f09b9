/*
 * Wraps a server connection. It creates definition managers bound to a transaction and keeps a
 * list of those still open. It also turns connection failures into unchecked exceptions and
 * compares the server's version with a given one. createDefinitionManager links a new manager to
 * its transaction only after construction succeeds, so a failing construction leaves the
 * transaction without a manager.
 */
package oracle.express.olapi.data.full;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.List;

import oracle.express.idl.ExpressModule.ConnectionInterface;
import oracle.express.idl.ExpressOlapiDataSourceModule.DefinitionManagerInterface;
import oracle.express.olapi.transaction.ExpressDataReadTransaction;

public class ExpressDataProvider
{
  private ConnectionInterface connection;
  private List openDefinitionManagers = new ArrayList();

  public ExpressDataProvider(ConnectionInterface connection)
  {
    this.connection = connection;
  }

  ConnectionInterface getConnection()
  {
    return connection;
  }

  // Compared part by part; a missing part counts as 0.
  boolean isServerVersionLaterThan(int version[])
  {
    int server[] = connection.getServerVersion();
    for (int ii = 0; ii < version.length; ii++)
    {
      int part = (ii < server.length) ? server[ii] : 0;
      if (part != version[ii])
      {
        return part > version[ii];
      }
    }
    return false;
  }

  DefinitionManagerInterface _createDefinitionManagerInterface()
  {
    try
    {
      return connection.createDefinitionManager();
    }
    catch (Exception ex)
    {
      DefinitionManager.translateException(ex);
      // Never reached, because translateException always throws; the return only satisfies the
      // compiler.
      return null;
    }
  }

  void _definitionManagerClosed(DefinitionManager definitionManager)
  {
    openDefinitionManagers.remove(definitionManager);
  }

  DefinitionManagerSince9202 createDefinitionManager(ExpressDataReadTransaction transaction)
  {
    DefinitionManagerSince9202 definitionManager = new DefinitionManagerSince9202(transaction, this);
    transaction.setDefinitionManager(definitionManager);
    openDefinitionManagers.add(definitionManager);
    return definitionManager;
  }
}
