/*
 * Describes a recycle order: address, owner and contact details, pickup, payment, source and agent
 * types, pay amount, status and a creation time. The numeric fields are boxed Integers, so each
 * may be null and must be checked before unboxing. equals and hashCode each pass all eleven fields
 * through helper chains in one shared order, and toString delegates to a helper. The class does
 * not implement Serializable.
 */
package com.qualador.aihuishoulibrary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.a.a.a.a_2;
import org.apache.a.a.a.b_2;
import org.apache.a.a.a.d_2;

public class RecycleOrder
{
  
  @Expose
  @SerializedName("addressId")
  private String addressId;
  
  @Expose
  @SerializedName("agentType")
  private Integer agentType;
  
  @Expose
  @SerializedName("contactName")
  private String contactName;
  
  @Expose
  @SerializedName("contactPhone")
  private String contactPhone;
  private String createDt;
  
  @Expose
  @SerializedName("ownerId")
  private String ownerId;
  
  @Expose
  @SerializedName("payAmount")
  private Integer payAmount;
  
  @Expose
  @SerializedName("paymentType")
  private Integer paymentType;
  
  @Expose
  @SerializedName("pickupType")
  private Integer pickupType;
  
  @Expose
  @SerializedName("sourceType")
  private Integer sourceType;
  
  @Expose
  @SerializedName("status")
  private String status;
  
  public boolean equals(Object other)
  {
    boolean result;
    // The same reference returns true without comparing fields.
    if (other == this)
    {
      result = true;
      return result;
    }
    // Rejects null and objects that are not RecycleOrder; a subclass instance still passes.
    if (!(other instanceof RecycleOrder))
    {
      result = false;
      return result;
    }
    
    RecycleOrder order = (RecycleOrder)other;
    // Pairs every field with the other order's, including createDt. Two orders that differ only in
    // creation time are therefore compared on that field too.
    a_2 equalsBuilder = new a_2().a(this.addressId, order.addressId).a(this.agentType, order.agentType).a(this.contactName, order.contactName).a(this.contactPhone, order.contactPhone).a(this.createDt, order.createDt).a(this.ownerId, order.ownerId).a(this.payAmount, order.payAmount).a(this.paymentType, order.paymentType).a(this.pickupType, order.pickupType).a(this.sourceType, order.sourceType).a(this.status, order.status);
    return equalsBuilder.a();
  }
  
  public String getAddressId()
  {
    return this.addressId;
  }
  
  public Integer getAgentType()
  {
    return this.agentType;
  }
  
  public String getContactName()
  {
    return this.contactName;
  }
  
  public String getContactPhone()
  {
    return this.contactPhone;
  }
  
  public String getCreateDt()
  {
    return this.createDt;
  }
  
  public String getOwnerId()
  {
    return this.ownerId;
  }
  
  public Integer getPayAmount()
  {
    return this.payAmount;
  }
  
  public Integer getPaymentType()
  {
    return this.paymentType;
  }
  
  public Integer getPickupType()
  {
    return this.pickupType;
  }
  
  public Integer getSourceType()
  {
    return this.sourceType;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public int hashCode()
  {
    // Follows the same eleven-field order as equals; any field added to one method must be added
    // to the other.
    return new b_2().a(this.addressId).a(this.agentType).a(this.contactName).a(this.contactPhone).a(this.createDt).a(this.ownerId).a(this.payAmount).a(this.paymentType).a(this.pickupType).a(this.sourceType).a(this.status).a();
  }
  
  public void setAddressId(String addressId)
  {
    this.addressId = addressId;
  }
  
  public void setAgentType(Integer agentType)
  {
    this.agentType = agentType;
  }
  
  public void setContactName(String contactName)
  {
    this.contactName = contactName;
  }
  
  public void setContactPhone(String contactPhone)
  {
    this.contactPhone = contactPhone;
  }
  
  public void setCreateDt(String createDt)
  {
    this.createDt = createDt;
  }
  
  public void setOwnerId(String ownerId)
  {
    this.ownerId = ownerId;
  }
  
  public void setPayAmount(Integer payAmount)
  {
    this.payAmount = payAmount;
  }
  
  public void setPaymentType(Integer paymentType)
  {
    this.paymentType = paymentType;
  }
  
  public void setPickupType(Integer pickupType)
  {
    this.pickupType = pickupType;
  }
  
  public void setSourceType(Integer sourceType)
  {
    this.sourceType = sourceType;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public String toString()
  {
    // The text comes from d_2.c, which receives this order.
    return d_2.c(this);
  }
}
