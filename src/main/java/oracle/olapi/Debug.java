/*
 * assert_ only prints a stack trace when the condition is false; it never throws.
 */
package oracle.olapi;

public class Debug
{
  public static void assert_(boolean condition)
  {
    if (!condition)
    {
      new Throwable("assertion failed").printStackTrace();
    }
  }
}
