package oracle.olapi.data.cursor;

// The value given to an input Source when a cursor is opened.
public class CursorInput
{
  private Object value;

  public CursorInput(Object value)
  {
    this.value = value;
  }

  public Object getValue()
  {
    return value;
  }
}
