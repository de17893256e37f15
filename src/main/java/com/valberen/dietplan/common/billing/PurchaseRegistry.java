/*
 * Keeps two in-memory lookup tables, one of products keyed by id and one of purchases keyed by
 * name. Only code in the same package can create the registry or fill it; outside callers can only
 * read purchases back.
 */
package com.valberen.dietplan.common.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseRegistry {
    Map<String, Product> products = new HashMap<String, Product>();
    /**
     * Keyed by purchase name, so a second addEntry with the same name replaces the earlier
     * purchase.
     */
    Map<String, Purchase> entries = new HashMap<String, Purchase>();

    PurchaseRegistry() {
    }

    public Purchase getProduct(String name) {
        return entries.get(name);
    }

    public boolean hasEntry(String name) {
        return entries.containsKey(name);
    }

    /**
     * Scans every stored purchase. The result order follows HashMap iteration, so callers get no
     * fixed order.
     */
    List<String> getNamesByGroup(String group) {
        List<String> names = new ArrayList<String>();
        for (Purchase sh : entries.values()) {
            if (sh.getGroup().equals(group)) {
                names.add(sh.getName());
            }
        }
        return names;
    }

    void addProduct(Product p) {
        products.put(p.getId(), p);
    }

    void addEntry(Purchase sh) {
        entries.put(sh.getName(), sh);
    }

}
