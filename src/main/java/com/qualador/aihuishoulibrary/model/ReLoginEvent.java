/*
 * Carries a single string code, package-visible and null until set.
 */
package com.qualador.aihuishoulibrary.model;

public class ReLoginEvent
{
  String code;
  
  public String getCode()
  {
    return this.code;
  }
  
  public void setCode(String code)
  {
    this.code = code;
  }
}
