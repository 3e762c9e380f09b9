/* Stand-in for the analytic server's IDL types: plain Java, no ORB. */
package oracle.express.idl;

public class ExpressOlapiDataCursorModule
{
  public interface CursorManagerInterface
  {
    long getInternalID();
  }

  public static class CursorSpecifierStruct
  {
  }

  public static class CursorValueUnion
  {
    public Object value;

    public CursorValueUnion(Object value)
    {
      this.value = value;
    }
  }

  public static class CursorBlockStruct
  {
    public long cursorManagerID;
    public String value;

    public CursorBlockStruct(long cursorManagerID, String value)
    {
      this.cursorManagerID = cursorManagerID;
      this.value = value;
    }
  }

  public static class CursorBlockSequenceHolder
  {
    public CursorBlockStruct value[];
  }
}
