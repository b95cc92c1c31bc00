/*
 * Names one server configuration entry and holds its list of server URL infos. equals, hashCode
 * and toString are built from helper chains over both fields.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

public class ServerConfig
{
  
  @Expose
  @SerializedName("name")
  private String name;
  
  /**
   * Starts as an empty list and only becomes null through setValue(null). getValue returns this
   * same list, so a caller's edits change the config and its equality and hash.
   */
  @Expose
  @SerializedName("value")
  private List<ServerUrlInfo> value = new ArrayList();
  
  public boolean equals(Object other)
  {
    boolean result;
    if (other == this)
    {
      result = true;
      return result;
    }
    if (!(other instanceof ServerConfig))
    {
      result = false;
      return result;
    }
    
    ServerConfig config = (ServerConfig)other;
    // Pairs the name and the value list with the other config's and takes the chain's final
    // result.
    a_2 equalsBuilder = new a_2().a(this.name, config.name).a(this.value, config.value);
    return equalsBuilder.a();
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public List<ServerUrlInfo> getValue()
  {
    return this.value;
  }
  
  public int hashCode()
  {
    return new b_2().a(this.name).a(this.value).a();
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setValue(List<ServerUrlInfo> value)
  {
    this.value = value;
  }
  
  public String toString()
  {
    return d_2.c(this);
  }
}
