/*
 * Stores a description, creation and end date strings, and five image strings, read and written
 * through plain accessors. Equality is decided only in equals, which ignores the description, the
 * dates and the other three image fields.
 */
package com.qualador.aihuishoulibrary.model;

public class TuanGouInfo
{
  private String description;
  private String dtCreated;
  private String endDate;
  private String imgBanner;
  private String imgMobile;
  private String imgWeixin;
  private String shareImg;
  
  // Equality only considers the mobile image and the share image.
  public boolean equals(Object other)
  {
    // The same object returns true before any field comparison.
    if (this == other)
    {
      return true;
    }
    if (other == null)
    {
      return false;
    }
    // getClass equality, unlike instanceof, makes a subclass instance unequal to a plain
    // TuanGouInfo even when the images match.
    if (getClass() != other.getClass())
    {
      return false;
    }
    TuanGouInfo info = (TuanGouInfo)other;
    // Two null mobile images match, and null against a value fails. Otherwise String.equals
    // decides, case-sensitively.
    if (this.imgMobile == null)
    {
      if (info.imgMobile != null) {
        return false;
      }
    }
    else if (!this.imgMobile.equals(info.imgMobile))
    {
      return false;
    }
    if (this.shareImg == null)
    {
      if (info.shareImg != null) {
        return false;
      }
    }
    else if (!this.shareImg.equals(info.shareImg))
    {
      return false;
    }
    // For example, two entries with imgMobile m and shareImg null but different descriptions reach
    // this line and are equal.
    return true;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getDtCreated()
  {
    return this.dtCreated;
  }
  
  public String getEndDate()
  {
    return this.endDate;
  }
  
  public String getImgBanner()
  {
    return this.imgBanner;
  }
  
  public String getImgMobile()
  {
    return this.imgMobile;
  }
  
  public String getImgWeixin()
  {
    return this.imgWeixin;
  }
  
  public String getShareImg()
  {
    return this.shareImg;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setDtCreated(String dtCreated)
  {
    this.dtCreated = dtCreated;
  }
  
  public void setEndDate(String endDate)
  {
    this.endDate = endDate;
  }
  
  public void setImgBanner(String imgBanner)
  {
    this.imgBanner = imgBanner;
  }
  
  public void setImgMobile(String imgMobile)
  {
    this.imgMobile = imgMobile;
  }
  
  public void setImgWeixin(String imgWeixin)
  {
    this.imgWeixin = imgWeixin;
  }
  
  public void setShareImg(String shareImg)
  {
    this.shareImg = shareImg;
  }
}
