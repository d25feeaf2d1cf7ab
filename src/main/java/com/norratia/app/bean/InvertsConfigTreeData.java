/*
 * Models the inverter settings tree as nested fastjson beans: the top object holds the page list
 * (nav) and the data wrapper, each page holds rows of ItemsDTO, and an ItemsDTO may nest further
 * ItemsDTO lists of its own. The same ItemsDTO also backs the grouped adapter: ParseCustomData
 * turns each entry of a GroupDTO's items into one adapter group made of that entry's items, and
 * the click handlers read isDisable and itemCode from it. State lives entirely in the fields and
 * items are changed in place, so a change to an item is seen by every list that holds that same
 * object.
 */
package com.norratia.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Inverter menu tree as the menu endpoints and the bundled menu assets give it (parsed with
 * fastjson): nav lists the pages in order, data.config holds one entry per page whose items are
 * rows of setting items. readVal/readValEnd, isShowing and lastCommitTime are filled in by the app.
 */
public class InvertsConfigTreeData {

    /**
     * Null when the parsed JSON lacks data, so reaching data.config needs a null check.
     */
    private DataDTO data;
    /**
     * Page order for navigation; matched to config entries only by menuCode, with no check that
     * the two lists agree.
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

        /**
         * One ConfigDTO per page, in JSON order; null if the key is absent.
         */
        private List<ConfigDTO> config;

        public List<ConfigDTO> getConfig() {
            return config;
        }

        public void setConfig(List<ConfigDTO> config) {
            this.config = config;
        }

        /**
         * One page: its menuCode matches a nav entry; items are rows of items.
         */
        public static class ConfigDTO {
            private String menuCode;
            private String menuName;
            /**
             * The outer list is the rows, the inner list the items of one row; here a row is a
             * list of ItemsDTO directly, unlike GroupDTO, where each entry is itself an ItemsDTO
             * holding its own list.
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
         * A group of items with its group id, for the grouped item list.
         */
        public static class GroupDTO {
            /**
             * Keeps the JSON key spelling; ParseCustomData does not read it and keeps only the
             * order of the groups.
             */
            private int group_id;
            /**
             * Each entry's own items list becomes one adapter group in ParseCustomData, e.g. a
             * group with three entries yields three adapter groups, placed after those of earlier
             * groups.
             */
            private List<ItemsDTO> items;

            public int getGroup_id() {
                return group_id;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public List<ItemsDTO> getItems() {
                return items;
            }

            public void setItems(List<ItemsDTO> items) {
                this.items = items;
            }
        }

        /**
         * One setting item. actCode (and actCodeEnd for the second value of a pair) is the key
         * read and written over BLE; itemCode is the key on the cloud side.
         */
        public static class ItemsDTO {
            /**
             * id and the ints min, max, step and layout_type default to 0 when absent from the
             * JSON, so 0 is also what a missing field reads as.
             */
            private int id;
            private String itemCode;
            private String itemName;
            private String itemType;
            private String actCode;
            private String actCodeEnd;
            /**
             * Kept alongside itemCode as separate strings; nothing in this class links them to
             * actCode or actCodeEnd.
             */
            private String itemCodeStart;
            private String itemCodeEnd;
            /**
             * readVal and readValEnd hold text, like the v values of BleCmdBean.DataDTO; value is
             * a third string field, separate from both.
             */
            private String readVal;
            private String readValEnd;
            private String value;
            private String onVal;
            private String offVal;
            private String defVal;
            private String defFmt;
            /**
             * Any JSON shape can land here, so the runtime type depends on the payload and callers
             * must check it before casting.
             */
            private Object optVal;
            private String extFields;
            private ExtParamsDTO extParams;
            private ListenerDTO listener;
            private String title;
            private String tip;
            private String deviceType;
            /**
             * The wrapper types Integer and Boolean stay null when the key is missing, so
             * isDisplay, isExpand and isShowPwd need a null check before unboxing; the primitive
             * flags below read false instead.
             */
            private Integer isDisplay;
            private Boolean isExpand;
            private Boolean isShowPwd;
            /**
             * The annotation keeps the JSON key isDisable, which the isDisable()/setDisable
             * accessors would otherwise turn into a property named disable. The click handlers
             * drop a tap on an item where this is true.
             */
            @JSONField(name = "isDisable")
            private boolean isDisable;
            /**
             * Same key rule as isDisable, for isHidden.
             */
            @JSONField(name = "isHidden")
            private boolean isHidden;
            @JSONField(name = "isShowing")
            private boolean isShowing;
            /**
             * Text only; no format is fixed by this class.
             */
            private String lastCommitTime;
            /**
             * structure and items nest further ItemsDTO, and parent and body hold ParentDTO
             * groups, so the tree can be walked to any depth.
             */
            private List<ItemsDTO> structure;
            private List<ParentDTO> parent;
            private List<ParentDTO> body;
            private int min;
            private int max;
            private int step;
            private int layout_type;
            /**
             * Read by ParseCustomData as the rows of one adapter group when this item is an entry
             * of GroupDTO.items.
             */
            private List<ItemsDTO> items;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getItemCodeStart() {
                return itemCodeStart;
            }

            public void setItemCodeStart(String itemCodeStart) {
                this.itemCodeStart = itemCodeStart;
            }

            public String getItemCodeEnd() {
                return itemCodeEnd;
            }

            public void setItemCodeEnd(String itemCodeEnd) {
                this.itemCodeEnd = itemCodeEnd;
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

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public Integer getIsDisplay() {
                return isDisplay;
            }

            public void setIsDisplay(Integer isDisplay) {
                this.isDisplay = isDisplay;
            }

            public Boolean getIsExpand() {
                return isExpand;
            }

            public void setIsExpand(Boolean isExpand) {
                this.isExpand = isExpand;
            }

            public Boolean getIsShowPwd() {
                return isShowPwd;
            }

            public void setIsShowPwd(Boolean isShowPwd) {
                this.isShowPwd = isShowPwd;
            }

            /**
             * Reads the annotated field; the Kotlin click handlers see it as the property
             * isDisable.
             */
            public boolean isDisable() {
                return isDisable;
            }

            public void setDisable(boolean isDisable) {
                this.isDisable = isDisable;
            }

            public boolean isHidden() {
                return isHidden;
            }

            public void setHidden(boolean isHidden) {
                this.isHidden = isHidden;
            }

            public boolean isShowing() {
                return isShowing;
            }

            public void setShowing(boolean isShowing) {
                this.isShowing = isShowing;
            }

            public String getLastCommitTime() {
                return lastCommitTime;
            }

            public void setLastCommitTime(String lastCommitTime) {
                this.lastCommitTime = lastCommitTime;
            }

            public List<ItemsDTO> getStructure() {
                return structure;
            }

            public void setStructure(List<ItemsDTO> structure) {
                this.structure = structure;
            }

            public List<ParentDTO> getParent() {
                return parent;
            }

            public void setParent(List<ParentDTO> parent) {
                this.parent = parent;
            }

            public List<ParentDTO> getBody() {
                return body;
            }

            public void setBody(List<ParentDTO> body) {
                this.body = body;
            }

            public int getMin() {
                return min;
            }

            public void setMin(int min) {
                this.min = min;
            }

            public int getMax() {
                return max;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public int getLayout_type() {
                return layout_type;
            }

            public void setLayout_type(int layout_type) {
                this.layout_type = layout_type;
            }

            public List<ItemsDTO> getItems() {
                return items;
            }

            public void setItems(List<ItemsDTO> items) {
                this.items = items;
            }

            /**
             * Both isNeedSpecialTip and getNeedSpecialTip return this field, so either name reads
             * the same value.
             */
            private boolean needSpecialTip;

            public boolean isNeedSpecialTip() {
                return needSpecialTip;
            }

            public boolean getNeedSpecialTip() {
                return needSpecialTip;
            }

            public void setNeedSpecialTip(boolean needSpecialTip) {
                this.needSpecialTip = needSpecialTip;
            }

            /**
             * Needed because the other constructor removes Java's implicit no-argument one, which
             * bean parsers such as fastjson use to create an item before setting its fields.
             */
            public ItemsDTO() {
            }

            /**
             * Builds an item by hand from fourteen fields; all others stay null, false or 0, and
             * isDisplay is boxed from int, so an item made here never has a null isDisplay.
             */
            public ItemsDTO(String itemName, int id, String itemCode, boolean isDisable, String readVal,
                            int isDisplay, String actCode, String defVal, boolean isShowing, boolean isHidden,
                            int max, int min, int step, int layout_type) {
                this.itemName = itemName;
                this.id = id;
                this.itemCode = itemCode;
                this.isDisable = isDisable;
                this.readVal = readVal;
                this.isDisplay = isDisplay;
                this.actCode = actCode;
                this.defVal = defVal;
                this.isShowing = isShowing;
                this.isHidden = isHidden;
                this.max = max;
                this.min = min;
                this.step = step;
                this.layout_type = layout_type;
            }

            /**
             * Another item this one depends on: it shows when that item's value equals show.
             */
            public static class ListenerDTO {
                /**
                 * Both fields are plain strings with no default; an item whose JSON has no
                 * listener keeps a null listener field.
                 */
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
             * Flags carried in extParams; each reads false when its key is absent from the JSON.
             */
            public static class ExtParamsDTO {
                /**
                 * Each flag names its JSON key explicitly, since the is-prefixed accessors would
                 * otherwise give the property a name without the is.
                 */
                @JSONField(name = "isReadonly")
                private boolean isReadonly;
                @JSONField(name = "isLimitTime")
                private boolean isLimitTime;
                @JSONField(name = "isDependNL")
                private boolean isDependNL;

                public boolean isReadonly() {
                    return isReadonly;
                }

                public void setReadonly(boolean isReadonly) {
                    this.isReadonly = isReadonly;
                }

                public boolean isLimitTime() {
                    return isLimitTime;
                }

                public void setLimitTime(boolean isLimitTime) {
                    this.isLimitTime = isLimitTime;
                }

                public boolean isDependNL() {
                    return isDependNL;
                }

                public void setDependNL(boolean isDependNL) {
                    this.isDependNL = isDependNL;
                }
            }

            /**
             * A group of parameters shown or hidden by the values listed in has ("!" inverts).
             */
            public static class ParentDTO {
                /**
                 * Null when the JSON omits has, so callers check it before looking up values.
                 */
                private List<String> has;
                /**
                 * Takes its JSON key from the annotation and defaults to false when absent.
                 */
                @JSONField(name = "isShow")
                private boolean isShow;
                /**
                 * The items of this group, as full ItemsDTO objects.
                 */
                private List<ItemsDTO> allParams;

                public List<String> getHas() {
                    return has;
                }

                public void setHas(List<String> has) {
                    this.has = has;
                }

                public boolean isShow() {
                    return isShow;
                }

                public void setShow(boolean isShow) {
                    this.isShow = isShow;
                }

                public List<ItemsDTO> getAllParams() {
                    return allParams;
                }

                public void setAllParams(List<ItemsDTO> allParams) {
                    this.allParams = allParams;
                }
            }
        }
    }

    /**
     * One navigation entry; menuCode finds its ConfigDTO and menuName is carried as given.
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
