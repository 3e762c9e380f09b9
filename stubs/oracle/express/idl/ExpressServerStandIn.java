/*
 * Stand-in for the analytic server, which can't be had here: it plays the server side in process,
 * answering each call from what it is sent. It is not a server.
 */
package oracle.express.idl;

import java.io.StringReader;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.express.idl.ExpressModule.*;
import oracle.express.idl.ExpressOlapiDataCursorModule.*;
import oracle.express.idl.ExpressOlapiDataSourceModule.*;
import oracle.express.idl.util.WstringHolder;

import org.omg.CORBA.UserException;
import org.w3c.dom.*;
import org.xml.sax.InputSource;

public class ExpressServerStandIn implements ConnectionInterface
{
  private int version[];
  private long lastID = 0;
  private HashSet openDefinitionManagers = new HashSet();

  public ExpressServerStandIn(int version[])
  {
    this.version = version;
  }

  public int[] getServerVersion()
  {
    return version;
  }

  public DefinitionManagerInterface createDefinitionManager() throws UserException
  {
    return new RemoteDefinitionManager(++lastID);
  }

  private CursorManagerInterface openCursorManager()
  {
    final long id = ++lastID;
    return new CursorManagerInterface()
    {
      public long getInternalID()
      {
        return id;
      }
    };
  }

  private static NodeList elements(String xml, String name) throws ExpressException
  {
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
        new InputSource(new StringReader(xml))).getElementsByTagName(name);
    }
    catch (Exception ex)
    {
      throw new ExpressException();
    }
  }

  // Whether there is one definition per input count, when the counts add up to the types sent.
  private static boolean matches(int definitions, short types[], int inputCounts[])
    throws UnmatchedInputsException
  {
    int sum = 0;
    for (int ii = 0; ii < inputCounts.length; ii++)
    {
      sum += inputCounts[ii];
    }
    if (sum != types.length)
    {
      throw new UnmatchedInputsException();
    }
    return definitions == inputCounts.length;
  }

  private class RemoteDefinitionManager implements DefinitionManagerInterface
  {
    private Long id;

    RemoteDefinitionManager(long id)
    {
      this.id = new Long(id);
      openDefinitionManagers.add(this.id);
    }

    public long getInternalID()
    {
      return id.longValue();
    }

    private void checkOpen() throws RemoteObjectClosedException
    {
      if (!openDefinitionManagers.contains(id))
      {
        throw new RemoteObjectClosedException();
      }
    }

    public void close() throws UserException
    {
      checkOpen();
      openDefinitionManagers.remove(id);
    }

    public void crtCurMgrs2(short types[][], CursorSpecifierStruct specs[][], String xml,
                            WstringHolder sql, CursorManagerSequenceHolder cursorManagers)
      throws UserException
    {
      crtCurMgrs4(types, specs, xml, sql, cursorManagers, new CursorBlockSequenceHolder());
    }

    public void crtCurMgrs3(String xml, WstringHolder sql, CursorManagerSequenceHolder cursorManagers)
      throws UserException
    {
      crtCurMgrs4(null, null, xml, sql, cursorManagers, new CursorBlockSequenceHolder());
    }

    // One cursor manager per Definition; its SQL and block name the root source.
    public void crtCurMgrs4(short types[][], CursorSpecifierStruct specs[][], String xml,
                            WstringHolder sql, CursorManagerSequenceHolder cursorManagers,
                            CursorBlockSequenceHolder blocks)
      throws UserException
    {
      checkOpen();
      NodeList definitions = elements(xml, "Definition");
      boolean generate = xml.indexOf("GenerateSQL=\"true\"") >= 0;
      int count = definitions.getLength();
      cursorManagers.value = new CursorManagerInterface[count];
      blocks.value = new CursorBlockStruct[count];
      sql.value = "<GeneratedSQL>";
      for (int ii = 0; ii < count; ii++)
      {
        String root = ((Element)((Element)definitions.item(ii)).getElementsByTagName("Source")
                       .item(0)).getAttribute("Name");
        long id = (cursorManagers.value[ii] = openCursorManager()).getInternalID();
        blocks.value[ii] = new CursorBlockStruct(id, root);
        sql.value += "<SQL ID=\"" + id + "\">" + (generate ? "SELECT * FROM " + root : "") + "</SQL>";
      }
      sql.value += "</GeneratedSQL>";
    }

    public CursorManagerInterface crtCurMgrWthInputTypes(DefinitionPost92Union definitions[],
      int inputIndices[], short types[], CursorSpecifierStruct specs[], String xml, long chunkHint)
      throws UserException
    {
      checkOpen();
      boolean unmatched = inputIndices.length != types.length;
      for (int ii = 0; ii < inputIndices.length; ii++)
      {
        unmatched |= inputIndices[ii] >= definitions.length;
      }
      if (unmatched)
      {
        throw new UnmatchedInputsException();
      }
      return openCursorManager();
    }

    public boolean prepare2(short types[], int inputCounts[], long cursorManagerIDs[], String xml)
      throws ExpressException, RemoteObjectClosedException, UnmatchedInputsException
    {
      checkOpen();
      return matches(elements(xml, "Definition").getLength(), types, inputCounts);
    }

    public boolean prepareWthCursorMgrs(DefinitionPost92Union definitions[], int inputIndices[],
      short types[], int inputCounts[], long cursorManagerIDs[], String xml)
      throws RemoteObjectClosedException, UnmatchedInputsException
    {
      checkOpen();
      return matches(definitions.length, types, inputCounts);
    }

    public void mergeSrcInfoToParentDfnMgr(long childID) throws UserException
    {
      checkOpen();
      if (childID == getInternalID() || !openDefinitionManagers.contains(new Long(childID)))
      {
        throw new ExpressException();
      }
    }
  }
}
