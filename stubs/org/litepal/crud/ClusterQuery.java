// Small replacement for LitePal (org.litepal), written for this app: the where/order/limit query chain.
package org.litepal.crud;

import java.util.List;

/**
 * Offers only where, order and limit; LitePal's ClusterQuery also has select, offset and count.
 */
public class ClusterQuery {

    private String[] conditions = new String[0];
    private String order;
    private String limit;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, order, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
