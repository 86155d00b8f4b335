/*
 * Carries one vehicle record with its owner, driver and contact details, plus flags and display
 * fields read by several screens. Every field is a plain bean property with no validation. The
 * three status flags and ispersonrz are primitive ints, so an unset flag reads as 0, while every
 * other field is a nullable String or Long. getId is the only method with behaviour: when no id
 * has been set, it assigns a timestamp the first time it is read, so whichever caller reads it
 * first fixes the record's identity.
 */
package com.pelneno.model;

import com.lorvavex.base.model.EBaseEntity;

import java.io.Serializable;

/**
 * @Description: 货车订单
 */
public class VehicleScheduling implements EBaseEntity, Serializable {
    /**
     * Kept at 1 so serialized instances keep a stable stream identity; getSerialversionuid returns
     * this same constant.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    /**
     * car_id is a String while id and uid are Longs; the three are stored separately and none is
     * derived from another here.
     */
    private String car_id;
    private Long uid;
    private String mark;// 车牌标识
    private String car_no;// 车牌编号
    private String car_type;// 车型
    private String brand_type;// 品牌型号
    private String owners;// 车主
    private String mobile;// 车主电话
    private String nation;// 国籍
    private String idcard_no;// 身份证号码
    private String idcard_address;// 身份证地址
    private String address;// 注册地址
    private String car_status;// 车辆使用状态
    private String ctime;// 注册时间
    private String car_length;// 车长
    private String load_weight;// 载重
    private String line;// 加注等级
    private String chauffeur;// 司机
    private String utime;// 更新时间
    /**
     * Primitive ints, so a record built without these values reports 0, which cannot be told apart
     * from an explicit 0.
     */
    private int iscyt;// 是否畅运通
    private int isrenzheng;// 是否认证
    private int ischengxin;// 是否诚信
    private String company_name;
    /**
     * 微信头像
     */
    private String url;
    /**
     * 闪电频道：
     * 是否已验证	verify_status	发布者或抢单者信息；0=未验证，1=已验证
     */
    private String verify_status;
    /**
     * 个人中心：电子卡中昵称
     * 抢单前弹框：承运人信息
     */
    private String nickname;
    /**
     * 个人中心：电子卡中公司名称
     */
    private String tel;
    /**
     * 手机号：用户时用
     */
    private String phone;
    /**
     * 联系电话：抢单前弹框：承运人信息
     * 联系电话改成最多三个电话号码
     */
    private String contact;
    /**
     * tel_1 to tel_3 hold up to three contact numbers. This class does not apply the fallback to
     * the phone number described on tel_1, so whoever fills the bean must substitute it.
     */
    private String tel_1;// 当联系电话框为空时，显示手机号，手机号为空则代表尚未登录
    private String tel_2;// 第二个联系电话
    private String tel_3;// 第三个联系电话
    private String intro;
    /**
     * 发布货源：用是否认证判断
     */
    private int ispersonrz;
    //套用，定标价
    private String remain;// 剩余货物邮箱
    /**
     * A String, so comparisons must use the text codes "1" to "4", not numbers.
     */
    private String mem_type;// 用户类型：1、货主，2、个人车主，3、中介，4、企业车主
    //收藏字段
    private String is_collect;
    //司机卡的发布需求
    private String trans_demand;

    public String getMem_type() {
        return mem_type;
    }

    public void setMem_type(String mem_type) {
        this.mem_type = mem_type;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getCar_id() {
        return car_id;
    }


    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTel_1() {
        return tel_1;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public void setTel_1(String tel_1) {
        this.tel_1 = tel_1;
    }

    public String getTel_2() {
        return tel_2;
    }

    public void setTel_2(String tel_2) {
        this.tel_2 = tel_2;
    }

    public String getTel_3() {
        return tel_3;
    }

    public void setTel_3(String tel_3) {
        this.tel_3 = tel_3;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getOwners() {
        return owners;
    }

    public void setOwners(String owners) {
        this.owners = owners;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getIdcard_no() {
        return idcard_no;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public String getIdcard_address() {
        return idcard_address;
    }

    public void setIdcard_address(String idcard_address) {
        this.idcard_address = idcard_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCar_status() {
        return car_status;
    }

    public void setCar_status(String car_status) {
        this.car_status = car_status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public String getLoad_weight() {
        return load_weight;
    }

    public void setLoad_weight(String load_weight) {
        this.load_weight = load_weight;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getChauffeur() {
        return chauffeur;
    }

    public void setChauffeur(String chauffeur) {
        this.chauffeur = chauffeur;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public int getIscyt() {
        return iscyt;
    }

    public void setIscyt(int iscyt) {
        this.iscyt = iscyt;
    }

    public int getIsrenzheng() {
        return isrenzheng;
    }

    public void setIsrenzheng(int isrenzheng) {
        this.isrenzheng = isrenzheng;
    }

    public int getIschengxin() {
        return ischengxin;
    }

    public void setIschengxin(int ischengxin) {
        this.ischengxin = ischengxin;
    }

    @Override
    public Long getId() {
        // Lazy assignment: the first read with no id stores the current time in milliseconds. For
        // example, a call at millisecond 1234567890123 sets id to 1234567890123, and later reads
        // return that value until setId replaces it. Two instances first read within the same
        // millisecond receive equal ids, and after setId(null) the next read generates a new one.
        if (id == null) {
            id = System.currentTimeMillis();
        }
        return id;
    }

    /**
     * Setting an id before the first getId call means the timestamp fallback never runs.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * An int like the other flags, so an unset value reads as 0.
     */
    public int getIspersonrz() {
        return ispersonrz;
    }

    public void setIspersonrz(int ispersonrz) {
        this.ispersonrz = ispersonrz;
    }

    public String getTrans_demand() {
        return trans_demand;
    }

    public void setTrans_demand(String trans_demand) {
        this.trans_demand = trans_demand;
    }

    /**
     * A static accessor for the serialization constant; it is not a bean property and touches no
     * instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
