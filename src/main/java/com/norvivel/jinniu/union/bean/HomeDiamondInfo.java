/*
 * Groups games into rows: each ListBean carries a header image and its own gameList of
 * GameListBean records. Reading a game means walking getList then getGameList, and either may be
 * null when unset. The nested GameListBean here is a separate type from the top-level GameListBean
 * class, so the two can't be swapped.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * Diamond tasks: rows of games; money in cents (alliance games: yuan).
 */
public class HomeDiamondInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String homeImg;
        /**
         * Null until setGameList; each row's list is independent of every other row's.
         */
        private List<GameListBean> gameList;

        public String getHomeImg() {
            return homeImg;
        }

        public void setHomeImg(String homeImg) {
            this.homeImg = homeImg;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public void setGameList(List<GameListBean> gameList) {
            this.gameList = gameList;
        }

        public static class GameListBean {
            private long id;
            private String name;
            private String iconPath;
            /**
             * Primitive, so an unset amount reads 0; no unit conversion happens in this class.
             */
            private int money;
            private String detailUrl;
            /**
             * Stored as a String, so callers compare text rather than test a boolean, and it is
             * null when unset.
             */
            private String isAllianceGame;
            /**
             * Boxed; null means never set, and unboxing it then throws NullPointerException.
             */
            private Integer haveDetail;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIconPath() {
                return iconPath;
            }

            public void setIconPath(String iconPath) {
                this.iconPath = iconPath;
            }

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public String getIsAllianceGame() {
                return isAllianceGame;
            }

            public void setIsAllianceGame(String isAllianceGame) {
                this.isAllianceGame = isAllianceGame;
            }

            public Integer getHaveDetail() {
                return haveDetail;
            }

            public void setHaveDetail(Integer haveDetail) {
                this.haveDetail = haveDetail;
            }
        }
    }
}
