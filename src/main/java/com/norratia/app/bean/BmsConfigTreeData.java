/*
 * Holds the parsed menu tree of battery, charger and meter settings as plain getter/setter beans
 * that fastjson fills from JSON and that the app then edits in place. Navigation entries and
 * config pages are separate lists tied only by menuCode, and each page's items form a list of
 * rows, each row a list of ItemsDTO. The beans hold no logic of their own: every method reads or
 * writes one field, so any rule on order, nulls or ranges lies with the code that walks the tree.
 */
package com.norratia.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Menu tree of batteries, chargers and meters, in the same shape as {@link InvertsConfigTreeData}:
 * nav lists the pages in order and data.config holds the rows of items of each page. readVal,
 * readValEnd, replyString, inverterProtocols and isShowing are filled in by the app.
 */
public class BmsConfigTreeData {

    /**
     * Null until set or parsed; a payload without a data key leaves it null, so callers check it
     * before reaching config.
     */
    private DataDTO data;
    /**
     * Page order for the menu. It is matched to config only by menuCode; nothing in these beans
     * keeps the two lists the same length or in the same order.
     */
    private List<NavDTO> nav;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public List<NavDTO> getNav() {
        return nav;
    }

    public void setNav(List<NavDTO> nav) {
        this.nav = nav;
    }

    /**
     * Wrapper for the config list under the JSON data key.
     */
    public static class DataDTO {

        private List<ConfigDTO> config;

        public List<ConfigDTO> getConfig() {
            return config;
        }

        public void setConfig(List<ConfigDTO> config) {
            this.config = config;
        }

        /**
         * One page; menuCode is the key it shares with a NavDTO.
         */
        public static class ConfigDTO {
            private String menuCode;
            private String menuName;
            /**
             * The outer list is the rows in order, each inner list the items of one row; either
             * level can be null or empty when the JSON omits it.
             */
            private List<List<ItemsDTO>> items;

            public String getMenuCode() {
                return menuCode;
            }

            public void setMenuCode(String menuCode) {
                this.menuCode = menuCode;
            }

            public String getMenuName() {
                return menuName;
            }

            public void setMenuName(String menuName) {
                this.menuName = menuName;
            }

            public List<List<ItemsDTO>> getItems() {
                return items;
            }

            public void setItems(List<List<ItemsDTO>> items) {
                this.items = items;
            }
        }

        /**
         * One item. actCode (and actCodeEnd) is the BLE key; chargers use itemCode and cmdStr and
         * keep the last reply's data field in replyString.
         */
        public static class ItemsDTO {
            /**
             * id and itemId are two separate integers; both default to 0 when the JSON omits them,
             * so 0 cannot be told apart from an absent value.
             */
            private int id;
            private int itemId;
            private String itemCode;
            private String itemName;
            private String itemType;
            private String actCode;
            private String actCodeEnd;
            /**
             * readVal and readValEnd hold values as text, like the text v that BleCmdBean.DataDTO
             * replies carry, so numbers must be parsed by the caller.
             */
            private String readVal;
            private String readValEnd;
            private String onVal;
            private String offVal;
            private String defVal;
            private String defFmt;
            /**
             * Takes whatever JSON value the tree gives, so its runtime type can be a string,
             * number, object or array as fastjson builds it; callers must check the type before
             * casting.
             */
            private Object optVal;
            private String extFields;
            private ExtParamsDTO extParams;
            private ListenerDTO listener;
            private String tip;
            /**
             * Integer rather than int, so a missing isDisplay stays null and callers that unbox it
             * must check for null first.
             */
            private Integer isDisplay;
            /**
             * The name keeps the JSON key isShowing; without it the isShowing()/setShowing
             * accessors would give the bean property the name showing.
             */
            @JSONField(name = "isShowing")
            private boolean isShowing;
            private String cmdStr;
            private String replyString;
            /**
             * Filled by the app with the same InverterProtocolBean type that BleCmdBean.DataDTO.e
             * carries; null until set.
             */
            private List<InverterProtocolBean> inverterProtocols;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public String getItemCode() {
                return itemCode;
            }

            public void setItemCode(String itemCode) {
                this.itemCode = itemCode;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public String getActCode() {
                return actCode;
            }

            public void setActCode(String actCode) {
                this.actCode = actCode;
            }

            public String getActCodeEnd() {
                return actCodeEnd;
            }

            public void setActCodeEnd(String actCodeEnd) {
                this.actCodeEnd = actCodeEnd;
            }

            public String getReadVal() {
                return readVal;
            }

            public void setReadVal(String readVal) {
                this.readVal = readVal;
            }

            public String getReadValEnd() {
                return readValEnd;
            }

            public void setReadValEnd(String readValEnd) {
                this.readValEnd = readValEnd;
            }

            public String getOnVal() {
                return onVal;
            }

            public void setOnVal(String onVal) {
                this.onVal = onVal;
            }

            public String getOffVal() {
                return offVal;
            }

            public void setOffVal(String offVal) {
                this.offVal = offVal;
            }

            public String getDefVal() {
                return defVal;
            }

            public void setDefVal(String defVal) {
                this.defVal = defVal;
            }

            public String getDefFmt() {
                return defFmt;
            }

            public void setDefFmt(String defFmt) {
                this.defFmt = defFmt;
            }

            public Object getOptVal() {
                return optVal;
            }

            public void setOptVal(Object optVal) {
                this.optVal = optVal;
            }

            public String getExtFields() {
                return extFields;
            }

            public void setExtFields(String extFields) {
                this.extFields = extFields;
            }

            public ExtParamsDTO getExtParams() {
                return extParams;
            }

            public void setExtParams(ExtParamsDTO extParams) {
                this.extParams = extParams;
            }

            public ListenerDTO getListener() {
                return listener;
            }

            public void setListener(ListenerDTO listener) {
                this.listener = listener;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public Integer getIsDisplay() {
                return isDisplay;
            }

            public void setIsDisplay(Integer isDisplay) {
                this.isDisplay = isDisplay;
            }

            /**
             * Returns the annotated field; a payload without the isShowing key leaves it false.
             */
            public boolean isShowing() {
                return isShowing;
            }

            public void setShowing(boolean isShowing) {
                this.isShowing = isShowing;
            }

            public String getCmdStr() {
                return cmdStr;
            }

            public void setCmdStr(String cmdStr) {
                this.cmdStr = cmdStr;
            }

            public String getReplyString() {
                return replyString;
            }

            public void setReplyString(String replyString) {
                this.replyString = replyString;
            }

            public List<InverterProtocolBean> getInverterProtocols() {
                return inverterProtocols;
            }

            public void setInverterProtocols(List<InverterProtocolBean> inverterProtocols) {
                this.inverterProtocols = inverterProtocols;
            }

            /**
             * Same shape as the ListenerDTO of InvertsConfigTreeData: code names another item and
             * show is the value compared against it; both are plain strings with no check here.
             */
            public static class ListenerDTO {
                private String code;
                private String show;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getShow() {
                    return show;
                }

                public void setShow(String show) {
                    this.show = show;
                }
            }

            /**
             * Only the readonly flag is carried for these items, fewer than the inverter
             * ExtParamsDTO, so extra keys such as isLimitTime in the JSON are dropped on parsing.
             */
            public static class ExtParamsDTO {
                /**
                 * As with isShowing, the name keeps the JSON key isReadonly for a field whose
                 * accessors are isReadonly() and setReadonly.
                 */
                @JSONField(name = "isReadonly")
                private boolean isReadonly;

                public boolean isReadonly() {
                    return isReadonly;
                }

                public void setReadonly(boolean isReadonly) {
                    this.isReadonly = isReadonly;
                }
            }
        }
    }

    /**
     * One navigation entry; only menuCode and menuName are kept, and menuCode is the key that
     * finds its ConfigDTO page.
     */
    public static class NavDTO {
        private String menuCode;
        private String menuName;

        public String getMenuCode() {
            return menuCode;
        }

        public void setMenuCode(String menuCode) {
            this.menuCode = menuCode;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }
    }
}
