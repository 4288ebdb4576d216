/*
 * Holds the fast-task types, each an id with a display name.
 */
package com.norvivel.jinniu.union.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fast-task types.
 */
public class FastTaskTypeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable, unlike the outer class, so a single type can go into a Bundle or an Intent
     * extra on its own.
     */
    public static class ListBean implements Serializable {
        private String typeId;
        private String name;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
