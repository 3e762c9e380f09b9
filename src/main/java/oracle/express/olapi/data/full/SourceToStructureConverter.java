/*
 * Reads the stored batch in the server's structure form: one DefinitionUnionAdapter per stored
 * definition, and for each input the index of the tree it belongs to.
 */
package oracle.express.olapi.data.full;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.List;

import oracle.olapi.data.source.SourceDefinition;

class SourceToStructureConverter extends SourceConverter
{
  List getDefinitionUnionList()
  {
    List unions = new ArrayList();
    for (int ii = 0; ii < definitions.size(); ii++)
    {
      unions.add(new DefinitionUnionAdapter((SourceDefinition)definitions.get(ii)));
    }
    return unions;
  }

  // For each input, the index of the tree it belongs to.
  int[] getInputSourceIndexArray()
  {
    int counts[] = getInputSourceCountArray();
    int total = 0;
    for (int ii = 0; ii < counts.length; ii++)
    {
      total += counts[ii];
    }
    int indices[] = new int[total];
    int next = 0;
    for (int ii = 0; ii < counts.length; ii++)
    {
      for (int jj = 0; jj < counts[ii]; jj++)
      {
        // For example, counts [2, 0, 1] give [0, 0, 2]; a tree with no inputs adds no index.
        indices[next++] = ii;
      }
    }
    return indices;
  }
}
