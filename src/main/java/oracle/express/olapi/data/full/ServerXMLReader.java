/*
 * Parses the server's generated-SQL XML with SAX. It stores each SQL element's ID in serverIDs
 * and, when a string array is given, its text in the slot with the same index. init must run first
 * to create the parser; if creation fails, only an assertion trace is printed. The parser then
 * stays null, and the resulting NullPointerException makes every read return false. A read returns
 * true only when the document parses and holds exactly as many SQL elements as serverIDs has
 * slots.
 */
package oracle.express.olapi.data.full;

import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.olapi.Debug;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Reads the server's generated SQL document: <GeneratedSQL><SQL ID="7">text</SQL>...</GeneratedSQL>
class ServerXMLReader
{
  private SAXParser parser = null;

  void init()
  {
    try
    {
      parser = SAXParserFactory.newInstance().newSAXParser();
    }
    catch (Exception ex)
    {
      Debug.assert_(false);
    }
  }

  boolean readGeneratedSQLStatements(Reader reader, final String sqlOrNull[],
                                     final long serverIDs[])
  {
    // A one-element array lets the anonymous handler update the count; the count is also the index
    // of the next free slot.
    final int count[] = {0};
    DefaultHandler handler = new DefaultHandler()
    {
      private StringBuffer text = null;

      public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
      {
        if ("SQL".equals(qName))
        {
          // One SQL element too many fails the parse here and returns false, instead of writing
          // past the array.
          if (count[0] == serverIDs.length)
          {
            throw new SAXException("too many SQL statements");
          }
          // A missing or non-numeric ID throws NumberFormatException, which also ends the parse
          // with false.
          serverIDs[count[0]] = Long.parseLong(attributes.getValue("ID"));
          text = new StringBuffer();
        }
      }

      public void characters(char ch[], int start, int length)
      {
        // Text outside SQL elements, such as whitespace between them, is dropped because text is
        // null there. The parser may deliver one element's text in several pieces, so the pieces
        // are appended.
        if (text != null)
        {
          text.append(ch, start, length);
        }
      }

      public void endElement(String uri, String localName, String qName)
      {
        if ("SQL".equals(qName))
        {
          if (sqlOrNull != null)
          {
            sqlOrNull[count[0]] = text.toString();
          }
          // Counted even when no SQL array is given, so the final length check works either way.
          count[0]++;
          text = null;
        }
      }
    };
    try
    {
      parser.parse(new InputSource(reader), handler);
    }
    catch (Exception ex)
    {
      return false;
    }
    // A well-formed but short document fails here: one SQL element against two slots gives 1 != 2,
    // so false.
    return count[0] == serverIDs.length;
  }
}
