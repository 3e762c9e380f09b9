/*
 * Wraps a short type identifier; getTypeIdentifiers copies the identifiers out in the given order,
 * e.g. two types with identifier 1 give [1, 1].
 */
package oracle.olapi.data.cursor;

public class SourceType
{
  private short identifier;

  public SourceType(short identifier)
  {
    this.identifier = identifier;
  }

  public static short[] getTypeIdentifiers(SourceType types[])
  {
    short identifiers[] = new short[types.length];
    for (int ii = 0; ii < types.length; ii++)
    {
      identifiers[ii] = types[ii].identifier;
    }
    return identifiers;
  }
}
