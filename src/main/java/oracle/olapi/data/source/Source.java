/*
 * Pairs a SourceDefinition with its SourceType, both fixed at construction; converters read the
 * definition to build trees and the type to describe inputs.
 */
package oracle.olapi.data.source;

import oracle.olapi.data.cursor.SourceType;

public class Source
{
  private SourceDefinition definition;
  private SourceType type;

  public Source(SourceDefinition definition, SourceType type)
  {
    this.definition = definition;
    this.type = type;
  }

  public SourceDefinition getDefinition()
  {
    return definition;
  }

  public SourceType getType()
  {
    return type;
  }
}
