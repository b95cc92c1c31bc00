/*
 * Holds one product property, such as a question in an evaluation form. It carries its answer
 * options as ProductPropertyDetailItem entries, the ids chosen, and flags saying whether the app
 * or the user picked it. Only some fields are mapped from JSON. Answer options are kept in an
 * array but read and written as lists: the list getter builds a new list each call, and the list
 * setter copies into a fresh array. Both sides turn an empty collection into null. The selection
 * flags and the selected item id are plain fields that callers set and read; no method here ties
 * them together.
 */
package com.qualador.aihuishoulibrary.model;

import com.qualador.aihuishoulibrary.util.BaseUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：产品属性模型
 *
 */
public class ProductProperty implements Serializable{

    /**
     * A fixed serialVersionUID keeps Java serialization treating the stream as compatible after
     * the class changes, as long as the change is compatible.
     */
    private static final long serialVersionUID = 3697497180922193394L;

    private boolean active;

    private int category;

    @Expose
    @SerializedName("displayIcon")
    private String displayIcon;

    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;

    private int id;

    private String name;

    private int order;

    @Expose
    @SerializedName("pricePropertyValues")
    private ProductPropertyDetailItem[] pricePropertyValues;

    private int productProperty;

    /**
     * Public and mutable, so callers change it directly with no accessor. It starts as an empty
     * list.
     */
    public List<String> options = new ArrayList<String>();

    /**
     * Set from outside through setIsSelectedByApp. No method here reads it together with
     * isUserSelected.
     */
    private boolean isSelectedByApp = false; // 是否被App端自动评估选中

    private boolean isSelectedByAppByMapped = false;

    @Expose
    @SerializedName("selectedPropertyValues")
    private List<Integer> selectedPropertyValues = new ArrayList<Integer>();

    private boolean isUserSelected = false;

    /**
     * -1 means no item chosen yet; any real id replaces it through setUserSelectedItemId.
     */
    private int userSelectedItemId = -1;

    @Expose
    @SerializedName("showType")
    private int showtype;

    private int type;

    /**
     * Defaults to 0 when JSON omits the key, because Gson leaves the field initializer in place
     * when the class has a no-arg constructor.
     */
    @Expose
    @SerializedName("hide")
    private int hideOption = 0;// default is 0

    @Expose
    @SerializedName("isSkuProperty")
    private boolean isSkuProperty;

    public boolean getActive() {
        return active;
    }

    public int getCategory() {
        return category;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public int getHideOption() {
        return hideOption;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public boolean getIsUserSelected() {
        return isUserSelected;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Returns null, never an empty list, when the array is null or has length 0. Otherwise it
     * returns a new list holding the same item objects, so adding to or removing from the list
     * leaves the array alone, but changing an item changes it here too.
     */
    public List<ProductPropertyDetailItem> getPricePropertyValues() {
        List<ProductPropertyDetailItem> itemList = null;
        if (pricePropertyValues != null && pricePropertyValues.length != 0) {
            itemList = new ArrayList<ProductPropertyDetailItem>();
            for (ProductPropertyDetailItem item : pricePropertyValues) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    public int getProductProperty() {
        return productProperty;
    }

    public List<Integer> getSelectedPropertyValues() {
        return selectedPropertyValues;
    }

    public int getShowtype() {
        return showtype;
    }

    @Expose
    @SerializedName("threshold")
    private Double threshold = 100d;
    public Double getThreshold() {
        return threshold;
    }

    public int getType() {
        return type;
    }

    public int getUserSelectedItemId() {
        return userSelectedItemId;
    }

    public boolean isSelectedByApp() {
        return isSelectedByApp;
    }

    public boolean isSelectedByAppByMapped() {
        return isSelectedByAppByMapped;
    }

    public boolean isSkuProperty() {
        return isSkuProperty;
    }

    /**
     * The setter for type is named seType.
     */
    public void seType(int type) {
        this.type = type;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public void setHideOption(int hideOption) {
        this.hideOption = hideOption;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSelectedByApp(boolean isSelectedByApp) {
        this.isSelectedByApp = isSelectedByApp;
    }

    public void setIsSelectedByAppByMapped(boolean toMapped) {
        this.isSelectedByAppByMapped = toMapped;
    }

    public void setIsSkuProperty(boolean isSkuProperty) {
        this.isSkuProperty = isSkuProperty;
    }

    public void setIsUserSelected(boolean isUserSelected) {
        this.isUserSelected = isUserSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Copies into a new array sized to the list, so later changes to the caller's list do not
     * reach this object. An empty list, or whatever BaseUtil.isListEmpty treats as empty, stores
     * null, which getPricePropertyValues then returns as null. For example, a list of two items
     * gives a two-slot array, and an empty list gives null.
     */
    public void setPricePropertyValues(List<ProductPropertyDetailItem> itemList) {
        if (!BaseUtil.isListEmpty(itemList)) {
            pricePropertyValues = new ProductPropertyDetailItem[itemList.size()];
            int count = 0;
            for (ProductPropertyDetailItem detailItem : itemList) {
                pricePropertyValues[count] = detailItem;
                count++;
            }
        } else {
            pricePropertyValues = null;
        }
    }

    /**
     * Unlike the list overload, this stores the caller's array reference as is, with no copy, and
     * keeps an empty array rather than turning it into null.
     */
    public void setPricePropertyValues(ProductPropertyDetailItem[] pricePropertyValue) {
        this.pricePropertyValues = pricePropertyValue;
    }

    public void setProductProperty(int productProperty) {
        this.productProperty = productProperty;
    }

    /**
     * @param selectedPropertyValues the selectedPropertyValues to set
     */
    public void setSelectedPropertyValues(List<Integer> selectedPropertyValues) {
        // Stores the reference as is, null included; toString prints "null" for that case.
        this.selectedPropertyValues = selectedPropertyValues;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    public void setUserSelectedItemId(int selectedItemId) {
        this.userSelectedItemId = selectedItemId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id = " + id);
        builder.append(", name = " + name);
        builder.append(", category = " + category);
        builder.append(", showtype = " + showtype);
        builder.append(", type = " + type);
        builder.append(", active = " + active);
        builder.append(", order = " + order);
        builder.append(", productProperty = " + productProperty);
        builder.append(", displayIcon = " + displayIcon);
        if (pricePropertyValues != null) {
            builder.append(", pricePropertyValues = ");
            // Each element must be non-null, since toString is called on it. Each item is wrapped
            // as ", [item] ", so output starts with a doubled separator such as
            // "pricePropertyValues = , [a] , [b] ".
            for (ProductPropertyDetailItem propertyDetailItem : pricePropertyValues) {
                builder.append(", [");
                builder.append(propertyDetailItem.toString());
                builder.append("] ");
            }
        } else {
            builder.append(", pricePropertyValues = null");
        }

        // selectedPropertyValues
        if (selectedPropertyValues != null) {
            builder.append(", selectedPropertyValues = ");
            builder.append("[");
            // Ids are appended with no separator, so [1, 23] and [12, 3] both print as "[123] ".
            // Null elements must not appear, since toString is called on each.
            for (Integer integer : selectedPropertyValues) {
                builder.append(integer.toString());
            }
            builder.append("] ");
        } else {
            builder.append(", selectedPropertyValues = null");
        }
        return builder.toString();
    }
}
