/*
 * Carries one recycler's offer: several integer prices, a quoter number, the recycler's name, an
 * expiry string and a long id, all behind plain getters and setters. It does not override equals
 * or hashCode, so two instances compare by identity.
 */
package com.qualador.aihuishoulibrary.model;

import java.io.Serializable;

public class RecycleVendorInfo implements Serializable
{
  /**
   * Prices are primitive ints, so an unset price reads as 0. A missing price cannot be told apart
   * from a zero one.
   */
  private int amendprice;
  private String expireddt;
  private long id;
  private int quoter;
  private int quoterprice;
  private String recyclername;
  private int standardprice;
  private int userprice;
  
  public int getAmendprice()
  {
    return this.amendprice;
  }
  
  public String getExpireddt()
  {
    return this.expireddt;
  }
  
  public long getId()
  {
    return this.id;
  }
  
  public int getQuoter()
  {
    return this.quoter;
  }
  
  public int getQuoterprice()
  {
    return this.quoterprice;
  }
  
  public String getRecyclername()
  {
    return this.recyclername;
  }
  
  public int getStandardprice()
  {
    return this.standardprice;
  }
  
  public int getUserprice()
  {
    return this.userprice;
  }
  
  public void setAmendprice(int amendprice)
  {
    this.amendprice = amendprice;
  }
  
  public void setExpireddt(String expireddt)
  {
    this.expireddt = expireddt;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  public void setQuoter(int quoter)
  {
    this.quoter = quoter;
  }
  
  public void setQuoterprice(int quoterprice)
  {
    this.quoterprice = quoterprice;
  }
  
  public void setRecyclername(String recyclername)
  {
    this.recyclername = recyclername;
  }
  
  public void setStandardprice(int standardprice)
  {
    this.standardprice = standardprice;
  }
  
  public void setUserprice(int userprice)
  {
    this.userprice = userprice;
  }
  
  /**
   * Prints amendprice, expireddt, quoterprice, standardprice, userprice, id and recyclername in
   * that order; quoter is not printed.
   */
  public String toString()
  {
    String str1 = "amendprice = " + this.amendprice;
    String str2 = str1 + ", expireddt = " + this.expireddt;
    String str3 = str2 + ", quoterprice = " + this.quoterprice;
    String str4 = str3 + ", standardprice = " + this.standardprice;
    String str5 = str4 + ", userprice = " + this.userprice;
    String str6 = str5 + ", id = " + this.id;
    return str6 + ", recyclername = " + this.recyclername;
  }
}
