/*
 * Plain mutable name and value pair with public fields and matching accessors.
 */
package app.report.meta;

public class ReportMeta
{
  public String name;
  public String value;
  
  public String getValue()
  {
    return this.value;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setValue(String paramString)
  {
    this.value = paramString;
  }
  
  public void setName(String paramString)
  {
    this.name = paramString;
  }

}
