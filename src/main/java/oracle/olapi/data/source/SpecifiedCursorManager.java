/*
 * Declares no methods, so callers cast to ExpressSpecifiedCursorManager to read its fields.
 */
package oracle.olapi.data.source;

public interface SpecifiedCursorManager
{
}
