/*
 * A cursor manager as this layer tracks it. It holds the server handle, its server ID, an open
 * flag cleared by _closed, and an optional block kept by prepareForOpenCursor. The fields are
 * package-visible and are read directly by callers such as Example and the tests.
 */
package oracle.express.olapi.data.full;

import oracle.express.idl.ExpressOlapiDataCursorModule.CursorManagerInterface;
import oracle.express.olapi.data.CursorBlock;
import oracle.olapi.data.cursor.CursorInput;
import oracle.olapi.data.source.CursorManagerSpecification;
import oracle.olapi.data.source.Source;
import oracle.olapi.data.source.SpecifiedCursorManager;

class ExpressSpecifiedCursorManager implements SpecifiedCursorManager
{
  CursorManagerInterface cursorManagerInterface;
  long serverID;
  boolean open = true;
  /**
   * Null until prepareForOpenCursor runs; each call replaces the previous block.
   */
  CursorBlock initialBlock = null;

  ExpressSpecifiedCursorManager(Source source, CursorManagerSpecification specification,
                                CursorManagerInterface cursorManagerInterface, long serverID,
                                DefinitionManager definitionManager, Source inputs[])
  {
    this.cursorManagerInterface = cursorManagerInterface;
    this.serverID = serverID;
  }

  void _closed()
  {
    open = false;
  }

  // The block is kept for the first cursor opened.
  void prepareForOpenCursor(CursorInput inputs[], CursorBlock block)
  {
    initialBlock = block;
  }
}
