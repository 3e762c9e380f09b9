/*
 * Holds the Source a cursor is for; only code in this package can construct one.
 */
package oracle.olapi.data.source;

public class CursorSpecification
{
  private Source source;

  CursorSpecification(Source source)
  {
    this.source = source;
  }

  public Source getSource()
  {
    return source;
  }
}
