/*
 * Checks DefinitionManagerSince9202 against a server connection built for chosen version numbers.
 * It covers manager creation, single and batched cursor managers, generated SQL, the XML reader,
 * prepare, merging a child, and commit. Helpers bind each new manager to the shared transaction
 * field, create one cursor manager, or batch two: SALES with input TIME, and TIME with no inputs.
 * Each test loops over versions on both sides of a boundary, so that both server paths are
 * asserted.
 */
package oracle.express.olapi.data.full;

import static org.junit.Assert.*;

import java.io.StringReader;

import oracle.express.ExpressServerException;
import oracle.express.ObjectClosedException;
import oracle.express.idl.ExpressModule.ExpressException;
import oracle.express.idl.ExpressOlapiDataSourceModule.DefinitionManagerInterface;
import oracle.express.idl.ExpressServerStandIn;
import oracle.express.olapi.transaction.ExpressDataReadTransaction;
import oracle.olapi.data.source.CursorManagerSpecification;
import oracle.olapi.data.source.Source;
import oracle.olapi.data.source.SpecifiedCursorManager;

import org.junit.Test;

public class DefinitionManagerSince9202Test
{
  Source time = Example.source("TIME", new Source[0]);
  Source sales = Example.source("SALES", new Source[] {time});
  ExpressDataReadTransaction transaction = new ExpressDataReadTransaction();

  /**
   * Each call makes a fresh provider but binds to the same transaction field, so the latest
   * manager replaces the earlier one there.
   */
  DefinitionManagerSince9202 manager(int... version)
  {
    return new ExpressDataProvider(new ExpressServerStandIn(version)).createDefinitionManager(transaction);
  }

  long createOne(DefinitionManagerSince9202 m)
  {
    return m.getCursorManagerID(m.createCursorManagerInterface(
      new CursorManagerSpecification(sales), sales.getDefinition(), new Source[] {time}, 10));
  }

  ExpressSpecifiedCursorManager[] batch(DefinitionManagerSince9202 m)
  {
    SpecifiedCursorManager specified[] = m.createOLAPICursorManagers(new CursorManagerSpecification[]
      {new CursorManagerSpecification(sales), new CursorManagerSpecification(time)},
      new Source[][] {{time}, {}}, 10);
    return new ExpressSpecifiedCursorManager[] {(ExpressSpecifiedCursorManager)specified[0],
                                                (ExpressSpecifiedCursorManager)specified[1]};
  }

  @Test
  public void opensAManagerUnlessTheServerRefuses()
  {
    // The new manager must also be recorded on the transaction.
    assertSame(manager(10, 2), transaction.getDefinitionManager());
    ExpressDataReadTransaction refused = new ExpressDataReadTransaction();
    try
    {
      // The connection throws a checked ExpressException; the test expects the provider to surface
      // it as ExpressServerException.
      new ExpressDataProvider(new ExpressServerStandIn(new int[] {10, 2})
      {
        public DefinitionManagerInterface createDefinitionManager() throws ExpressException
        {
          throw new ExpressException();
        }
      }).createDefinitionManager(refused);
      fail();
    }
    catch (ExpressServerException ex)
    {
      // The failure happens before setDefinitionManager, so the transaction stays without a
      // manager.
      assertNull(refused.getDefinitionManager());
    }
  }

  @Test
  public void createsOneCursorManagerByStructureUpTo9204ThenByXML()
  {
    int versions[][] = {{9, 2, 0, 4}, {9, 2, 0, 5}};
    for (int ii = 0; ii < versions.length; ii++)
    {
      DefinitionManagerSince9202 m = manager(versions[ii]);
      // With this server, the first cursor manager's ID is expected to be the definition manager's
      // ID plus one.
      assertEquals(m.getDefinitionManagerID() + 1, createOne(m));
      assertEquals(ii == 1, m.getSourceConverter() instanceof SourceToXMLConverter);
    }
  }

  @Test
  public void batchReadsServerIDsAndFetchesRootOnlyBlocksOnlyWhereTheVersionAllows()
  {
    int versions[][] = {{9, 2, 0, 5}, {9, 2, 0, 6}, {10, 1, 0, 3}, {10, 1, 0, 4}};
    for (int ii = 0; ii < versions.length; ii++)
    {
      DefinitionManagerSince9202 m = manager(versions[ii]);
      ExpressSpecifiedCursorManager cms[] = batch(m);
      assertEquals(cms[1].cursorManagerInterface.getInternalID(), cms[1].serverID);
      // SALES takes TIME as input, so its block must stay null on every version.
      assertNull(cms[0].initialBlock);
      assertEquals(ii % 2 == 1, cms[1].initialBlock != null);
      // Both members of the batch must be registered with the manager.
      assertEquals(2, m.getOpenCursorManagers().size());
    }
  }

  @Test
  public void sqlCursorManagersHandBackTheirSQL()
  {
    String sql[] = new String[2];
    manager(10, 2).createSQLCursorManagers(new Source[] {sales, time}, 10, false, sql);
    // The statements must come back in the order of the Sources passed, SALES first and then TIME.
    assertEquals("SELECT * FROM SALES", sql[0]);
    assertEquals("SELECT * FROM TIME", sql[1]);
  }

  @Test
  public void readerRefusesABadOrShortDocument()
  {
    ServerXMLReader reader = new ServerXMLReader();
    reader.init();
    // The document is cut off, so the parse fails and gives false even with the right number of
    // slots.
    assertFalse(reader.readGeneratedSQLStatements(
      new StringReader("<GeneratedSQL><SQL ID=\"1\">"), null, new long[1]));
    // The document is well-formed, but one SQL element against two slots fails the count check.
    assertFalse(reader.readGeneratedSQLStatements(
      new StringReader("<GeneratedSQL><SQL ID=\"1\"/></GeneratedSQL>"), null, new long[2]));
  }

  @Test
  public void preparesOnBothPaths() throws Exception
  {
    int versions[][] = {{9, 2, 0, 4}, {10, 2}};
    for (int ii = 0; ii < versions.length; ii++)
    {
      DefinitionManagerSince9202 m = manager(versions[ii]);
      createOne(m);
      assertTrue(m.localPrepare());
    }
  }

  @Test
  public void mergesAChildThenRefusesAClosedOne() throws Exception
  {
    DefinitionManagerSince9202 parent = manager(10, 2);
    ExpressDataReadTransaction childTransaction = new ExpressDataReadTransaction();
    DefinitionManagerSince9202 child =
      parent.getExpressDataProvider().createDefinitionManager(childTransaction);
    createOne(child);
    parent.prepare(childTransaction);
    // The parent made no cursor managers itself, so after the merge its converter holds exactly
    // the child's one tree.
    assertEquals(1, parent.getSourceConverter().getInputSourceCountArray().length);
    assertTrue(parent.localPrepare());
    // The child ends without a successor; preparing with its transaction again must throw
    // ExpressNotCommittableException.
    child.commit(null);
    try
    {
      parent.prepare(childTransaction);
      fail();
    }
    catch (ExpressNotCommittableException ex)
    {
    }
    // Closing the server handle directly: the next prepare is expected to mark the parent closed
    // instead of throwing.
    parent._getDefinitionManagerInterface().close();
    parent.prepare(childTransaction);
    assertFalse(parent.isOpen());
  }

  @Test
  public void commitHandsOverOrCloses()
  {
    DefinitionManagerSince9202 m = manager(10, 2);
    ExpressSpecifiedCursorManager cms[] = batch(m);
    ExpressDataReadTransaction next = new ExpressDataReadTransaction();
    // A transaction with no manager takes m over: the two must link to each other, and the first
    // batch member must be closed.
    m.commit(next);
    assertSame(m, next.getDefinitionManager());
    assertSame(next, m.getTransaction());
    assertFalse(cms[0].open);
    // transaction still records m as its manager, so this commit is expected to close m rather
    // than hand it over; createOne must then fail with ObjectClosedException.
    m.commit(transaction);
    assertFalse(m.isOpen());
    try
    {
      createOne(m);
      fail();
    }
    catch (ObjectClosedException ex)
    {
    }
  }
}
