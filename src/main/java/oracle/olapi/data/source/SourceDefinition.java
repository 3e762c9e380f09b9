package oracle.olapi.data.source;

// A named Source and the Sources it is built on.
public class SourceDefinition
{
  private String name;
  private Source sources[];

  public SourceDefinition(String name, Source sources[])
  {
    this.name = name;
    this.sources = sources;
  }

  public String getName()
  {
    return name;
  }

  public Source[] getSources()
  {
    return sources;
  }
}
