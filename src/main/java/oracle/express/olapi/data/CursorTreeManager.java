/*
 * Turns cursor inputs into server value unions, one per input and in the same order. An empty
 * array gives an empty result, and a null array throws NullPointerException at inputs.length.
 */
package oracle.express.olapi.data;

import oracle.express.idl.ExpressOlapiDataCursorModule.CursorValueUnion;
import oracle.olapi.data.cursor.CursorInput;

public class CursorTreeManager
{
  public static CursorValueUnion[] getCursorInputValues(CursorInput inputs[])
  {
    CursorValueUnion values[] = new CursorValueUnion[inputs.length];
    for (int ii = 0; ii < inputs.length; ii++)
    {
      values[ii] = new CursorValueUnion(inputs[ii].getValue());
    }
    return values;
  }
}
