/*
 * Models a game as a tree. The game's own fields hold a list of categories, each category holds
 * task items, and each item can hold ranking rows. Every type is a plain getter and setter holder
 * with no validation, so each list and string is null until it is set. Money and amounts are
 * strings, while status, activation and rank are ints, so formatting and any arithmetic are left
 * to the reader.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * Alliance game detail: the game, and its task categories with their items.
 */
public class GameDetailBean {
    private String iconPath;
    private String name;
    /**
     * Kept as a string, so the value is shown exactly as received; parse it before computing with
     * it.
     */
    private String money;
    /**
     * End date as text; no format is enforced here.
     */
    private String endDate;
    /**
     * Primitive, so an unset value reads as 0 rather than null.
     */
    private int activation;
    private String memberId;
    /**
     * Null until set; order is kept as given.
     */
    private List<CategoryListDTO> categoryList;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getActivation() {
        return activation;
    }

    public void setActivation(int activation) {
        this.activation = activation;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public List<CategoryListDTO> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListDTO> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * One task category: its name, flag and range text, plus the items under it.
     */
    public static class CategoryListDTO {
        private String categoryName;
        private String categoryFlag;
        /**
         * Both the category and each of its items carry a taskRange, so they can differ, and
         * neither is derived from the other.
         */
        private String taskRange;
        /**
         * The items in this category; null until set.
         */
        private List<GameDetailListDTO> gameDetailList;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryFlag() {
            return categoryFlag;
        }

        public void setCategoryFlag(String categoryFlag) {
            this.categoryFlag = categoryFlag;
        }

        public String getTaskRange() {
            return taskRange;
        }

        public void setTaskRange(String taskRange) {
            this.taskRange = taskRange;
        }

        public List<GameDetailListDTO> getGameDetailList() {
            return gameDetailList;
        }

        public void setGameDetailList(List<GameDetailListDTO> gameDetailList) {
            this.gameDetailList = gameDetailList;
        }

        /**
         * One task item within a category: title, description, amount, status and an optional
         * ranking.
         */
        public static class GameDetailListDTO {
            private String itemId;
            private String title;
            private String descInfo;
            private String amount;
            /**
             * Primitive, so an item whose status is never set reads as 0.
             */
            private int status;
            private String taskRange;
            /**
             * Ranking rows for this item; null when none were set.
             */
            private List<RankItems> rankItems;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescInfo() {
                return descInfo;
            }

            public void setDescInfo(String descInfo) {
                this.descInfo = descInfo;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTaskRange() {
                return taskRange;
            }

            public void setTaskRange(String taskRange) {
                this.taskRange = taskRange;
            }

            public List<RankItems> getRankItems() {
                return rankItems;
            }

            public void setRankItems(List<RankItems> rankItems) {
                this.rankItems = rankItems;
            }

            /**
             * One ranking row: position, user name and amount as a string.
             */
            public static class RankItems {
                /**
                 * The list order is not checked against rank, so sort by rank if a display depends
                 * on that order.
                 */
                private int rank;
                private String userName;
                private String amount;

                public int getRank() {
                    return rank;
                }

                public void setRank(int rank) {
                    this.rank = rank;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }
            }
        }
    }
}
