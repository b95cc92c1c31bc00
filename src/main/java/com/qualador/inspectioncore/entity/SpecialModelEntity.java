/*
 * A plain holder for three Integer lists (product ids, property names, property values), with
 * direct getters and setters. The lists are stored and returned by reference. Unlike the
 * neighbouring entities, this class is not Serializable.
 */
package com.qualador.inspectioncore.entity;

import java.util.List;

public class SpecialModelEntity {

    private List<Integer> productIds;
    private List<Integer> propertyNames;
    private List<Integer> propertyValues;

    public List<Integer> getProductIds() {
        return productIds;
    }

    public List<Integer> getPropertyNames() {
        return propertyNames;
    }

    public List<Integer> getPropertyValues() {
        return propertyValues;
    }

    public void setProductIds(List<Integer> productIds) {
        this.productIds = productIds;
    }

    public void setPropertyNames(List<Integer> propertyNames) {
        this.propertyNames = propertyNames;
    }

    public void setPropertyValues(List<Integer> propertyValues) {
        this.propertyValues = propertyValues;
    }
}
