/*
 * Declares no methods; ExpressDataReadTransaction implements it and adds the definition-manager
 * link.
 */
package oracle.olapi.transaction;

public interface Transaction
{
}
