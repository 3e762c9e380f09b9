/*
 * Builds a provider for the server version given on the command line (10.2 by default) and walks
 * one definition manager through a sequence of steps. The steps are: one cursor manager, a batch
 * of two, a SQL batch, local prepare, merging a child manager, and three kinds of commit. The
 * batch and SQL steps catch RuntimeException, so a refusing server version prints the exception
 * class and the run goes on. Each step prints IDs or flags to standard output.
 */
package oracle.express.olapi.data.full;

import com.sun.java.util.collections.Iterator;

import oracle.express.idl.ExpressServerStandIn;
import oracle.express.olapi.transaction.ExpressDataReadTransaction;
import oracle.olapi.data.cursor.SourceType;
import oracle.olapi.data.source.CursorManagerSpecification;
import oracle.olapi.data.source.Source;
import oracle.olapi.data.source.SourceDefinition;
import oracle.olapi.data.source.SpecifiedCursorManager;

// The start: runs each job against the server stand-in. Arguments: the server version's parts.
public class Example
{
  /**
   * Also used by the tests; every Source gets type identifier 1, and the given sources become its
   * definition's children.
   */
  static Source source(String name, Source sources[])
  {
    return new Source(new SourceDefinition(name, sources), new SourceType((short)1));
  }

  public static void main(String args[]) throws Exception
  {
    // Any arguments replace the default entirely, e.g. "9 2 0 5" gives {9, 2, 0, 5}; a non-number
    // throws NumberFormatException.
    int version[] = {10, 2};
    if (args.length > 0)
    {
      version = new int[args.length];
      for (int ii = 0; ii < args.length; ii++)
      {
        version[ii] = Integer.parseInt(args[ii]);
      }
    }
    ExpressDataProvider provider = new ExpressDataProvider(new ExpressServerStandIn(version));
    ExpressDataReadTransaction transaction = new ExpressDataReadTransaction();
    // Besides constructing the manager, this records it on the transaction and in the provider's
    // open list.
    DefinitionManagerSince9202 manager = provider.createDefinitionManager(transaction);
    System.out.println("definition manager " + manager.getDefinitionManagerID());

    Source time = source("TIME", new Source[0]);
    Source sales = source("SALES", new Source[] {time});
    Source units = source("UNITS", new Source[] {time});
    CursorManagerSpecification salesSpec = new CursorManagerSpecification(sales);
    System.out.println("cursor manager " + manager.getCursorManagerID(
      manager.createCursorManagerInterface(salesSpec, sales.getDefinition(), new Source[] {time}, 100)));
    try
    {
      // The two input lists are matched to the specifications by position: SALES takes TIME as
      // input and UNITS takes none.
      SpecifiedCursorManager specified[] = manager.createOLAPICursorManagers(
        new CursorManagerSpecification[] {salesSpec, new CursorManagerSpecification(units)},
        new Source[][] {{time}, {}}, 100);
      for (int ii = 0; ii < specified.length; ii++)
      {
        ExpressSpecifiedCursorManager cm = (ExpressSpecifiedCursorManager)specified[ii];
        System.out.println("cursor manager " + cm.serverID + ", initial block: "
                           + (cm.initialBlock != null));
      }
    }
    catch (RuntimeException ex)
    {
      System.out.println("batch refused: " + ex.getClass().getName());
    }
    try
    {
      // One slot per Source passed below, in the same order.
      String sql[] = new String[2];
      manager.createSQLCursorManagers(new Source[] {sales, units}, 100, false, sql);
      System.out.println("SQL batch: " + sql[0] + "; " + sql[1]);
    }
    catch (RuntimeException ex)
    {
      System.out.println("SQL batch refused: " + ex.getClass().getName());
    }
    System.out.println("prepare: " + manager.localPrepare());

    // A second transaction with its own manager, whose definitions prepare(child) then merges into
    // manager.
    ExpressDataReadTransaction child = new ExpressDataReadTransaction();
    DefinitionManagerSince9202 childManager = provider.createDefinitionManager(child);
    childManager.createCursorManagerInterface(new CursorManagerSpecification(units),
                                              units.getDefinition(), new Source[] {time}, 100);
    manager.prepare(child);
    System.out.println("merged child " + childManager.getDefinitionManagerID()
                       + ", prepare of both: " + manager.localPrepare());

    // The transaction already records manager, so this commit is not a hand-over; the printed flag
    // shows what it did to the child.
    childManager.commit(transaction);
    System.out.println("child committed where a manager is, open: " + childManager.isOpen());
    ExpressDataReadTransaction next = new ExpressDataReadTransaction();
    // next has no manager yet, so it takes manager over; the printed comparison and open count
    // show the effect.
    manager.commit(next);
    int stillOpen = 0;
    // Counts entries still flagged open; the list also holds closed ones, because entries are
    // never removed.
    for (Iterator iter = manager.getOpenCursorManagers().iterator(); iter.hasNext();)
    {
      stillOpen += ((ExpressSpecifiedCursorManager)iter.next()).open ? 1 : 0;
    }
    System.out.println("taken over by a new transaction: " + (next.getDefinitionManager() == manager)
                       + ", cursor managers still open: " + stillOpen);
    // Ends the manager with no successor transaction; the printed flag shows whether it stayed
    // open.
    manager.commit(null);
    System.out.println("committed with no transaction, open: " + manager.isOpen());
  }
}
