/*
 * Wraps the root Source in a CursorSpecification, created once in the constructor and returned
 * unchanged afterwards.
 */
package oracle.olapi.data.source;

public class CursorManagerSpecification
{
  private CursorSpecification rootCursorSpecification;

  public CursorManagerSpecification(Source root)
  {
    rootCursorSpecification = new CursorSpecification(root);
  }

  public CursorSpecification getRootCursorSpecification()
  {
    return rootCursorSpecification;
  }
}
