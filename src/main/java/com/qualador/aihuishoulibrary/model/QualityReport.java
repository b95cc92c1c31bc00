/*
 * Holds the identifying fields of a quality report as strings mapped to matching JSON keys: brand,
 * category and product ids, inquiry key, price property unit, product image and name. equals and
 * hashCode each pass all seven fields through a chain of helper calls, and toString hands the
 * whole object to a helper. Both methods list the same fields, so a field added to the class must
 * be added to both to take part in equality.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

public class QualityReport implements Serializable
{
  @Expose
  @SerializedName("brandId")
  private String brandId;
  
  @Expose
  @SerializedName("categoryId")
  private String categoryId;
  
  @Expose
  @SerializedName("inquiryKey")
  private String inquiryKey;
  
  @Expose
  @SerializedName("pricePropertyUnit")
  private String pricePropertyUnit;
  
  @Expose
  @SerializedName("productId")
  private String productId;
  
  @Expose
  @SerializedName("productImage")
  private String productImage;
  
  @Expose
  @SerializedName("productName")
  private String productName;
  
  public boolean equals(Object other)
  {
    boolean result;
    // The same reference returns true at once, before any field is read.
    if (other == this)
    {
      result = true;
      return result;
    }
    // instanceof is false for null, so null gives false; a subclass instance still passes this
    // check.
    if (!(other instanceof QualityReport))
    {
      result = false;
      return result;
    }
    
    QualityReport report = (QualityReport)other;
    // Each field is paired with the other report's counterpart, and the chain's final a() call
    // supplies the result.
    a_2 equalsBuilder = new a_2().a(this.brandId, report.brandId).a(this.categoryId, report.categoryId).a(this.inquiryKey, report.inquiryKey).a(this.pricePropertyUnit, report.pricePropertyUnit).a(this.productId, report.productId).a(this.productImage, report.productImage).a(this.productName, report.productName);
    return equalsBuilder.a();
  }
  
  public String getBrandId()
  {
    return this.brandId;
  }
  
  public String getCategoryId()
  {
    return this.categoryId;
  }
  
  public String getInquiryKey()
  {
    return this.inquiryKey;
  }
  
  public String getPricePropertyUnit()
  {
    return this.pricePropertyUnit;
  }
  
  public String getProductId()
  {
    return this.productId;
  }
  
  public String getProductImage()
  {
    return this.productImage;
  }
  
  public String getProductName()
  {
    return this.productName;
  }
  
  public int hashCode()
  {
    // Lists the same seven fields, in the same order, as equals; changing one list without the
    // other breaks their agreement.
    return new b_2().a(this.brandId).a(this.categoryId).a(this.inquiryKey).a(this.pricePropertyUnit).a(this.productId).a(this.productImage).a(this.productName).a();
  }
  
  public void setBrandId(String brandId)
  {
    this.brandId = brandId;
  }
  
  public void setCategoryId(String categoryId)
  {
    this.categoryId = categoryId;
  }
  
  public void setInquiryKey(String inquiryKey)
  {
    this.inquiryKey = inquiryKey;
  }
  
  public void setPricePropertyUnit(String pricePropertyUnit)
  {
    this.pricePropertyUnit = pricePropertyUnit;
  }
  
  public void setProductId(String productId)
  {
    this.productId = productId;
  }
  
  public void setProductImage(String productImage)
  {
    this.productImage = productImage;
  }
  
  public void setProductName(String productName)
  {
    this.productName = productName;
  }
  
  public String toString()
  {
    // The text comes entirely from d_2.c, which receives this report.
    return d_2.c(this);
  }
}
