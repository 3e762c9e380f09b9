/*
 * Copies a SourceDefinition tree into nested DefinitionPost92Union values once, at construction,
 * keeping each node's name and child order. For example, SALES built on TIME gives a SALES union
 * with one child TIME that has no children. SourceToStructureConverter builds one of these per
 * stored definition.
 */
package oracle.express.olapi.data.full;

import oracle.express.idl.ExpressOlapiDataSourceModule.DefinitionPost92Union;
import oracle.olapi.data.source.Source;
import oracle.olapi.data.source.SourceDefinition;

// A definition tree in the server's structure form.
class DefinitionUnionAdapter
{
  private DefinitionPost92Union union;

  DefinitionUnionAdapter(SourceDefinition definition)
  {
    union = toUnion(definition);
  }

  private static DefinitionPost92Union toUnion(SourceDefinition definition)
  {
    Source sources[] = definition.getSources();
    DefinitionPost92Union unions[] = new DefinitionPost92Union[sources.length];
    for (int ii = 0; ii < sources.length; ii++)
    {
      unions[ii] = toUnion(sources[ii].getDefinition());
    }
    return new DefinitionPost92Union(definition.getName(), unions);
  }

  DefinitionPost92Union getDefinitionPost92Union()
  {
    return union;
  }
}
