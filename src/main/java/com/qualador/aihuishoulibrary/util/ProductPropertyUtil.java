/*
 * Searches a list of product properties for the price property value with a given id.
 */
package com.qualador.aihuishoulibrary.util;

import com.qualador.aihuishoulibrary.model.ProductProperty;
import com.qualador.aihuishoulibrary.model.ProductPropertyDetailItem;

import java.util.List;

public class ProductPropertyUtil {
    public static ProductPropertyDetailItem getProductPropertyDetailItemById(List<ProductProperty> productPropertyList, int id) {
        ProductPropertyDetailItem productPropertyDetailItem = null;
        if (null != productPropertyList) {
            for (ProductProperty productProperty : productPropertyList) {
                List<ProductPropertyDetailItem> pricePropertyValues = productProperty.getPricePropertyValues();

                if (null != pricePropertyValues) {
                    for (ProductPropertyDetailItem item : pricePropertyValues) {
                        // The first match in list order wins. A null property list or a null value
                        // list is skipped, and if nothing matches the method returns null.
                        if (id == item.getId()) {
                            productPropertyDetailItem = item;
                            break;
                        }
                    }
                    // Leaves the outer loop as soon as the inner search has found a match, so
                    // later properties are not scanned.
                    if (null != productPropertyDetailItem) {
                        break;
                    }
                }
            }
        }
        return productPropertyDetailItem;
    }
}
