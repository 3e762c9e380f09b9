package oracle.express.olapi.data;

import oracle.express.idl.ExpressOlapiDataCursorModule.CursorBlockStruct;
import oracle.express.idl.ExpressOlapiDataCursorModule.CursorValueUnion;

// A block of cursor values and the input values it was fetched for.
public class CursorBlock
{
  private CursorBlockStruct block;
  private CursorValueUnion inputValues[];

  public CursorBlock(CursorBlockStruct block, CursorValueUnion inputValues[])
  {
    this.block = block;
    this.inputValues = inputValues;
  }
}
