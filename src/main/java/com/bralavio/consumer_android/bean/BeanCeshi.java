/*
 * Holds one order response as a tree of plain objects: BeanCeshi carries a numeric code, a message
 * and one DataBean, and DataBean carries the order's text fields plus one nested bean per grouped
 * value such as city, status, coordinates, times and payment. No method computes, validates or
 * converts anything. Each setter stores the reference it is given, and each getter returns that
 * same reference. Data moves only when a caller fills the tree from the top down and readers walk
 * it the same way. There is no required call order, but anything never set stays null, or 0 for
 * int fields, so a read such as getData().getCity().getName() needs a null check at every step.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with code 0 and with msg
 * and data null, and it must be filled through the setters before its values mean anything.
 */
public class BeanCeshi
{

    /**
     * As a primitive int this can never be null, so a response in which no code was set reads back
     * as 0, exactly like an explicitly set 0; callers cannot tell the two apart from this field
     * alone.
     */
    private int code;
    private String msg;
    /**
     * Holds the single order payload; it stays null until setData is called, and passing null to
     * setData clears it again.
     */
    private DataBean data;

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    /**
     * Returns the stored instance itself rather than a copy, so changing fields on the returned
     * DataBean changes what later getData calls see.
     */
    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    /**
     * Declared static, so it can be created on its own with new BeanCeshi.DataBean() without any
     * outer BeanCeshi instance, and it keeps no link back to one.
     */
    public static class DataBean
    {

        /**
         * These identifiers and codes are held as text, so comparing two of them needs equals
         * rather than ==, and a value such as "0012" keeps its leading zeros.
         */
        private String id;
        private String order_code;
        private String billno;
        private String order_tag;
        private String order_tag_num;
        private String consumer_code;
        /**
         * Typed as Object rather than String, so any value may be stored; a reader must test it
         * with instanceof before casting, because a cast to the wrong type throws
         * ClassCastException.
         */
        private Object driver_code;
        private String consumer_name;
        private String consumer_phone;
        private String start_name;
        private String end_name;
        /**
         * predict_amount is a String while amount and finish_amount are Object, so the three money
         * values cannot be compared or added without converting each one first; for example
         * Double.parseDouble("12.5") yields 12.5 but throws on null or non-numeric text.
         */
        private String predict_amount;
        private Object amount;
        private Object finish_amount;
        /**
         * These four Object fields accept any value, including null, and nothing here records
         * which concrete type was stored.
         */
        private Object appraise_status;
        private Object system_remarks;
        private String remarks;
        private Object synchronization;
        /**
         * Kept as a String, so checking this flag means comparing text; putting the literal on the
         * left, as in "1".equals(is_del), returns false for a null field instead of throwing.
         */
        private String is_del;
        /**
         * Each field from here on points to its own nested bean type declared further down; they
         * all start null, so a DataBean with only its text fields set still has no city, status,
         * coordinates or times.
         */
        private OrderSynchronizationBean order_synchronization;
        private OrderModeBean order_mode;
        private CityBean city;
        private StatusBean status;
        private StartCoordinateBean start_coordinate;
        private EndCoordinateBean end_coordinate;
        private OrderFromBean order_from;
        private OrderTimeBean order_time;
        private AssignTimeBean assign_time;
        private TakeTimeBean take_time;
        private GoWayTimeBean go_way_time;
        private ArriveTimeBean arrive_time;
        private StartTimeBean start_time;
        private EndTimeBean end_time;
        private PayTimeBean pay_time;
        private PayModeBean pay_mode;
        private PayChannelBean pay_channel;
        /**
         * The wildcard element type means reads from this list come back as Object and only null
         * can be added through this reference, so a caller that needs typed entries must cast each
         * element.
         */
        private List<?> driver;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        public String getOrder_tag() {
            return order_tag;
        }

        public void setOrder_tag(String order_tag) {
            this.order_tag = order_tag;
        }

        public String getOrder_tag_num() {
            return order_tag_num;
        }

        public void setOrder_tag_num(String order_tag_num) {
            this.order_tag_num = order_tag_num;
        }

        public String getConsumer_code() {
            return consumer_code;
        }

        public void setConsumer_code(String consumer_code) {
            this.consumer_code = consumer_code;
        }

        public Object getDriver_code() {
            return driver_code;
        }

        public void setDriver_code(Object driver_code) {
            this.driver_code = driver_code;
        }

        public String getConsumer_name() {
            return consumer_name;
        }

        public void setConsumer_name(String consumer_name) {
            this.consumer_name = consumer_name;
        }

        public String getConsumer_phone() {
            return consumer_phone;
        }

        public void setConsumer_phone(String consumer_phone) {
            this.consumer_phone = consumer_phone;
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

        public String getPredict_amount() {
            return predict_amount;
        }

        public void setPredict_amount(String predict_amount) {
            this.predict_amount = predict_amount;
        }

        /**
         * Returns whatever object was stored, possibly null; the declared Object type gives no
         * hint whether it holds a number or text.
         */
        public Object getAmount() {
            return amount;
        }

        public void setAmount(Object amount) {
            this.amount = amount;
        }

        public Object getFinish_amount() {
            return finish_amount;
        }

        public void setFinish_amount(Object finish_amount) {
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

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public OrderSynchronizationBean getOrder_synchronization() {
            return order_synchronization;
        }

        public void setOrder_synchronization(OrderSynchronizationBean order_synchronization) {
            this.order_synchronization = order_synchronization;
        }

        public OrderModeBean getOrder_mode() {
            return order_mode;
        }

        public void setOrder_mode(OrderModeBean order_mode) {
            this.order_mode = order_mode;
        }

        public CityBean getCity() {
            return city;
        }

        public void setCity(CityBean city) {
            this.city = city;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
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

        public OrderFromBean getOrder_from() {
            return order_from;
        }

        public void setOrder_from(OrderFromBean order_from) {
            this.order_from = order_from;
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

        public PayModeBean getPay_mode() {
            return pay_mode;
        }

        public void setPay_mode(PayModeBean pay_mode) {
            this.pay_mode = pay_mode;
        }

        public PayChannelBean getPay_channel() {
            return pay_channel;
        }

        public void setPay_channel(PayChannelBean pay_channel) {
            this.pay_channel = pay_channel;
        }

        /**
         * Returns the stored list itself, so changes made through the reference that was passed to
         * setDriver are visible here too.
         */
        public List<?> getDriver() {
            return driver;
        }

        /**
         * Keeps the caller's list reference as is, without copying it or checking it for null.
         */
        public void setDriver(List<?> driver) {
            this.driver = driver;
        }

        /**
         * Groups the order's pricing figures and measured values as primitive ints, plus two
         * coordinate lists; the int fields default to 0, so an unset figure reads the same as a
         * real zero.
         */
        public static class OrderSynchronizationBean
        {

            /**
             * An int holds at most 2147483647, so a larger time value has no representation in
             * this field.
             */
            private int synchro_time_stamp;
            /**
             * The partial amounts and the total are independent fields, and nothing here derives
             * one from the others: with starting_amount 10 and distance_amount 5 set, getAmount
             * still returns whatever setAmount stored, or 0 if it was never called.
             */
            private int starting_amount;
            private int duration_amount;
            private int distance_amount;
            private int wait_amount;
            private int far_area_amount;
            private int additional_services_amount;
            private int advance_payment_amount;
            /**
             * Being an int, the total has no fractional part, so a value like 12.5 cannot be
             * stored here unless the caller scales it to a whole number.
             */
            private int amount;
            /**
             * The mode fields hold plain integer codes, and no mapping from code to name is
             * declared in this class.
             */
            private int free_area_mode;
            private int free_area_duration;
            private int free_area_distance;
            private int out_time_free_area_distance;
            private int un_free_area_distance;
            private int far_area_mode;
            private int on_way_distance;
            private int on_way_duration;
            private int wait_duration;
            private int wait_mode;
            /**
             * Both coordinate lists use a wildcard element type, so each entry reads back as
             * Object and must be cast before use; they are null until set, not empty.
             */
            private List<?> coordinate;
            private List<?> coordinate_last;


            public int getFree_area_mode() {
                return free_area_mode;
            }

            public void setFree_area_mode(int free_area_mode) {
                this.free_area_mode = free_area_mode;
            }

            public int getFree_area_duration() {
                return free_area_duration;
            }

            public void setFree_area_duration(int free_area_duration) {
                this.free_area_duration = free_area_duration;
            }

            public int getFree_area_distance() {
                return free_area_distance;
            }

            public void setFree_area_distance(int free_area_distance) {
                this.free_area_distance = free_area_distance;
            }

            public int getOut_time_free_area_distance() {
                return out_time_free_area_distance;
            }

            public void setOut_time_free_area_distance(int out_time_free_area_distance) {
                this.out_time_free_area_distance = out_time_free_area_distance;
            }

            public int getUn_free_area_distance() {
                return un_free_area_distance;
            }

            public void setUn_free_area_distance(int un_free_area_distance) {
                this.un_free_area_distance = un_free_area_distance;
            }

            public int getFar_area_mode() {
                return far_area_mode;
            }

            public void setFar_area_mode(int far_area_mode) {
                this.far_area_mode = far_area_mode;
            }

            public int getOn_way_distance() {
                return on_way_distance;
            }

            public void setOn_way_distance(int on_way_distance) {
                this.on_way_distance = on_way_distance;
            }

            public int getOn_way_duration() {
                return on_way_duration;
            }

            public void setOn_way_duration(int on_way_duration) {
                this.on_way_duration = on_way_duration;
            }

            public int getWait_duration() {
                return wait_duration;
            }

            public void setWait_duration(int wait_duration) {
                this.wait_duration = wait_duration;
            }

            public int getWait_mode() {
                return wait_mode;
            }

            public void setWait_mode(int wait_mode) {
                this.wait_mode = wait_mode;
            }

            public int getSynchro_time_stamp() {
                return synchro_time_stamp;
            }

            public void setSynchro_time_stamp(int synchro_time_stamp) {
                this.synchro_time_stamp = synchro_time_stamp;
            }

            public int getStarting_amount() {
                return starting_amount;
            }

            public void setStarting_amount(int starting_amount) {
                this.starting_amount = starting_amount;
            }

            public int getDuration_amount() {
                return duration_amount;
            }

            public void setDuration_amount(int duration_amount) {
                this.duration_amount = duration_amount;
            }

            public int getDistance_amount() {
                return distance_amount;
            }

            public void setDistance_amount(int distance_amount) {
                this.distance_amount = distance_amount;
            }

            public int getWait_amount() {
                return wait_amount;
            }

            public void setWait_amount(int wait_amount) {
                this.wait_amount = wait_amount;
            }

            public int getFar_area_amount() {
                return far_area_amount;
            }

            public void setFar_area_amount(int far_area_amount) {
                this.far_area_amount = far_area_amount;
            }

            public int getAdditional_services_amount() {
                return additional_services_amount;
            }

            public void setAdditional_services_amount(int additional_services_amount) {
                this.additional_services_amount = additional_services_amount;
            }

            public int getAdvance_payment_amount() {
                return advance_payment_amount;
            }

            public void setAdvance_payment_amount(int advance_payment_amount) {
                this.advance_payment_amount = advance_payment_amount;
            }

            public int getAmount() {
                return amount;
            }

            /**
             * Overwrites only the stored total; the partial amounts keep their current values.
             */
            public void setAmount(int amount) {
                this.amount = amount;
            }

            public List<?> getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(List<?> coordinate) {
                this.coordinate = coordinate;
            }

            public List<?> getCoordinate_last() {
                return coordinate_last;
            }

            public void setCoordinate_last(List<?> coordinate_last) {
                this.coordinate_last = coordinate_last;
            }
        }

        /**
         * Three independent String fields; as a separate static class it can be built and passed
         * around without any DataBean.
         */
        public static class OrderModeBean
        {

            private String order_mode_code;
            private String name;
            private String partner_mode;


            public String getOrder_mode_code() {
                return order_mode_code;
            }

            public void setOrder_mode_code(String order_mode_code) {
                this.order_mode_code = order_mode_code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPartner_mode() {
                return partner_mode;
            }

            public void setPartner_mode(String partner_mode) {
                this.partner_mode = partner_mode;
            }
        }

        /**
         * Pairs a city code with a name as two independent strings; setting one neither changes
         * nor checks the other.
         */
        public static class CityBean
        {

            private String city_code;
            private String name;

            public String getCity_code() {
                return city_code;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Holds a current value and alias together with a list of options; the class does not
         * check that val appears among select_array, so the three can disagree.
         */
        public static class StatusBean
        {

            private String val;
            private String alias;
            /**
             * Stored by reference like the other lists; it is null until set, and each entry is a
             * SelectArrayBean.
             */
            private List<SelectArrayBean> select_array;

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

            public void setSelect_array(List<SelectArrayBean> select_array) {
                this.select_array = select_array;
            }

            /**
             * Here val is an int, while the enclosing StatusBean keeps val as a String, so
             * matching the current status to an option requires converting one side; for example
             * Integer.parseInt("3") gives 3 to compare with getVal(), and parseInt throws
             * NumberFormatException on null or non-numeric text.
             */
            public static class SelectArrayBean
            {

                private String alias;
                /**
                 * Defaults to 0 when never set, so an option whose value was not filled in
                 * compares equal to a parsed "0".
                 */
                private int val;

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
         * Latitude and longitude are kept as Strings, so any numeric use needs Double.parseDouble
         * on each, which throws on null or non-numeric text; the getters list lng first, but that
         * order has no effect.
         */
        public static class StartCoordinateBean
        {

            private String lat;
            private String lng;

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
         * Has the same two fields as StartCoordinateBean but is a distinct type, so an instance of
         * one cannot be assigned to a field of the other; copying start to end means reading and
         * setting lat and lng one by one.
         */
        public static class EndCoordinateBean
        {

            private String lat;
            private String lng;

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
         * Unlike StatusBean, both this val and the option values in SelectArrayBeanX are Strings,
         * so matching the current value to an option is a direct text comparison, e.g.
         * "2".equals(option.getVal()).
         */
        public static class OrderFromBean
        {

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
             * Has the same shape as SelectArrayBeanXX and SelectArrayBeanXXX but is a separate
             * type, so a list of one cannot be passed where a list of another is expected.
             */
            public static class SelectArrayBeanX
            {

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
         * Stores one point in time four ways, all as text; each field is set on its own, and
         * nothing keeps the four consistent with each other.
         */
        public static class OrderTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            /**
             * Kept as a String, so ordering two times by this field needs a numeric parse first;
             * compared as text, "9" sorts after "10".
             */
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * Has the same four String fields as OrderTimeBean but is a separate class, so values must
         * be copied field by field between the two.
         */
        public static class AssignTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * Another copy of the four-field time shape; like the others it starts with every field
         * null.
         */
        public static class TakeTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * Shares no supertype with the other time beans except Object, so a helper meant to work
         * on all of them has to take the four strings rather than one common type.
         */
        public static class GoWayTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * Same four-field time shape; being a distinct class, it can be changed without affecting
         * the other time beans.
         */
        public static class ArriveTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * Same fields again; a null StartTimeBean and one whose fields are all null both leave the
         * start unknown, so readers have to handle both cases.
         */
        public static class StartTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * Same four-field shape; getting a duration from this stamp and the one in StartTimeBean
         * needs both parsed to numbers first, e.g. parsing "100" and "160" gives a difference of
         * 60.
         */
        public static class EndTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * Same four-field shape; it stays null until setPay_time is called on the DataBean.
         */
        public static class PayTimeBean
        {

            private String Ymd;
            private String YmdHis;
            private String mdHi;
            private String stamp;

            public String getYmd() {
                return Ymd;
            }

            public void setYmd(String Ymd) {
                this.Ymd = Ymd;
            }

            public String getYmdHis() {
                return YmdHis;
            }

            public void setYmdHis(String YmdHis) {
                this.YmdHis = YmdHis;
            }

            public String getMdHi() {
                return mdHi;
            }

            public void setMdHi(String mdHi) {
                this.mdHi = mdHi;
            }

            public String getStamp() {
                return stamp;
            }

            public void setStamp(String stamp) {
                this.stamp = stamp;
            }
        }

        /**
         * val is an Object here, while each SelectArrayBeanXX option holds a String val, so
         * matching needs the stored value turned into text first; calling toString on a null val
         * throws, whereas String.valueOf((Object) null) yields "null".
         */
        public static class PayModeBean
        {

            private Object val;
            private String alias;
            private List<SelectArrayBeanXX> select_array;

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

            public List<SelectArrayBeanXX> getSelect_array() {
                return select_array;
            }

            public void setSelect_array(List<SelectArrayBeanXX> select_array) {
                this.select_array = select_array;
            }

            /**
             * A plain pair of strings; comparing val with equals is the only way this code offers
             * to compare options.
             */
            public static class SelectArrayBeanXX
            {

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
         * Same layout as PayModeBean, with an Object val and String-valued options, but a distinct
         * type, so code written against one cannot take the other.
         */
        public static class PayChannelBean
        {

            private Object val;
            private String alias;
            private List<SelectArrayBeanXXX> select_array;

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

            public List<SelectArrayBeanXXX> getSelect_array() {
                return select_array;
            }

            /**
             * Keeps the given list reference, so the options keep the order they had in the list
             * passed here, and later changes to that list show through the getter.
             */
            public void setSelect_array(List<SelectArrayBeanXXX> select_array) {
                this.select_array = select_array;
            }

            /**
             * A pair of strings, both null until set; nothing ties an entry to the current val of
             * the enclosing PayChannelBean.
             */
            public static class SelectArrayBeanXXX
            {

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
    }
}
