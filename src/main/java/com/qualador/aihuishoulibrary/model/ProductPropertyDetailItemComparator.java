/*
 * Raw Comparator that casts both arguments to ProductPropertyDetailItem, so mixed or null elements
 * throw.
 */
package com.qualador.aihuishoulibrary.model;

import java.util.Comparator;

/*
  Orders property detail items ascending by their order value.
 */
public class ProductPropertyDetailItemComparator implements Comparator
{
  public int compare(Object first, Object second)
  {
    ProductPropertyDetailItem firstItem = (ProductPropertyDetailItem)first;
    ProductPropertyDetailItem secondItem = (ProductPropertyDetailItem)second;
    
    // Compares with > and < rather than subtracting, so Integer.MIN_VALUE against 1 cannot
    // overflow. Equal orders give 0, which a stable sort keeps in input order.
    return firstItem.getOrder() > secondItem.getOrder() ? 1 : firstItem.getOrder() < secondItem.getOrder() ? -1 : 0;
  }
}
