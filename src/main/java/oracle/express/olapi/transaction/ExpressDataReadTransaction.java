/*
 * A read transaction that records at most one definition manager, set when a manager is created
 * for it or handed over to it. It also keeps a list of registered update-aware participants;
 * registering the same participant twice adds it twice.
 */
package oracle.express.olapi.transaction;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.List;

import oracle.express.olapi.data.full.DefinitionManager;
import oracle.olapi.transaction.Transaction;

public class ExpressDataReadTransaction implements Transaction
{
  private DefinitionManager definitionManager = null;
  private List updateAwareParticipants = new ArrayList();

  public DefinitionManager getDefinitionManager()
  {
    return definitionManager;
  }

  public void setDefinitionManager(DefinitionManager definitionManager)
  {
    this.definitionManager = definitionManager;
  }

  public void registerUpdateAwareParticipant(DefinitionManager participant)
  {
    updateAwareParticipants.add(participant);
  }
}
