/* Stand-in for the JDK 1.1 collections package: hands on to java.util. */
package com.sun.java.util.collections;

public class ArrayList extends java.util.ArrayList implements List
{
  public Iterator iterator()
  {
    final java.util.Iterator iter = super.iterator();
    return new Iterator()
    {
      public boolean hasNext()
      {
        return iter.hasNext();
      }

      public Object next()
      {
        return iter.next();
      }
    };
  }
}
