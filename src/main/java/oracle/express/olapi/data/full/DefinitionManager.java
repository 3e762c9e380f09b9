/*
 * Base of a definition manager. It holds the transaction and provider it belongs to, an open flag,
 * the server-side definition manager handle, the cursor managers it opened, and a Source converter
 * chosen on first use. The subclass answer from sendDefinitionsViaXML decides whether definitions
 * go to the server as XML or as structures. Once _closed or setOpen(false) runs,
 * getDefinitionManagerInterface throws ObjectClosedException, while _getDefinitionManagerInterface
 * still returns the handle. translateException turns any checked exception into an unchecked one
 * and never returns normally.
 */
package oracle.express.olapi.data.full;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.List;

import oracle.express.ExpressServerException;
import oracle.express.ObjectClosedException;
import oracle.express.TaskInterruptedException;
import oracle.express.idl.ExpressModule.RemoteObjectClosedException;
import oracle.express.idl.ExpressModule.RemoteTaskInterruptedException;
import oracle.express.idl.ExpressOlapiDataCursorModule.CursorSpecifierStruct;
import oracle.express.idl.ExpressOlapiDataSourceModule.DefinitionManagerInterface;
import oracle.olapi.data.source.CursorManagerSpecification;
import oracle.olapi.transaction.Transaction;

public abstract class DefinitionManager
{
  private Transaction transaction;
  private ExpressDataProvider dataProvider;
  private boolean open = true;
  /**
   * Filled by _cursorManagerOpened; nothing in this class removes entries, so closed cursor
   * managers stay listed.
   */
  private List openCursorManagers = new ArrayList();
  /**
   * Null until setDefinitionManagerInterface runs; getDefinitionManagerID before that throws
   * NullPointerException.
   */
  private DefinitionManagerInterface definitionManagerInterface = null;
  private SourceConverter sourceConverter = null;

  DefinitionManager(Transaction transaction, ExpressDataProvider dataProvider)
  {
    this.transaction = transaction;
    this.dataProvider = dataProvider;
  }

  ExpressDataProvider getExpressDataProvider()
  {
    return dataProvider;
  }

  Transaction getTransaction()
  {
    return transaction;
  }

  void setTransaction(Transaction transaction)
  {
    this.transaction = transaction;
  }

  boolean isOpen()
  {
    return open;
  }

  void setOpen(boolean open)
  {
    this.open = open;
  }

  void _closed()
  {
    setOpen(false);
  }

  List getOpenCursorManagers()
  {
    return openCursorManagers;
  }

  void _cursorManagerOpened(ExpressSpecifiedCursorManager cursorManager)
  {
    openCursorManagers.add(cursorManager);
  }

  void setDefinitionManagerInterface(DefinitionManagerInterface definitionManagerInterface)
  {
    this.definitionManagerInterface = definitionManagerInterface;
  }

  /**
   * Throws ObjectClosedException once closed; while open it can still return null if no handle was
   * set.
   */
  DefinitionManagerInterface getDefinitionManagerInterface()
  {
    if (!open)
    {
      throw new ObjectClosedException();
    }
    return definitionManagerInterface;
  }

  /**
   * Skips the open check, so it still reaches the server handle after the manager is closed.
   */
  DefinitionManagerInterface _getDefinitionManagerInterface()
  {
    return definitionManagerInterface;
  }

  long getDefinitionManagerID()
  {
    return definitionManagerInterface.getInternalID();
  }

  /**
   * True selects SourceToXMLConverter and false SourceToStructureConverter; it is only consulted
   * on the first getSourceConverter call.
   */
  protected abstract boolean sendDefinitionsViaXML();

  SourceConverter getSourceConverter()
  {
    if (sourceConverter == null)
    {
      // Cached after the first call, so a later change in sendDefinitionsViaXML's answer does not
      // replace the converter.
      sourceConverter = sendDefinitionsViaXML() ? new SourceToXMLConverter()
                                                : new SourceToStructureConverter();
    }
    return sourceConverter;
  }

  // One specifier for the root cursor specification.
  CursorSpecifierStruct[] _cursorManagerSpecificationToCursorSpecifierSequence(
    CursorManagerSpecification cms)
  {
    // The result always has length one, whatever the specification holds.
    return new CursorSpecifierStruct[] {new CursorSpecifierStruct()};
  }

  static void translateException(Exception ex)
  {
    translateException(ex, true);
  }

  /**
   * A RuntimeException is rethrown unchanged; any other exception is mapped by type, e.g.
   * RemoteObjectClosedException becomes ObjectClosedException, and anything unlisted becomes
   * ExpressServerException.
   */
  static void translateException(Exception ex, boolean flag)
  {
    if (ex instanceof RuntimeException)
    {
      throw (RuntimeException)ex;
    }
    RuntimeException translated;
    if (ex instanceof RemoteObjectClosedException)
    {
      translated = new ObjectClosedException();
    }
    else if (ex instanceof RemoteTaskInterruptedException)
    {
      translated = new TaskInterruptedException();
    }
    else
    {
      translated = new ExpressServerException();
    }
    // The new exceptions were built without a cause, so initCause is allowed here once, and
    // getCause() then returns the server exception.
    translated.initCause(ex);
    throw translated;
  }
}
