/*
 * Lists game categories as nested ListBean records whose select flag is the one field changed on
 * the client through setSelect; the rest are carried values.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * Game categories; select is kept on the client.
 */
public class GameTypeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Starts false on each new record; nothing here clears other records' flags, so keeping a
         * single selection is up to the caller.
         */
        private boolean select;
        private String img;
        private String typeName;
        /**
         * Both type ids are primitives and read 0 when unset.
         */
        private int gameTypeId;
        private int letoTypeId;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getGameTypeId() {
            return gameTypeId;
        }

        public void setGameTypeId(int gameTypeId) {
            this.gameTypeId = gameTypeId;
        }

        public int getLetoTypeId() {
            return letoTypeId;
        }

        public void setLetoTypeId(int letoTypeId) {
            this.letoTypeId = letoTypeId;
        }

    }
}
