package com.valberen.dietplan.common.billing;

/**
 * An owned purchase. The group is the item type ("inapp" or "subs") and the name is the product
 * id (sku).
 */
public class Purchase {
    private final String group;
    private final String name;

    public Purchase(String group, String name) {
        this.group = group;
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }
}
