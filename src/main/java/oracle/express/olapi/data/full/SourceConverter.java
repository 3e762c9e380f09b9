/*
 * Keeps three parallel lists with one entry per converted tree and reads them out either as an XML
 * string or as flat arrays for the server calls. convertDefinitionTree adds an entry to all three
 * lists at once, reset clears all three, and mergeChildTransactionOnCommit copies all three onto a
 * parent. Because every method touches the three lists together, index i refers to the same tree
 * in each.
 */
package oracle.express.olapi.data.full;

import com.sun.java.util.collections.ArrayList;

import oracle.express.idl.ExpressModule.ConnectionInterface;
import oracle.olapi.data.cursor.SourceType;
import oracle.olapi.data.source.Source;
import oracle.olapi.data.source.SourceDefinition;
import oracle.olapi.transaction.Transaction;

// Holds a batch of definition trees, each with its input Sources and cursor manager ID.
abstract class SourceConverter
{
  ArrayList definitions = new ArrayList();
  ArrayList inputs = new ArrayList();
  ArrayList cursorManagerIDs = new ArrayList();
  /**
   * Appended after the last Definition by createXMLString; stays empty unless a subclass sets it.
   */
  String parameters = "";

  /**
   * Clears the lists and the parameters so that one converter can serve successive batches.
   */
  void reset(Transaction transaction)
  {
    definitions.clear();
    inputs.clear();
    cursorManagerIDs.clear();
    parameters = "";
  }

  /**
   * Only reserves room for roots.length entries in each list; nothing is added.
   */
  void preallocate(Object roots[], Object inputs[], boolean flag)
  {
    definitions.ensureCapacity(roots.length);
    this.inputs.ensureCapacity(roots.length);
    cursorManagerIDs.ensureCapacity(roots.length);
  }

  void convertDefinitionTree(SourceDefinition definition, Source inputs[], boolean flag,
                             long cursorManagerID, boolean flag2)
  {
    definitions.add(definition);
    this.inputs.add(inputs);
    cursorManagerIDs.add(new Long(cursorManagerID));
  }

  /**
   * Appends this converter's entries after the parent's, keeping their order; this converter keeps
   * its own entries.
   */
  void mergeChildTransactionOnCommit(SourceConverter parent)
  {
    parent.definitions.addAll(definitions);
    parent.inputs.addAll(inputs);
    parent.cursorManagerIDs.addAll(cursorManagerIDs);
  }

  String createXMLString(ConnectionInterface connection)
  {
    StringBuffer xml = new StringBuffer("<Definitions>");
    for (int ii = 0; ii < definitions.size(); ii++)
    {
      // For example, SALES built on TIME, with input TIME and ID 7, gives <Definition
      // CursorManager="7"><Source Name="SALES"><Source Name="TIME"></Source></Source><Input
      // Name="TIME"/></Definition>.
      xml.append("<Definition CursorManager=\"" + cursorManagerIDs.get(ii) + "\">");
      appendSource(xml, (SourceDefinition)definitions.get(ii));
      Source tree[] = (Source[])inputs.get(ii);
      for (int jj = 0; jj < tree.length; jj++)
      {
        xml.append("<Input Name=\"" + tree[jj].getDefinition().getName() + "\"/>");
      }
      xml.append("</Definition>");
    }
    // parameters goes just before the closing tag; with no entries the result is <Definitions>
    // followed by parameters and </Definitions>.
    return xml.append(parameters + "</Definitions>").toString();
  }

  private static void appendSource(StringBuffer xml, SourceDefinition definition)
  {
    xml.append("<Source Name=\"" + definition.getName() + "\">");
    Source sources[] = definition.getSources();
    for (int ii = 0; ii < sources.length; ii++)
    {
      appendSource(xml, sources[ii].getDefinition());
    }
    xml.append("</Source>");
  }

  /**
   * Flattens the input types of all trees in tree order. getInputSourceCountArray tells how many
   * belong to each tree: inputs {TIME} and {} give one type and the counts [1, 0].
   */
  SourceType[] getInputSourceTypeArray()
  {
    ArrayList types = new ArrayList();
    for (int ii = 0; ii < inputs.size(); ii++)
    {
      Source tree[] = (Source[])inputs.get(ii);
      for (int jj = 0; jj < tree.length; jj++)
      {
        types.add(tree[jj].getType());
      }
    }
    return (SourceType[])types.toArray(new SourceType[types.size()]);
  }

  int[] getInputSourceCountArray()
  {
    int counts[] = new int[inputs.size()];
    for (int ii = 0; ii < counts.length; ii++)
    {
      counts[ii] = ((Source[])inputs.get(ii)).length;
    }
    return counts;
  }

  long[] getCursorManagerIDArray()
  {
    long ids[] = new long[cursorManagerIDs.size()];
    for (int ii = 0; ii < ids.length; ii++)
    {
      ids[ii] = ((Long)cursorManagerIDs.get(ii)).longValue();
    }
    return ids;
  }
}
