/*
 * Sets the CreateCursorManager element that createXMLString appends, e.g. ChunkHint="100"
 * GenerateSQL="false" Optimize="true"; each call replaces the previous one.
 */
package oracle.express.olapi.data.full;

class SourceToXMLConverter extends SourceConverter
{
  void convertParametersForCreateCursorManager(boolean flag, long chunkHint, boolean generateSQL,
                                               boolean optimize)
  {
    parameters = "<CreateCursorManager ChunkHint=\"" + chunkHint + "\" GenerateSQL=\"" + generateSQL
      + "\" Optimize=\"" + optimize + "\"/>";
  }
}
