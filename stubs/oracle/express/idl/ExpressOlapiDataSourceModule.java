/* Stand-in for the analytic server's IDL types: plain Java, no ORB. */
package oracle.express.idl;

import oracle.express.idl.ExpressModule.*;
import oracle.express.idl.ExpressOlapiDataCursorModule.*;
import oracle.express.idl.util.WstringHolder;

import org.omg.CORBA.UserException;

public class ExpressOlapiDataSourceModule
{
  public interface DefinitionManagerInterface
  {
    long getInternalID();

    void close() throws UserException;

    void crtCurMgrs2(short types[][], CursorSpecifierStruct specs[][], String xml,
                     WstringHolder sql, CursorManagerSequenceHolder cursorManagers)
      throws UserException;

    void crtCurMgrs3(String xml, WstringHolder sql, CursorManagerSequenceHolder cursorManagers)
      throws UserException;

    void crtCurMgrs4(short types[][], CursorSpecifierStruct specs[][], String xml,
                     WstringHolder sql, CursorManagerSequenceHolder cursorManagers,
                     CursorBlockSequenceHolder blocks)
      throws UserException;

    CursorManagerInterface crtCurMgrWthInputTypes(DefinitionPost92Union definitions[],
      int inputIndices[], short types[], CursorSpecifierStruct specs[], String xml, long chunkHint)
      throws UserException;

    boolean prepare2(short types[], int inputCounts[], long cursorManagerIDs[], String xml)
      throws ExpressException, RemoteObjectClosedException, UnmatchedInputsException;

    boolean prepareWthCursorMgrs(DefinitionPost92Union definitions[], int inputIndices[],
      short types[], int inputCounts[], long cursorManagerIDs[], String xml)
      throws RemoteObjectClosedException, UnmatchedInputsException;

    void mergeSrcInfoToParentDfnMgr(long childID) throws UserException;
  }

  public static class DefinitionPost92Union
  {
    public String name;
    public DefinitionPost92Union sources[];

    public DefinitionPost92Union(String name, DefinitionPost92Union sources[])
    {
      this.name = name;
      this.sources = sources;
    }
  }

  public static class CursorManagerSequenceHolder
  {
    public CursorManagerInterface value[];
  }

  public static class UnmatchedInputsException extends UserException
  {
  }
}
