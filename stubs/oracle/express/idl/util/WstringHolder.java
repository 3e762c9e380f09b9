/* Stand-in for the analytic server's IDL types: plain Java, no ORB. */
package oracle.express.idl.util;

public final class WstringHolder
{
  public String value;
}
