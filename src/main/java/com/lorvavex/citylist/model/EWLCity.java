/*
 * Holds one ewl_city row as a serializable value. The fields are public and also have getters and
 * setters. readCityFromDB fills _id, province, title, code, py and ishost, where an ishost of 1
 * marks a hot city. The districts list is set only by
 * ProvinceDBHelper.findAllProvincesWithCityAndDistrict.
 */
package com.lorvavex.citylist.model;

import java.io.Serializable;
import java.util.List;

public class EWLCity implements Comparable<EWLCity>,Serializable {
    private static final long serialVersionUID = 1873043086695113461L;
    public Integer _id;
    public Integer province;
    public String title;
    public String code;
    private Integer iscapital;
    private Integer topicpage;
    private Integer paixu;
    private Double latitude;
    private Double longitude;
    public String py;
    public Integer ishost;
    private List<EWLDistrict> districts ;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getIscapital() {
        return iscapital;
    }

    public void setIscapital(Integer iscapital) {
        this.iscapital = iscapital;
    }

    public Integer getTopicpage() {
        return topicpage;
    }

    public void setTopicpage(Integer topicpage) {
        this.topicpage = topicpage;
    }

    public Integer getPaixu() {
        return paixu;
    }

    public void setPaixu(Integer paixu) {
        this.paixu = paixu;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public Integer getIshost() {
        return ishost;
    }

    public void setIshost(Integer ishost) {
        this.ishost = ishost;
    }
    
    
    public List<EWLDistrict> getDistricts() {
		return districts;
	}

	public void setDistricts(List<EWLDistrict> districts) {
		this.districts = districts;
	}

	/**
	 * Cities are ordered by comparing py strings character by character; e.g. "beijing" sorts
	 * before "shanghai". Both py values must be non-null, or this throws NullPointerException.
	 */
	@Override
	public int compareTo(EWLCity another) {
    	return this.py.compareTo(another.py);
    }
}
