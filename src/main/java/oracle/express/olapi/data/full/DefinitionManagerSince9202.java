/*
 * Keeps one server-side definition manager per transaction and uses it to create cursor managers
 * from Source definition trees. Each creation call resets the shared source converter with the
 * current transaction, preallocates, converts every definition tree and serializes once, so a
 * whole batch goes to the server in one request. The server hands back cursor manager interfaces
 * plus generated SQL text, which the XML reader parses for server IDs; each interface is then
 * wrapped and registered as open. Server version checks choose between XML and structure requests
 * and decide whether initial cursor blocks come back. prepare and commit take part in transaction
 * completion, merging a child manager into this one or handing this one over.
 */
package oracle.express.olapi.data.full;

import com.sun.java.util.collections.Iterator;
import com.sun.java.util.collections.List;

import java.io.StringReader;

import oracle.express.ExpressServerException;
import oracle.express.ObjectClosedException;
import oracle.express.TaskInterruptedException;
import oracle.express.idl.ExpressModule.ExpressException;
import oracle.express.idl.ExpressModule.InvalidMetadataException;
import oracle.express.idl.ExpressModule.RemoteObjectClosedException;
import oracle.express.idl.ExpressModule.RemoteTaskInterruptedException;
import oracle.express.idl.ExpressOlapiDataCursorModule.CursorBlockSequenceHolder;
import oracle.express.idl.ExpressOlapiDataCursorModule.CursorBlockStruct;
import oracle.express.idl.ExpressOlapiDataCursorModule.CursorManagerInterface;
import oracle.express.idl.ExpressOlapiDataCursorModule.CursorSpecifierStruct;
import oracle.express.idl.ExpressOlapiDataCursorModule.CursorValueUnion;
import oracle.express.idl.ExpressOlapiDataSourceModule.CursorManagerSequenceHolder;
import oracle.express.idl.ExpressOlapiDataSourceModule.DefinitionPost92Union;
import oracle.express.idl.ExpressOlapiDataSourceModule.UnmatchedInputsException;
import oracle.express.idl.util.WstringHolder;
import oracle.express.olapi.data.CursorBlock;
import oracle.express.olapi.data.CursorTreeManager;
import oracle.express.olapi.transaction.ExpressDataReadTransaction;
import oracle.olapi.Debug;
import oracle.olapi.data.cursor.CursorInput;
import oracle.olapi.data.cursor.SourceType;
import oracle.olapi.data.source.CursorManagerSpecification;
import oracle.olapi.data.source.Source;
import oracle.olapi.data.source.SourceDefinition;
import oracle.olapi.data.source.SpecifiedCursorManager;
import oracle.olapi.transaction.NotCommittableException;
import oracle.olapi.transaction.Transaction;
import oracle.olapi.transaction.TransactionalObjectInvalidException;

import org.omg.CORBA.NO_IMPLEMENT;

final class DefinitionManagerSince9202 extends DefinitionManager
{
  /**
   * Reader built and initialised in the constructor; both batch creation methods read it through
   * getXMLReader to parse the generated SQL text into server IDs.
   */
  private ServerXMLReader xmlReader = null;

  DefinitionManagerSince9202(Transaction transaction, ExpressDataProvider dataProvider)
    throws ObjectClosedException, ExpressServerException
  {
    super(transaction, dataProvider);
    // The server interface is created before the reader; if that fails, createDefinitionManager
    // marks this manager closed and rethrows, so construction fails with it.
    createDefinitionManager();
    ServerXMLReader xmlReader = new ServerXMLReader();
    xmlReader.init();
    setXMLReader(xmlReader);
  }

  void setXMLReader(ServerXMLReader xmlReader)
  {
    this.xmlReader = xmlReader;
  }

  ServerXMLReader getXMLReader()
  {
    return xmlReader;
  }

  /**
   * A null transaction only closes the server interface; NO_IMPLEMENT from close is ignored, other
   * failures are translated, and the finally block marks this closed and tells the provider
   * whether or not close succeeded.
   */
  public final void commit(Transaction transaction)
  {
    if (transaction == null)
    {
      try
      {
        getDefinitionManagerInterface().close();
      }
      catch (NO_IMPLEMENT ni)
      {
        // ignored
      }
      catch (Exception ex)
      {
        translateException(ex, false);
      }
      finally
      {
        setOpen(false);
        getExpressDataProvider()._definitionManagerClosed(this);
      }
    }
    else
    {
      ExpressDataReadTransaction t;
      try
      {
        t = (ExpressDataReadTransaction)transaction;
      }
      catch (ClassCastException cex)
      {
        // Any transaction that is not an ExpressDataReadTransaction is rejected here rather than
        // passed on.
        throw new TransactionalObjectInvalidException();
      }
      // If the transaction has no definition manager yet, this one takes over: its open cursor
      // managers are told they are closed, it registers for update notices, becomes the
      // transaction's manager and switches to that transaction. Otherwise it closes exactly as in
      // the null case.
      if(t.getDefinitionManager() == null)
      {
        Iterator iter = getOpenCursorManagers().iterator();
        while (iter.hasNext())
        {
          ExpressSpecifiedCursorManager cm = (ExpressSpecifiedCursorManager)iter.next();
          cm._closed();
        }
        t.registerUpdateAwareParticipant(this);
        t.setDefinitionManager(this);
        setTransaction(t);
      }
      else
      {
        try
        {
          getDefinitionManagerInterface().close();
        }
        catch (NO_IMPLEMENT ni)
        {
        }
        catch (Exception ex)
        {
          translateException(ex, false);
        }
        finally
        {
          setOpen(false);
          getExpressDataProvider()._definitionManagerClosed(this);
        }
      }
    }
  }

  /**
   * Copies the list in iteration order into an array of the same size; every element must be a
   * DefinitionUnionAdapter or the cast throws, and an empty list gives an empty array.
   */
  private DefinitionPost92Union[] convertDefinitionUnionListToArray(List defList)
  {
    DefinitionPost92Union array[] = new DefinitionPost92Union[defList.size()];
    Iterator iter = defList.iterator();
    int index = 0;
    while (iter.hasNext())
    {
      DefinitionUnionAdapter wrapper = (DefinitionUnionAdapter)iter.next();
      array[index++] = wrapper.getDefinitionPost92Union();
    }
    return array;
  }

  /*
      Creates the server cursor manager for a single cursor manager specification.
  */
  CursorManagerInterface createCursorManagerInterface(
    CursorManagerSpecification cms, SourceDefinition definition,
                                               Source sourceObjects[], long chunkHint)
    throws ObjectClosedException, ExpressServerException
  {
      // Works like a one-element batch: one row of cursor specifiers, one definition preallocated
      // and converted, one row of input type identifiers. chunkHint is passed to the server only
      // on the structure path.
      CursorManagerInterface cursorManagerInterface = null;
    try
    {
      CursorSpecifierStruct  cursorSpecs[][] = new CursorSpecifierStruct  [1][];
      cursorSpecs[0] = _cursorManagerSpecificationToCursorSpecifierSequence(cms);
      SourceConverter converter = getSourceConverter();
      converter.reset(getTransaction());
      converter.preallocate(new SourceDefinition[] {definition}, sourceObjects, false);
      // Conversion has to follow preallocate and precede createXMLString and
      // getInputSourceTypeArray, both of which read what the conversion produced.
      converter.convertDefinitionTree(definition, sourceObjects,  true,  0L,  true);
      String xmlString = converter.createXMLString(getExpressDataProvider().getConnection());
      WstringHolder generatedSQLHolder = new WstringHolder();
      CursorManagerSequenceHolder cursorManagerHolder = new CursorManagerSequenceHolder();
      short  inputTypes[][] = new short [1][];
      inputTypes[0]=SourceType.getTypeIdentifiers(converter.getInputSourceTypeArray());
      if (sendDefinitionsViaXML())
      {
        getDefinitionManagerInterface().crtCurMgrs2(
          inputTypes, cursorSpecs, xmlString, generatedSQLHolder, cursorManagerHolder);
        // The sequence holder is filled by the server; only its first interface is used, matching
        // the single specifier row.
        cursorManagerInterface = cursorManagerHolder.value[0];
      }
      else
      {
        // On servers where sendDefinitionsViaXML is false, the converter is cast to the structure
        // converter, whose definition union list and input source indices go with the XML string.
        SourceToStructureConverter structureConverter = (SourceToStructureConverter)converter;
        cursorManagerInterface =
         getDefinitionManagerInterface().crtCurMgrWthInputTypes(
          convertDefinitionUnionListToArray(structureConverter.getDefinitionUnionList()),
          structureConverter.getInputSourceIndexArray(),
                                             inputTypes[0],
                                             cursorSpecs[0],
                                             xmlString, chunkHint);
      }
    }
    catch (Exception ex)
    {
      translateException(ex);
    }
     return cursorManagerInterface;
  }

  private void createDefinitionManager()
    throws ObjectClosedException, ExpressServerException
  {
    // Any of the three caught exceptions marks this manager closed before it is rethrown, so it is
    // never left open without a server interface.
    try
    {
      setDefinitionManagerInterface(getExpressDataProvider()._createDefinitionManagerInterface());
    }
    catch (ExpressServerException ex)
    {
      _closed();
      throw ex;
    }
    catch (ObjectClosedException ex)
    {
      _closed();
      throw ex;
    }
    catch (TaskInterruptedException ti)
    {
      _closed();
      throw ti;
    }
  }

  final SpecifiedCursorManager[] createOLAPICursorManagers(CursorManagerSpecification selections[],
                                                           Source sources[][],
                                                           long chunkHint)
    throws ObjectClosedException, ExpressServerException
  {
    int count = selections.length;
    SpecifiedCursorManager result[] = new SpecifiedCursorManager[count];
    try
    {
      // Arrays are indexed by selection position; cursorSpecs, inputTypes, sources, the
      // returned interfaces, serverIDs and fetched blocks must all stay aligned on that index.
      CursorSpecifierStruct  cursorSpecs[][] = new CursorSpecifierStruct  [count] [];
      CursorManagerSequenceHolder cursorManagerHolder = new CursorManagerSequenceHolder();
      SourceToXMLConverter converter = (SourceToXMLConverter)getSourceConverter();
      converter.reset(getTransaction());
      converter.preallocate(selections, sources, true);
      short inputTypes[][] = new short [count][];
      for (int ii = 0; ii < count; ii++)
      {
        CursorManagerSpecification selection = selections[ii];
        Source rootSource = selection.getRootCursorSpecification().getSource();
        Source srcObjs[] = sources[ii];
        converter.convertDefinitionTree(rootSource.getDefinition(), srcObjs,  true,
                                        0L, true);
        // Every selection sends an empty type row to the server.
        inputTypes[ii] = new short[0];
        cursorSpecs[ii] = _cursorManagerSpecificationToCursorSpecifierSequence(selection);
      }
      // Create-cursor parameters are added once after all trees are converted, so they apply to
      // the whole batch.
      converter.convertParametersForCreateCursorManager(true, chunkHint, false, false);
      String xmlString = converter.createXMLString(getExpressDataProvider().getConnection());
      WstringHolder generatedSQLHolder = new WstringHolder();
      CursorManagerInterface cursorInterface[] = null;
      CursorBlockStruct[] cursorBlockStructs = null;

       // When initial blocks are wanted, crtCurMgrs4 also returns one block struct per cursor
       // manager; otherwise crtCurMgrs2 returns the interfaces only and cursorBlockStructs stays
       // null.
       if (fetchInitialBlocks())
       {
          CursorBlockSequenceHolder cursorBlockHolder = new CursorBlockSequenceHolder();
          getDefinitionManagerInterface().crtCurMgrs4(inputTypes, cursorSpecs, xmlString,
                                                  generatedSQLHolder, cursorManagerHolder, cursorBlockHolder);
          cursorBlockStructs = cursorBlockHolder.value;
       }
       else
       {
        getDefinitionManagerInterface().crtCurMgrs2(inputTypes, cursorSpecs, xmlString,
                                              generatedSQLHolder, cursorManagerHolder);
       }
      cursorInterface =cursorManagerHolder.value;
      long serverIDs[] = new long[count];
      StringReader reader = new StringReader(generatedSQLHolder.value);
      // Null is passed for the SQL array because only the server IDs are needed here; a failed
      // parse or a count mismatch stops the call before any wrapper is built.
      boolean returnCode = getXMLReader().readGeneratedSQLStatements(reader, null, serverIDs);
      if (!returnCode)
      {
        Debug.assert_(false);
        throw new RuntimeException();
      }
      if (cursorInterface.length != count)
      {
        Debug.assert_(false);
        throw new RuntimeException();
      }
      for (int ii = 0; ii < count; ii++)
      {
        CursorManagerSpecification selection = selections[ii];
        Source rootSource = selection.getRootCursorSpecification().getSource();
        ExpressSpecifiedCursorManager olapiCursorManager = new ExpressSpecifiedCursorManager(
          rootSource, selection, cursorInterface[ii], serverIDs[ii], this, sources[ii]);
        result[ii] = olapiCursorManager;
        _cursorManagerOpened(olapiCursorManager);

        // The block at index ii is used only when fetchInitialBlocks is true, so the null
        // cursorBlockStructs of the other branch is never read.
        if(fetchInitialBlocks() && sources[ii].length == 0)
        {
           // this produces an initial block for a root-only Cursor Instance.
           CursorInput[] initialInputs = new CursorInput[0];
           // The block pairs cursorBlockStructs[ii] with the values computed for an empty input
           // list, and prepareForOpenCursor is given the same empty inputs.
           CursorValueUnion[] initialInputValues = CursorTreeManager.getCursorInputValues(initialInputs);
           CursorBlock block = new CursorBlock(cursorBlockStructs[ii], initialInputValues);
           olapiCursorManager.prepareForOpenCursor(initialInputs, block);
        }
      }
    }
    catch (Exception ex)
    {
      translateException(ex);
    }
    return result;
  }

  /**
   * Same batch flow as createOLAPICursorManagers, but each source is converted with no input
   * sources and the parameters request SQL generation with the caller's optimize flag.
   */
  final ExpressSQLCursorManager[] createSQLCursorManagers(Source sources[], long chunkHint,
                                                          boolean optimize, String generatedSQL[])
    throws ObjectClosedException, ExpressServerException
  {
    int count = sources.length;
    ExpressSQLCursorManager result[] = new ExpressSQLCursorManager[count];
    try
    {
      SourceToXMLConverter converter = (SourceToXMLConverter)getSourceConverter();
      converter.reset(getTransaction());
      converter.preallocate(sources, new Source[] {}, true);
      for (int ii=0; ii<count; ii++)
      {
        Source rootSource = sources[ii];
        converter.convertDefinitionTree(rootSource.getDefinition(), new Source[] {},  false,
                                        0L, true);
      }
      converter.convertParametersForCreateCursorManager(true, chunkHint, true, optimize);
      String xmlString = converter.createXMLString(getExpressDataProvider().getConnection());
      WstringHolder generatedSQLHolder = new WstringHolder();
      CursorManagerSequenceHolder cursorManagerHolder = new CursorManagerSequenceHolder();
      getDefinitionManagerInterface().crtCurMgrs3(xmlString, generatedSQLHolder, cursorManagerHolder);
      CursorManagerInterface cursorInterface[] = cursorManagerHolder.value;
      long serverIDs[] = new long[count];
      StringReader reader = new StringReader(generatedSQLHolder.value);
      // The caller's generatedSQL array is handed to the reader together with serverIDs, so it
      // receives whatever the reader stores there.
      boolean returnCode = getXMLReader().readGeneratedSQLStatements(reader, generatedSQL, serverIDs);
      if (!returnCode)
      {
        Debug.assert_(false);
        throw new RuntimeException();
      }
      if (cursorInterface.length != count)
      {
        Debug.assert_(false);
        throw new RuntimeException();
      }
      for (int ii = 0; ii < count; ii++)
      {
        ExpressSQLCursorManager cursorMgr = new ExpressSQLCursorManager(sources[ii],
          cursorInterface[ii], serverIDs[ii], this);
        result[ii] = cursorMgr;
        _cursorManagerOpened(cursorMgr);
      }
    }
    catch (Exception ex)
    {
      translateException(ex);
    }
    return result;
  }
  private boolean fetchInitialBlocks()
  {
    ExpressDataProvider expressDataProvider = getExpressDataProvider();
    boolean laterThan10_1;
    boolean excludedVersion;
    // servers later than 10.1 but not later than 10.1.0.3 get no initial blocks
    laterThan10_1 = expressDataProvider.isServerVersionLaterThan(new int[]{10,1,0,0,0});
    excludedVersion= laterThan10_1 && !expressDataProvider.isServerVersionLaterThan(new int[]{10,1,0,3,0});
    return expressDataProvider.isServerVersionLaterThan(new int[]{9,2,0,5,0}) && !excludedVersion;

  }

  long getCursorManagerID(CursorManagerInterface cursorManager)
  {
    return cursorManager.getInternalID();
  }

  /**
   * Serializes whatever the converter holds from earlier conversions and returns the server's
   * answer; both paths send input type identifiers, input source counts and cursor manager IDs,
   * and the structure path also sends definition unions and input indices.
   */
  protected final boolean localPrepare()
    throws UnmatchedInputsException, ExpressException, RemoteTaskInterruptedException,
           RemoteObjectClosedException, InvalidMetadataException
  {
    SourceConverter converter = getSourceConverter();
    String xmlString = converter.createXMLString(getExpressDataProvider().getConnection());
    if (sendDefinitionsViaXML())
    {
      return _getDefinitionManagerInterface().prepare2(
      SourceType.getTypeIdentifiers(converter.getInputSourceTypeArray()),
      converter.getInputSourceCountArray(), converter.getCursorManagerIDArray(), xmlString);
    }
    else
    {
      SourceToStructureConverter structureConverter = (SourceToStructureConverter)converter;
      return _getDefinitionManagerInterface().prepareWthCursorMgrs(
        convertDefinitionUnionListToArray(structureConverter.getDefinitionUnionList()),
        structureConverter.getInputSourceIndexArray(),
        SourceType.getTypeIdentifiers(converter.getInputSourceTypeArray()),
        converter.getInputSourceCountArray(), converter.getCursorManagerIDArray(), xmlString);
    }
  }

  public final void prepare(Transaction transaction)
    throws NotCommittableException
  {
    DefinitionManagerSince9202 childDefinitionManager = null;
    // A null transaction has nothing to merge, so prepare does nothing.
    if (transaction == null)
    {
      return;
    }
    else
    {
      ExpressDataReadTransaction t;
      try
      {
        t = (ExpressDataReadTransaction)transaction;
      }
      catch (ClassCastException ce)
      {
        throw new TransactionalObjectInvalidException();
      }
      // The child is whatever definition manager commit registered on that transaction, and it may
      // be null.
      childDefinitionManager = (DefinitionManagerSince9202)t.getDefinitionManager();

      if (childDefinitionManager != null)
      {
        try
        {
          // The server merge runs before the converter merge; a server ExpressException makes the
          // commit fail as not committable, while a closed remote object only marks this manager
          // closed and the converter merge still runs.
          getDefinitionManagerInterface().mergeSrcInfoToParentDfnMgr(childDefinitionManager.
                                                                     getDefinitionManagerID());
        }
        catch (ExpressException expEx)
        {
          throw new ExpressNotCommittableException(expEx);
        }
        catch (RemoteObjectClosedException rtoce)
        {
          _closed();
        }
        catch (Exception remEx)
        {
          translateException(remEx);
        }

        childDefinitionManager.getSourceConverter().mergeChildTransactionOnCommit(
          getSourceConverter());
      }
    }
  }
  protected boolean sendDefinitionsViaXML()
  {
    return getExpressDataProvider().isServerVersionLaterThan(new int[] {9,2,0,4,0});
  }
}
