package com.valberen.dietplan.common.billing;

/**
 * A product that can be bought, keyed by its id (sku).
 */
public class Product {
    private final String id;

    public Product(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
