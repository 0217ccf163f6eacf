/*
 * Models a response made of a code, a msg and a data object that describes one order, as plain
 * mutable beans with no checks or conversion. DataBean keeps most values as strings, including the
 * price, fee and phone fields, and keeps a few as Object. It groups the rest into nested beans of
 * three shapes: val with alias and an option list, lng/lat pairs, and time records holding Ymd,
 * YmdHis, mdHi and stamp strings. Nothing is computed here. Callers walk getData() and then the
 * nested getters, and must handle null at each step, because unset references stay null.
 */
package com.bralavio.consumer_android.bean.errandbean;

import java.util.List;

/**
 * code and msg are Strings, so any test of code must use equals, since == compares references. A
 * null code makes code.equals(x) throw, while x.equals(code) just returns false.
 */
public class JsonErrandOrderDetails {

    private String code;
    private String msg;
    /**
     * Stays null until setData runs, and getData().getId() then throws NullPointerException, so
     * check getData() before chaining.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat order record. Its scalar fields are Strings or Object with no defaults, so each getter
     * returns null until set. The enumerated, coordinate and time values are nested beans declared
     * after the scalars.
     */
    public static class DataBean {

        private String id;
        private String legwork_order_code;
        private String billno;
        private String consumer_code;
        /**
         * Object-typed fields accept any value. For an unset field,
         * String.valueOf(getDriver_code()) yields the text "null", while
         * getDriver_code().toString() throws NullPointerException.
         */
        private Object receive_consumer_code;
        private Object driver_code;
        private String receive_consumer_name;
        /**
         * Phone numbers are kept as Strings, so leading zeros and signs survive.
         * Integer.parseInt("0123") would give 123 and lose the zero.
         */
        private String receive_consumer_phone;
        private Object send_consumer_code;
        private String send_consumer_name;
        private String send_consumer_phone;
        private String start_name;
        private String end_name;
        /**
         * Prices and fees are text, so "5.00" + "3.50" concatenates to "5.003.50". Parse each
         * value first: Double.parseDouble gives 5.0 + 3.5 = 8.5, and a null field makes
         * parseDouble throw NullPointerException.
         */
        private String starting_price;
        private String kilometre_money;
        private String weather_price;
        /**
         * weight is text as well, and Double.parseDouble on a value with units such as "2kg"
         * throws NumberFormatException, so validate it before any arithmetic.
         */
        private String weight;
        private String weight_money;
        private String real_price;
        private String safe_fee;
        private String indemnify;
        private String bonus;
        /**
         * category is text, and a switch on it must guard against null first, since switching on a
         * null String throws NullPointerException.
         */
        private String category;
        private String amount;
        private String finish_amount;
        private Object appraise_status;
        private Object system_remarks;
        private String remarks;
        private Object synchronization;
        private Object admin_code;
        /**
         * is_del is a String rather than a boolean or int, so a flag test must compare text with
         * equals. Comparing it to an int literal does not compile.
         */
        private String is_del;
        private Object is_priority_mode;
        private Object coupon_code;
        private String pt_code;
        /**
         * These strings are stored apart from driver_code, and nothing here links them, so they
         * can disagree if set separately.
         */
        private String driver_real_name;
        private String driver_phone;
        private String admin_name;
        /**
         * From here on each field is a nested bean that stays null when unset, so
         * getReceive_consumer_sex().getVal() needs a null check on the bean first.
         */
        private ReceiveConsumerSexBean receive_consumer_sex;
        private SendConsumerSexBean send_consumer_sex;
        private ConsumerVipBean consumer_vip;
        /**
         * Start and end points use two separate classes of the same shape. A StartCoordinateBean
         * can't be passed where an EndCoordinateBean is expected, so copy lng and lat across
         * instead.
         */
        private StartCoordinateBean start_coordinate;
        private EndCoordinateBean end_coordinate;
        /**
         * Nine time fields, from receive_time to pay_time, each use their own class with the same
         * four strings. None is derived from another here, so they can disagree if set separately.
         */
        private ReceiveTimeBean receive_time;
        private OrderTimeBean order_time;
        private AssignTimeBean assign_time;
        private TakeTimeBean take_time;
        private GoWayTimeBean go_way_time;
        private ArriveTimeBean arrive_time;
        private StartTimeBean start_time;
        private EndTimeBean end_time;
        private PayTimeBean pay_time;
        /**
         * Unlike the sex and invoice beans, this bean's option list holds entries whose val is a
         * String.
         */
        private PayChannelBean pay_channel;
        private IsInvoiceBean is_invoice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLegwork_order_code() {
            return legwork_order_code;
        }

        public void setLegwork_order_code(String legwork_order_code) {
            this.legwork_order_code = legwork_order_code;
        }

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public String getConsumer_code() {
            return consumer_code;
        }

        public void setConsumer_code(String consumer_code) {
            this.consumer_code = consumer_code;
        }

        /**
         * Returns Object, so callers must cast or use String.valueOf. A cast to String fails with
         * ClassCastException if a non-String was stored.
         */
        public Object getReceive_consumer_code() {
            return receive_consumer_code;
        }

        public void setReceive_consumer_code(Object receive_consumer_code) {
            this.receive_consumer_code = receive_consumer_code;
        }

        public Object getDriver_code() {
            return driver_code;
        }

        public void setDriver_code(Object driver_code) {
            this.driver_code = driver_code;
        }

        public String getReceive_consumer_name() {
            return receive_consumer_name;
        }

        public void setReceive_consumer_name(String receive_consumer_name) {
            this.receive_consumer_name = receive_consumer_name;
        }

        public String getReceive_consumer_phone() {
            return receive_consumer_phone;
        }

        public void setReceive_consumer_phone(String receive_consumer_phone) {
            this.receive_consumer_phone = receive_consumer_phone;
        }

        public Object getSend_consumer_code() {
            return send_consumer_code;
        }

        public void setSend_consumer_code(Object send_consumer_code) {
            this.send_consumer_code = send_consumer_code;
        }

        public String getSend_consumer_name() {
            return send_consumer_name;
        }

        public void setSend_consumer_name(String send_consumer_name) {
            this.send_consumer_name = send_consumer_name;
        }

        public String getSend_consumer_phone() {
            return send_consumer_phone;
        }

        public void setSend_consumer_phone(String send_consumer_phone) {
            this.send_consumer_phone = send_consumer_phone;
        }

        public String getStart_name() {
            return start_name;
        }

        public void setStart_name(String start_name) {
            this.start_name = start_name;
        }

        public String getEnd_name() {
            return end_name;
        }

        public void setEnd_name(String end_name) {
            this.end_name = end_name;
        }

        public String getStarting_price() {
            return starting_price;
        }

        public void setStarting_price(String starting_price) {
            this.starting_price = starting_price;
        }

        public String getKilometre_money() {
            return kilometre_money;
        }

        public void setKilometre_money(String kilometre_money) {
            this.kilometre_money = kilometre_money;
        }

        public String getWeather_price() {
            return weather_price;
        }

        public void setWeather_price(String weather_price) {
            this.weather_price = weather_price;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getWeight_money() {
            return weight_money;
        }

        public void setWeight_money(String weight_money) {
            this.weight_money = weight_money;
        }

        public String getReal_price() {
            return real_price;
        }

        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }

        public String getSafe_fee() {
            return safe_fee;
        }

        public void setSafe_fee(String safe_fee) {
            this.safe_fee = safe_fee;
        }

        public String getIndemnify() {
            return indemnify;
        }

        public void setIndemnify(String indemnify) {
            this.indemnify = indemnify;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * amount and finish_amount are independent strings, and nothing here keeps them related,
         * so any difference must be computed by parsing both.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFinish_amount() {
            return finish_amount;
        }

        public void setFinish_amount(String finish_amount) {
            this.finish_amount = finish_amount;
        }

        public Object getAppraise_status() {
            return appraise_status;
        }

        public void setAppraise_status(Object appraise_status) {
            this.appraise_status = appraise_status;
        }

        public Object getSystem_remarks() {
            return system_remarks;
        }

        public void setSystem_remarks(Object system_remarks) {
            this.system_remarks = system_remarks;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public Object getSynchronization() {
            return synchronization;
        }

        public void setSynchronization(Object synchronization) {
            this.synchronization = synchronization;
        }

        public Object getAdmin_code() {
            return admin_code;
        }

        public void setAdmin_code(Object admin_code) {
            this.admin_code = admin_code;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public Object getIs_priority_mode() {
            return is_priority_mode;
        }

        public void setIs_priority_mode(Object is_priority_mode) {
            this.is_priority_mode = is_priority_mode;
        }

        public Object getCoupon_code() {
            return coupon_code;
        }

        public void setCoupon_code(Object coupon_code) {
            this.coupon_code = coupon_code;
        }

        public String getPt_code() {
            return pt_code;
        }

        public void setPt_code(String pt_code) {
            this.pt_code = pt_code;
        }

        public String getDriver_real_name() {
            return driver_real_name;
        }

        public void setDriver_real_name(String driver_real_name) {
            this.driver_real_name = driver_real_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        /**
         * Returns the stored bean itself, so a change made through it, such as setVal, is seen by
         * every holder of this DataBean.
         */
        public ReceiveConsumerSexBean getReceive_consumer_sex() {
            return receive_consumer_sex;
        }

        public void setReceive_consumer_sex(ReceiveConsumerSexBean receive_consumer_sex) {
            this.receive_consumer_sex = receive_consumer_sex;
        }

        public SendConsumerSexBean getSend_consumer_sex() {
            return send_consumer_sex;
        }

        public void setSend_consumer_sex(SendConsumerSexBean send_consumer_sex) {
            this.send_consumer_sex = send_consumer_sex;
        }

        public ConsumerVipBean getConsumer_vip() {
            return consumer_vip;
        }

        public void setConsumer_vip(ConsumerVipBean consumer_vip) {
            this.consumer_vip = consumer_vip;
        }

        public StartCoordinateBean getStart_coordinate() {
            return start_coordinate;
        }

        public void setStart_coordinate(StartCoordinateBean start_coordinate) {
            this.start_coordinate = start_coordinate;
        }

        public EndCoordinateBean getEnd_coordinate() {
            return end_coordinate;
        }

        public void setEnd_coordinate(EndCoordinateBean end_coordinate) {
            this.end_coordinate = end_coordinate;
        }

        public ReceiveTimeBean getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(ReceiveTimeBean receive_time) {
            this.receive_time = receive_time;
        }

        public OrderTimeBean getOrder_time() {
            return order_time;
        }

        public void setOrder_time(OrderTimeBean order_time) {
            this.order_time = order_time;
        }

        public AssignTimeBean getAssign_time() {
            return assign_time;
        }

        public void setAssign_time(AssignTimeBean assign_time) {
            this.assign_time = assign_time;
        }

        public TakeTimeBean getTake_time() {
            return take_time;
        }

        public void setTake_time(TakeTimeBean take_time) {
            this.take_time = take_time;
        }

        public GoWayTimeBean getGo_way_time() {
            return go_way_time;
        }

        public void setGo_way_time(GoWayTimeBean go_way_time) {
            this.go_way_time = go_way_time;
        }

        public ArriveTimeBean getArrive_time() {
            return arrive_time;
        }

        public void setArrive_time(ArriveTimeBean arrive_time) {
            this.arrive_time = arrive_time;
        }

        public StartTimeBean getStart_time() {
            return start_time;
        }

        public void setStart_time(StartTimeBean start_time) {
            this.start_time = start_time;
        }

        public EndTimeBean getEnd_time() {
            return end_time;
        }

        public void setEnd_time(EndTimeBean end_time) {
            this.end_time = end_time;
        }

        public PayTimeBean getPay_time() {
            return pay_time;
        }

        public void setPay_time(PayTimeBean pay_time) {
            this.pay_time = pay_time;
        }

        public PayChannelBean getPay_channel() {
            return pay_channel;
        }

        public void setPay_channel(PayChannelBean pay_channel) {
            this.pay_channel = pay_channel;
        }

        public IsInvoiceBean getIs_invoice() {
            return is_invoice;
        }

        /**
         * Replaces the whole bean. Passing null clears it, and later getIs_invoice() calls return
         * null.
         */
        public void setIs_invoice(IsInvoiceBean is_invoice) {
            this.is_invoice = is_invoice;
        }

        /**
         * Enumerated value: val is the chosen value as a String, alias is its text, and
         * select_array is the option list whose entries carry an int val. Nothing here picks alias
         * from the list, so it must be set on its own.
         */
        public static class ReceiveConsumerSexBean {

            private String val;
            private String alias;
            /**
             * May be null when unset, and a for-each loop over null throws NullPointerException.
             * An empty list simply yields no options.
             */
            private List<SelectArrayBean> select_array;

            /**
             * Matching against options needs a conversion. "1".equals(option.getVal()) boxes 1 to
             * an Integer and is false, while Integer.parseInt("1") == option.getVal() is true.
             * parseInt throws NumberFormatException on non-digits or null.
             */
            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public List<SelectArrayBean> getSelect_array() {
                return select_array;
            }

            /**
             * Keeps the caller's list reference, so later changes to that list show through
             * getSelect_array().
             */
            public void setSelect_array(List<SelectArrayBean> select_array) {
                this.select_array = select_array;
            }

            /**
             * One option whose val is a primitive int. An entry whose val was never set reads 0
             * and can't be told apart from a real 0.
             */
            public static class SelectArrayBean {

                private int val;
                private String alias;

                public int getVal() {
                    return val;
                }

                public void setVal(int val) {
                    this.val = val;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }
            }
        }

        /**
         * Same shape as ReceiveConsumerSexBean but a separate type. Its options are
         * SelectArrayBeanX, so lists of the two option classes can't be assigned to each other.
         */
        public static class SendConsumerSexBean {

            private String val;
            private String alias;
            private List<SelectArrayBeanX> select_array;

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public List<SelectArrayBeanX> getSelect_array() {
                return select_array;
            }

            public void setSelect_array(List<SelectArrayBeanX> select_array) {
                this.select_array = select_array;
            }

            /**
             * Fields match SelectArrayBean, and int val defaults to 0 when unset.
             */
            public static class SelectArrayBeanX {

                private int val;
                private String alias;

                public int getVal() {
                    return val;
                }

                public void setVal(int val) {
                    this.val = val;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }
            }
        }

        /**
         * Here val is Object rather than String. To compare it with an option's int val, use
         * String.valueOf on both: an unset val gives "null", which never equals "1".
         */
        public static class ConsumerVipBean {

            private Object val;
            private String alias;
            private List<SelectArrayBeanXX> select_array;

            /**
             * A cast such as (String) getVal() throws ClassCastException if a Number was stored,
             * and String.valueOf avoids that.
             */
            public Object getVal() {
                return val;
            }

            public void setVal(Object val) {
                this.val = val;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            /**
             * Returns the stored list itself, so adding or removing entries changes this bean's
             * options.
             */
            public List<SelectArrayBeanXX> getSelect_array() {
                return select_array;
            }

            public void setSelect_array(List<SelectArrayBeanXX> select_array) {
                this.select_array = select_array;
            }

            /**
             * Primitive int val that reads 0 when never set, as in the other int-valued option
             * classes.
             */
            public static class SelectArrayBeanXX {

                private int val;
                private String alias;

                public int getVal() {
                    return val;
                }

                public void setVal(int val) {
                    this.val = val;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }
            }
        }

        /**
         * lng and lat are Strings. Double.parseDouble("12.5") returns 12.5, while a null value
         * makes it throw NullPointerException.
         */
        public static class StartCoordinateBean {

            private String lng;
            private String lat;

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }
        }

        /**
         * Same two strings as StartCoordinateBean. Nothing checks ranges here, so a swapped lng
         * and lat pass through unnoticed.
         */
        public static class EndCoordinateBean {

            private String lng;
            private String lat;

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }
        }

        /**
         * Four strings for one time field, each set on its own. Nothing is formatted or parsed
         * here, so keep them consistent when setting by hand.
         */
        public static class ReceiveTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            /**
             * stamp is a String. Long.parseLong("123") gives 123L, and a value with a decimal
             * point such as "1.5" throws NumberFormatException.
             */
            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            /**
             * The parameter is named s, so the field is assigned without this. Renaming the
             * parameter to YmdHis would make the line a self-assignment and leave the field null.
             */
            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getYmd() {
                return Ymd;
            }

            /**
             * Same reasoning as setYmdHis: a parameter named Ymd would shadow the field and the
             * assignment would change nothing.
             */
            public void setYmd(String s) {
                Ymd = s;
            }
        }

        /**
         * A separate class identical in fields to ReceiveTimeBean. An OrderTimeBean can't be
         * stored in receive_time, so copying needs setter calls field by field.
         */
        public static class OrderTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }
        }

        /**
         * Same four fields as the other time beans. Its accessors appear in a different order but
         * behave the same.
         */
        public static class AssignTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }
        }

        /**
         * All four fields start null, so getYmd() on a bean built without setters returns null,
         * not an empty string.
         */
        public static class TakeTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }
        }

        /**
         * Sorting by this time needs stamp parsed as a number. As text, "9" sorts after "10"
         * because '9' compares greater than '1'.
         */
        public static class GoWayTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }
        }

        /**
         * No field is derived from stamp, so updating stamp alone leaves Ymd, YmdHis and mdHi
         * stale.
         */
        public static class ArriveTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }
        }

        /**
         * A duration between start_time and end_time needs both stamps parsed, for example 150 -
         * 100 = 50 in whatever unit stamp uses. A null stamp in either makes Long.parseLong throw
         * NumberFormatException.
         */
        public static class StartTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }
        }

        /**
         * Same structure as StartTimeBean. An unset end_time leaves this bean null in DataBean, so
         * check it before reading stamp.
         */
        public static class EndTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }
        }

        /**
         * Like the other time beans, it may be null in DataBean, so check getPay_time() before
         * reading any of its four strings.
         */
        public static class PayTimeBean {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String s) {
                YmdHis = s;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String s) {
                Ymd = s;
            }
        }

        /**
         * Enumerated value whose option entries hold a String val, so matching val against an
         * option works directly with equals: "2".equals("2") is true, unlike with the int-valued
         * option classes.
         */
        public static class PayChannelBean {

            private String val;
            private String alias;
            private List<SelectArrayBeanXXX> select_array;

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            /**
             * Returns the stored list reference, which may be null when unset, so guard before
             * iterating.
             */
            public List<SelectArrayBeanXXX> getSelect_array() {
                return select_array;
            }

            public void setSelect_array(List<SelectArrayBeanXXX> select_array) {
                this.select_array = select_array;
            }

            /**
             * String val starts null here, unlike the int-valued options, which start at 0.
             */
            public static class SelectArrayBeanXXX {

                private String val;
                private String alias;

                public String getVal() {
                    return val;
                }

                public void setVal(String val) {
                    this.val = val;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }
            }
        }

        /**
         * The outer val is a String and the option val an int, so the same Integer.parseInt
         * conversion as for the sex beans is needed before comparing.
         */
        public static class IsInvoiceBean {

            private String val;
            private String alias;
            private List<SelectArrayBeanXXXX> select_array;

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public List<SelectArrayBeanXXXX> getSelect_array() {
                return select_array;
            }

            public void setSelect_array(List<SelectArrayBeanXXXX> select_array) {
                this.select_array = select_array;
            }

            /**
             * Primitive int val that reads 0 when never set, so an unset entry matches an outer
             * val of "0" after parsing.
             */
            public static class SelectArrayBeanXXXX {

                private int val;
                private String alias;

                public int getVal() {
                    return val;
                }

                public void setVal(int val) {
                    this.val = val;
                }

                public String getAlias() {
                    return alias;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }
            }
        }
    }
}
