/*
 * Holds a reply carrying one errand order: a numeric code, a message and a DataBean with sender
 * and receiver contacts, start and end places, fee parts, status and times. Field types are mixed:
 * some fees are int or double and others are String, so code that combines them has to convert the
 * Strings first. Every field has a plain getter and setter with no checks and no links between
 * fields, so setting one never changes another.
 */
package com.bralavio.consumer_android.bean.errandbean;

public class JsonSubOrderInfo {

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called. Check it before reading any order field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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
     * Each primitive field (int or double) defaults to 0 when never set, so a 0 can mean either
     * "absent" or a real zero. String fields default to null instead.
     */
    public static class DataBean {

        private int id;
        private String legwork_order_code;
        private String legwork_mode_code;
        private String city_code;
        private String consumer_code;
        private String receive_consumer_name;   //        收货人姓名
        private String receive_consumer_phone;  // 收货人手机
        /**
         * The value is held as text, so compare it with string values such as "0", not with int
         * literals. The same holds for send_consumer_sex.
         */
        private String receive_consumer_sex;     //收货人性别-1男，0女
        private String send_consumer_name;  //寄件人姓名
        private String send_consumer_phone; //寄件人手机号
        private String send_consumer_sex;    //寄件人性别-1男，0女
        private String start_name;          //起始位置
        /**
         * The coordinate is kept in two forms: this single string, and start_coordinate_lng and
         * start_coordinate_lat below. No code here keeps the two in step, so set both when
         * changing one. The same applies to the end coordinate fields.
         */
        private String start_coordinate;
        private String end_name;            //终点地址位置
        private String end_coordinate;
        /**
         * This fee is an int and holds whole units only, unlike kilometre_money and weather_price
         * beside it, which are doubles.
         */
        private int starting_price;        //起步价
        private double kilometre_money;     //里程费
        private double weather_price;         //  恶劣天气
        /**
         * There are no named constants for this status here. The int is stored as given, and 0 is
         * also what an unset value reads as.
         */
        private int status;                //订单状态
        private String weight;             //物品重量
        /**
         * Held as a String, while safe_fee below is a double. Parse it before doing arithmetic
         * with the numeric fees.
         */
        private String weight_money;        //重量费用
        private String real_price;              //实际预付款
        private String pt_code;
        private double safe_fee;                   //保费
        /**
         * This int flag reads 0 both when unset and when explicitly 0.
         */
        private int indemnify;                  //是否有保价
        private String category;                //物品类别文字
        private String legwork_order_type;
        private String remarks;                 //备注
        private String platform;
        private String port;
        private String bonus;                   //优惠券
        /**
         * Held as a String. Nothing here derives it from the fee fields, bonus or real_price, so
         * it is whatever value was set.
         */
        private String amount;                  //总费用
        /**
         * Both time fields are ints that read 0 when unset. Code that shows them should treat 0 as
         * "no time".
         */
        private int order_time_stamp;           //预约时间
        private int receive_time_stamp;         //抢单时间
        /**
         * A primitive int, so an order whose value was never set reads the same as the 0 state.
         */
        private int is_del;                     // 0未删除 1已删除
        /**
         * These four coordinate parts are Strings, so callers must parse them to numbers before
         * any map or distance use.
         */
        private String end_coordinate_lng;
        private String end_coordinate_lat;
        private String start_coordinate_lng;
        private String start_coordinate_lat;

        public String getEnd_coordinate_lng() {
            return end_coordinate_lng;
        }

        public void setEnd_coordinate_lng(String end_coordinate_lng) {
            this.end_coordinate_lng = end_coordinate_lng;
        }

        public String getEnd_coordinate_lat() {
            return end_coordinate_lat;
        }

        public void setEnd_coordinate_lat(String end_coordinate_lat) {
            this.end_coordinate_lat = end_coordinate_lat;
        }

        public String getStart_coordinate_lng() {
            return start_coordinate_lng;
        }

        public void setStart_coordinate_lng(String start_coordinate_lng) {
            this.start_coordinate_lng = start_coordinate_lng;
        }

        public String getStart_coordinate_lat() {
            return start_coordinate_lat;
        }

        public void setStart_coordinate_lat(String start_coordinate_lat) {
            this.start_coordinate_lat = start_coordinate_lat;
        }

        public String getPt_code() {
            return pt_code;
        }

        public void setPt_code(String pt_code) {
            this.pt_code = pt_code;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLegwork_order_code() {
            return legwork_order_code;
        }

        public void setLegwork_order_code(String legwork_order_code) {
            this.legwork_order_code = legwork_order_code;
        }

        /**
         * These accessors appear before the billno field they use. Java allows a field to be
         * declared anywhere in the class body, so this order has no effect.
         */
        public String getBillno() {
            return billno;
        }

        public void setBillno(String billno) {
            this.billno = billno;
        }

        /**
         * Declared between methods rather than with the other fields. Look here, and at
         * finish_amount at the end of the class, when listing everything the bean holds.
         */
        private String billno;                   //每次生成订单返回的编号，退回时使用

        public String getLegwork_mode_code() {
            return legwork_mode_code;
        }

        public void setLegwork_mode_code(String legwork_mode_code) {
            this.legwork_mode_code = legwork_mode_code;
        }

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public String getConsumer_code() {
            return consumer_code;
        }

        public void setConsumer_code(String consumer_code) {
            this.consumer_code = consumer_code;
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

        public String getReceive_consumer_sex() {
            return receive_consumer_sex;
        }

        public void setReceive_consumer_sex(String receive_consumer_sex) {
            this.receive_consumer_sex = receive_consumer_sex;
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

        public String getSend_consumer_sex() {
            return send_consumer_sex;
        }

        public void setSend_consumer_sex(String send_consumer_sex) {
            this.send_consumer_sex = send_consumer_sex;
        }

        public String getStart_name() {
            return start_name;
        }

        public void setStart_name(String start_name) {
            this.start_name = start_name;
        }

        public String getStart_coordinate() {
            return start_coordinate;
        }

        public void setStart_coordinate(String start_coordinate) {
            this.start_coordinate = start_coordinate;
        }

        public String getEnd_name() {
            return end_name;
        }

        public void setEnd_name(String end_name) {
            this.end_name = end_name;
        }

        public String getEnd_coordinate() {
            return end_coordinate;
        }

        public void setEnd_coordinate(String end_coordinate) {
            this.end_coordinate = end_coordinate;
        }

        public int getStarting_price() {
            return starting_price;
        }

        public void setStarting_price(int starting_price) {
            this.starting_price = starting_price;
        }

        public double getKilometre_money() {
            return kilometre_money;
        }

        public void setKilometre_money(double kilometre_money) {
            this.kilometre_money = kilometre_money;
        }

        public double getWeather_price() {
            return weather_price;
        }

        public void setWeather_price(double weather_price) {
            this.weather_price = weather_price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public double getSafe_fee() {
            return safe_fee;
        }

        public void setSafe_fee(double safe_fee) {
            this.safe_fee = safe_fee;
        }

        public int getIndemnify() {
            return indemnify;
        }

        public void setIndemnify(int indemnify) {
            this.indemnify = indemnify;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getLegwork_order_type() {
            return legwork_order_type;
        }

        public void setLegwork_order_type(String legwork_order_type) {
            this.legwork_order_type = legwork_order_type;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * finish_amount is declared at the very end of the class, after all the accessors.
         */
        public String getFinish_amount() {
            return finish_amount;
        }

        public void setFinish_amount(String finish_amount) {
            this.finish_amount = finish_amount;
        }

        public int getOrder_time_stamp() {
            return order_time_stamp;
        }

        public void setOrder_time_stamp(int order_time_stamp) {
            this.order_time_stamp = order_time_stamp;
        }

        public int getReceive_time_stamp() {
            return receive_time_stamp;
        }

        public void setReceive_time_stamp(int receive_time_stamp) {
            this.receive_time_stamp = receive_time_stamp;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        /**
         * A String like amount. No code here relates the two values, so each is stored
         * independently.
         */
        private String finish_amount;
    }
}
