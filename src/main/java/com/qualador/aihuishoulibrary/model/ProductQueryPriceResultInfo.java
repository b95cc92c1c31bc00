/*
 * Pairs an inquiry key with an int top quote value in a serializable holder.
 */
package com.qualador.aihuishoulibrary.model;

import java.io.Serializable;

public class ProductQueryPriceResultInfo implements Serializable
{
  private String inquirykey;
  private int topquotevalue;
  
  public String getInquirykey()
  {
    return this.inquirykey;
  }
  
  public int getTopquotevalue()
  {
    return this.topquotevalue;
  }
  
  public void setInquirykey(String inquirykey)
  {
    this.inquirykey = inquirykey;
  }
  
  public void setTopquotevalue(int topquotevalue)
  {
    this.topquotevalue = topquotevalue;
  }
  
  /**
   * With topquotevalue 500 and inquirykey k, the result is "topquotevalue = 500inquirykey = k",
   * with nothing between the two parts.
   */
  public String toString()
  {
    String str = "topquotevalue = " + this.topquotevalue;
    return str + "inquirykey = " + this.inquirykey;
  }
}
