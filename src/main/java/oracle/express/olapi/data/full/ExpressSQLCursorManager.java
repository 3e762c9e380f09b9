package oracle.express.olapi.data.full;

import oracle.express.idl.ExpressOlapiDataCursorModule.CursorManagerInterface;
import oracle.olapi.data.source.Source;

// A cursor manager for a Source's generated SQL: no specification and no inputs.
class ExpressSQLCursorManager extends ExpressSpecifiedCursorManager
{
  ExpressSQLCursorManager(Source source, CursorManagerInterface cursorManagerInterface,
                          long serverID, DefinitionManager definitionManager)
  {
    super(source, null, cursorManagerInterface, serverID, definitionManager, new Source[0]);
  }
}
