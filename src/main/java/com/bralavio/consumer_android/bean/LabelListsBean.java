/*
 * Holds the parsed reply as a tree of plain holders filled by Gson: the top level carries code,
 * msg and data, data splits into a cancel branch and a finish branch, and each branch ends in
 * label items. Every field except select has only a getter, so it is fixed once parsed; select
 * starts false on each parse and is the one value a caller may change. A key missing from the JSON
 * leaves its reference field null and its int field 0, so callers must null-check each level on
 * the way down.
 */
package com.bralavio.consumer_android.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of order/labelLists: the cancel reasons and, per star count ("1".."5"), the rating
 * labels. select is not sent by the server; the screens keep the chosen state in it.
 */
public class LabelListsBean {
    /**
     * Stays 0 when the reply has no code key, because no default is set.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data object, so check it before calling any getter on it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * With no SerializedName, Gson matches these field names to the JSON keys order_cancel and
         * order_finish as written; renaming either field breaks the mapping.
         */
        private OrderCancelBean order_cancel;
        private OrderFinishBean order_finish;

        public OrderCancelBean getOrder_cancel() {
            return order_cancel;
        }

        public OrderFinishBean getOrder_finish() {
            return order_finish;
        }

        public static class OrderCancelBean {
            /**
             * Holds the cancel reasons in the order the server sends them; null if the key is
             * missing, empty for an empty array.
             */
            private List<LabelBeanX> label;

            public List<LabelBeanX> getLabel() {
                return label;
            }

            /**
             * Unlike the finish labels, this item has no label_code, so a cancel reason is
             * identified only by its text.
             */
            public static class LabelBeanX {
                private String label;
                /**
                 * Gson leaves it false because the reply has no such key, so any list from a fresh
                 * parse starts with nothing chosen.
                 */
                private boolean select;

                public String getLabel() {
                    return label;
                }

                public boolean isSelect() {
                    return select;
                }

                /**
                 * Changes only this item; items in a list parsed from a later reply start
                 * unselected again.
                 */
                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }

        public static class OrderFinishBean {
            /**
             * Here label is an object keyed by star count, not a list as in the cancel branch.
             */
            private LabelBean label;

            public LabelBean getLabel() {
                return label;
            }

            public static class LabelBean {
                /**
                 * SerializedName maps the JSON key "1" to _$1, because a Java field name cannot be
                 * a bare digit; keys "2" to "5" map the same way below, and each list is null when
                 * its key is absent.
                 */
                @SerializedName("1")
                private List<_$1Bean> _$1;
                @SerializedName("2")
                private List<_$2Bean> _$2;
                @SerializedName("3")
                private List<_$3Bean> _$3;
                @SerializedName("4")
                private List<_$4Bean> _$4;
                @SerializedName("5")
                private List<_$5Bean> _$5;

                /**
                 * There is no lookup by number, so a caller picks the getter by hand, e.g. 3 stars
                 * means get_$3().
                 */
                public List<_$1Bean> get_$1() {
                    return _$1;
                }

                public List<_$2Bean> get_$2() {
                    return _$2;
                }

                public List<_$3Bean> get_$3() {
                    return _$3;
                }

                public List<_$4Bean> get_$4() {
                    return _$4;
                }

                public List<_$5Bean> get_$5() {
                    return _$5;
                }

                /**
                 * The five item classes _$1Bean to _$5Bean have the same fields but are distinct
                 * types, so a list of one cannot be passed where another is expected, and code for
                 * all five star counts has to handle each type separately.
                 */
                public static class _$1Bean {
                    private String label;
                    /**
                     * A code for the label next to its text; only the finish labels carry one.
                     */
                    private String label_code;
                    private boolean select;

                    public String getLabel() {
                        return label;
                    }

                    public String getLabel_code() {
                        return label_code;
                    }

                    public boolean isSelect() {
                        return select;
                    }

                    public void setSelect(boolean select) {
                        this.select = select;
                    }
                }

                public static class _$2Bean {
                    private String label;
                    private String label_code;
                    private boolean select;

                    public String getLabel() {
                        return label;
                    }

                    public String getLabel_code() {
                        return label_code;
                    }

                    public boolean isSelect() {
                        return select;
                    }

                    public void setSelect(boolean select) {
                        this.select = select;
                    }
                }

                public static class _$3Bean {
                    private String label;
                    private String label_code;
                    private boolean select;

                    public String getLabel() {
                        return label;
                    }

                    public String getLabel_code() {
                        return label_code;
                    }

                    public boolean isSelect() {
                        return select;
                    }

                    public void setSelect(boolean select) {
                        this.select = select;
                    }
                }

                public static class _$4Bean {
                    private String label;
                    private String label_code;
                    private boolean select;

                    public String getLabel() {
                        return label;
                    }

                    public String getLabel_code() {
                        return label_code;
                    }

                    public boolean isSelect() {
                        return select;
                    }

                    public void setSelect(boolean select) {
                        this.select = select;
                    }
                }

                public static class _$5Bean {
                    private String label;
                    private String label_code;
                    private boolean select;

                    public String getLabel() {
                        return label;
                    }

                    public String getLabel_code() {
                        return label_code;
                    }

                    public boolean isSelect() {
                        return select;
                    }

                    public void setSelect(boolean select) {
                        this.select = select;
                    }
                }
            }
        }

        /**
         * Its LabelBeanX is a distinct type from OrderCancelBean.LabelBeanX even though the name
         * and both fields match, so an instance of one cannot stand in for the other.
         */
        public static class LegworkOrderCancelBean {
            public static class LabelBeanX {
                private String label;
                private boolean select;

                public String getLabel() {
                    return label;
                }

                public boolean isSelect() {
                    return select;
                }
            }
        }
    }
}
