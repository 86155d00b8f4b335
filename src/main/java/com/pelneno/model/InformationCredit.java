/*
 * Flat holder for credit details about a member: registration and company data, certification
 * flags, order totals, and vehicle and contact fields. Every field is a String with a plain getter
 * and setter, and only the default constructor exists, so each value is null until its setter
 * runs. Numbers, times and yes/no flags all arrive as text, which leaves any parsing or comparison
 * to the code that reads them.
 */
package com.pelneno.model;

public class InformationCredit {
	
	private String address; //注册地址
	private String capital;//注册币种
	/**
	 * capital and capital_2 are stored independently; nothing here keeps them consistent.
	 */
	private String capital_2;//注册资金(注册币种)
	private String check_time;//核实时间
	private String company_name;//企业名称
	private String company_type;//企业性质
	/**
	 * A count held as text, so sorting or summing it needs an explicit parse first.
	 */
	private String count;//总单数
	private String found_time;//成立时间
	/**
	 * Like the other is_ fields, a flag stored as a String whose accepted values this class does
	 * not fix.
	 */
	private String is_bail;//是否交纳了保证金
	private String is_car_verify;//是否车辆认证
	private String is_email;//是否电子邮箱认证
	private String is_mobile;//是否手机认证
	private String is_real_company;//是否企业认证
	private String is_real_person;//是否手持身份证认证
	/**
	 * Time fields here are strings whose format is not checked.
	 */
	private String p_ptime;//个人认证时间
	private String p_real_name;//个人认证姓名
	private String p_status;//个人认证状态
	private String reg_no;//注册号
	private String reg_organ;//登记机关
	private String represen;//法定代表人
	private String sales;//可营范围
	/**
	 * Start, end and length of business hours are separate fields, so the length is not derived
	 * from the start and end.
	 */
	private String sales_etime;//营业结束时间
	private String sales_ltime;//营业时长
	private String sales_stime;//营业开始时间
	/**
	 * An amount as text, so arithmetic on it needs parsing.
	 */
	private String sum_amount;//总运费金额
	/**
	 * The c_ fields form a vehicle group; each is independent text with no cross-check against the
	 * others.
	 */
	private String c_car_no;  //车牌号码
    private String c_car_type; //车辆类型
    private String c_car_length;  //车辆长度
    private String c_load_weight; //登记载重
    private String c_brand_type;  //品牌型号
    private String c_mark; //发动机识别代码
    private String c_owners; //所有人
    /**
     * Separate from the registration address field above; setting one leaves the other unchanged.
     */
    private String c_address; //住址
    
    /**
     * These five fields carry no inline notes and are stored exactly as given.
     */
    private String c_contact;
    private String c_mobile;
    private String c_nation;
    private String c_idcard_no;
    private String c_idcard_address;
    
    
    

	/**
	 * Accessors do not follow field order; each pair only reads or writes its own field, with no
	 * validation or trimming.
	 */
	public String getC_mobile() {
		return c_mobile;
	}
	public void setC_mobile(String c_mobile) {
		this.c_mobile = c_mobile;
	}
	public String getC_nation() {
		return c_nation;
	}
	public void setC_nation(String c_nation) {
		this.c_nation = c_nation;
	}
	public String getC_idcard_no() {
		return c_idcard_no;
	}
	public void setC_idcard_no(String c_idcard_no) {
		this.c_idcard_no = c_idcard_no;
	}
	public String getC_idcard_address() {
		return c_idcard_address;
	}
	public void setC_idcard_address(String c_idcard_address) {
		this.c_idcard_address = c_idcard_address;
	}
	public String getC_address() {
		return c_address;
	}
	public void setC_address(String c_address) {
		this.c_address = c_address;
	}
	public String getC_contact() {
		return c_contact;
	}
	public void setC_contact(String c_contact) {
		this.c_contact = c_contact;
	}
	public String getC_owners() {
		return c_owners;
	}
	public void setC_owners(String c_owners) {
		this.c_owners = c_owners;
	}
	public String getC_car_no() {
		return c_car_no;
	}
	public void setC_car_no(String c_car_no) {
		this.c_car_no = c_car_no;
	}
	public String getC_car_type() {
		return c_car_type;
	}
	public void setC_car_type(String c_car_type) {
		this.c_car_type = c_car_type;
	}
	public String getC_car_length() {
		return c_car_length;
	}
	public void setC_car_length(String c_car_length) {
		this.c_car_length = c_car_length;
	}
	public String getC_load_weight() {
		return c_load_weight;
	}
	public void setC_load_weight(String c_load_weight) {
		this.c_load_weight = c_load_weight;
	}
	public String getC_brand_type() {
		return c_brand_type;
	}
	public void setC_brand_type(String c_brand_type) {
		this.c_brand_type = c_brand_type;
	}
	public String getC_mark() {
		return c_mark;
	}
	public void setC_mark(String c_mark) {
		this.c_mark = c_mark;
	}
	/**
	 * Returned as the raw string, with no rounding or unit conversion.
	 */
	public String getSum_amount() {
		return sum_amount;
	}
	public void setSum_amount(String sum_amount) {
		this.sum_amount = sum_amount;
	}
	public String getIs_car_verify() {
		return is_car_verify;
	}
	public void setIs_car_verify(String is_car_verify) {
		this.is_car_verify = is_car_verify;
	}
	public String getIs_bail() {
		return is_bail;
	}
	public void setIs_bail(String is_bail) {
		this.is_bail = is_bail;
	}
	/**
	 * Returned as text, so an empty or non-numeric value reaches the caller unchanged.
	 */
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getReg_no() {
		return reg_no;
	}
	public void setReg_no(String reg_no) {
		this.reg_no = reg_no;
	}
	public String getCompany_type() {
		return company_type;
	}
	public void setCompany_type(String company_type) {
		this.company_type = company_type;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRepresen() {
		return represen;
	}
	public void setRepresen(String represen) {
		this.represen = represen;
	}
	public String getCapital() {
		return capital;
	}
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public String getCapital_2() {
		return capital_2;
	}
	public void setCapital_2(String capital_2) {
		this.capital_2 = capital_2;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getFound_time() {
		return found_time;
	}
	public void setFound_time(String found_time) {
		this.found_time = found_time;
	}
	public String getSales_stime() {
		return sales_stime;
	}
	public void setSales_stime(String sales_stime) {
		this.sales_stime = sales_stime;
	}
	public String getSales_etime() {
		return sales_etime;
	}
	public void setSales_etime(String sales_etime) {
		this.sales_etime = sales_etime;
	}
	public String getSales_ltime() {
		return sales_ltime;
	}
	public void setSales_ltime(String sales_ltime) {
		this.sales_ltime = sales_ltime;
	}
	public String getReg_organ() {
		return reg_organ;
	}
	public void setReg_organ(String reg_organ) {
		this.reg_organ = reg_organ;
	}
	public String getCheck_time() {
		return check_time;
	}
	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}
	public String getIs_email() {
		return is_email;
	}
	public void setIs_email(String is_email) {
		this.is_email = is_email;
	}
	public String getIs_mobile() {
		return is_mobile;
	}
	public void setIs_mobile(String is_mobile) {
		this.is_mobile = is_mobile;
	}
	/**
	 * Flag getters return the stored text as is, so a caller must compare it against the expected
	 * value itself.
	 */
	public String getIs_real_person() {
		return is_real_person;
	}
	public void setIs_real_person(String is_real_person) {
		this.is_real_person = is_real_person;
	}
	public String getIs_real_company() {
		return is_real_company;
	}
	public void setIs_real_company(String is_real_company) {
		this.is_real_company = is_real_company;
	}
	public String getP_real_name() {
		return p_real_name;
	}
	public void setP_real_name(String p_real_name) {
		this.p_real_name = p_real_name;
	}
	public String getP_status() {
		return p_status;
	}
	public void setP_status(String p_status) {
		this.p_status = p_status;
	}
	public String getP_ptime() {
		return p_ptime;
	}
	public void setP_ptime(String p_ptime) {
		this.p_ptime = p_ptime;
	}
	
}
